/*
 * Starts push registration either at app creation, when privacy was already agreed, or at the
 * moment of agreement. It then waits for the channel's answer through the PushCallback methods.
 * Token requests made before any answer are queued in waiting, and onAnswer flushes the queue.
 * Requests made after an answer get the current token at once. Shared state is guarded by the
 * instance lock, but callbacks always run outside it.
 */
package pushcomponent;

import android.os.Bundle;
import android.text.TextUtils;

import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.bundle.interfaces.BundleLifecycleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.inject.AppComponent;
import app.navigation.PageNavigator;
import push.PushCallback;
import push.PushChannelFactory;
import push2.PushService;
import push2.PushTokenCallback;
import service.ServiceLocator;

/**
 * Registers the app with the push service of the phone's maker once the privacy agreement is
 * given, keeps the token it answers with, and opens what a tapped notification points at.
 */
public class PushComponent extends BundleLifecycleAdapter implements PushService, PushCallback {

    /** The push channel has answered this registration: with a token, or a failure. */
    private boolean answered;
    private String token;
    private final List<PushTokenCallback> waiting = new ArrayList<>();

    @Override
    public void onAppCreate(AppComponent appContext) {
        super.onAppCreate(appContext);
        // Without a stored agreement, registration waits for onAgreePrivacy.
        if (appContext.getConfig().get("isAgreePrivacy", false)) {
            register();
        }
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        register();
    }

    private void register() {
        // Each registration clears the previous answer and token, so later fetches queue until
        // this registration answers.
        synchronized (this) {
            answered = false;
            token = null;
        }
        PushChannelFactory.create(mAppContext.getApplication()).register(mAppContext, this);
    }

    @Override
    public void fetchPushToken(PushTokenCallback tokenCallback) {
        List<PushTokenCallback> now = new ArrayList<>(1);
        synchronized (this) {
            // After an answer the caller is served at once. Before one, it waits for onAnswer.
            if (answered) {
                now.add(tokenCallback);
            } else {
                waiting.add(tokenCallback);
            }
        }
        // The callback is called outside the lock, so it may call back into this component.
        answer(now);
    }

    @Override
    public void onPushNotificationClick(String notificationMsg) {
        Map<String, Object> args = new HashMap<>(2);
        args.put("url", notificationMsg);
        ServiceLocator.get(PageNavigator.class).onOpenPage(args);
    }

    @Override
    public void onToken(String token) {
        synchronized (this) {
            if (!TextUtils.isEmpty(token)) {
                // An empty token does not overwrite the field; if no token came in this
                // registration, callers receive "".
                this.token = token;
            }
        }
        onAnswer();
    }

    @Override
    public void onReport(int tag, String content) {
        trace("w", "registerReport", tag, content);
        // A report, a disabled channel and an error all count as the answer, so queued callers are
        // never left waiting. They get whatever token is held, often "".
        onAnswer();
    }

    @Override
    public void onDisabled() {
        onAnswer();
    }

    @Override
    public void onError(int tag, String content) {
        trace("e", "registerFailed", tag, content);
        onAnswer();
    }

    private void onAnswer() {
        List<PushTokenCallback> now;
        synchronized (this) {
            answered = true;
            now = new ArrayList<>(waiting);
            waiting.clear();
        }
        answer(now);
    }

    private void answer(List<PushTokenCallback> callbacks) {
        String current;
        synchronized (this) {
            // A null token is handed to callers as "".
            current = token == null ? "" : token;
        }
        for (PushTokenCallback callback : callbacks) {
            callback.onToken(current);
        }
    }

    private void trace(String level, String evac, int tag, String content) {
        Bundle params = new Bundle();
        params.putString("evct", "push");
        params.putString("evac", evac);
        params.putString("level", level);
        HashMap<String, Object> data = new HashMap<>(2);
        data.put("tag", tag);
        data.put("content", content);
        // HashMap is Serializable, so the map goes into the Bundle as one value for the trace_log
        // action.
        params.putSerializable("data", (Serializable) data);
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(this, "trace_log", params);
    }
}
