/*
 * Handles a tap on a push notification. onCreate pulls the payload out of the launching intent and
 * hands it to PushService.onPushNotificationClick, then opens the main page and finishes itself.
 */
package com.normerio.raffaele.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import service.ServiceLocator;

import app.navigation.PageNavigator;

import pushintent.PushIntentParser;

import push2.PushService;

public class PushMessageActivity extends AppCompatActivity {
    public final void handlePushIntent(Intent intent) {
        // A null intent or an empty payload skips PushService, but onCreate still opens the main
        // page.
        if (intent == null) {
            return;
        }
        String payload = PushIntentParser.extractPayload(getApplicationContext(), intent);
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        PushService push = ServiceLocator.get(PushService.class);
        push.onPushNotificationClick(payload);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handlePushIntent(intent);
        openMainPage();
        // finish runs after the main page is requested, so this activity does not stay in the back
        // stack.
        finish();
    }

    public final void openMainPage() {
        PageNavigator navigator = ServiceLocator.get(PageNavigator.class);
        navigator.onOpenMain(this);
    }
}
