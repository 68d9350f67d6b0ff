/*
 * The keyboard test makes the window fullscreen with adjustResize, puts a focused EditText in a
 * Scroller on the page and listens through ajx.keyboard. keyboard then shrinks the display and
 * fires a global layout, after which KeyboardScrollHelper has resized the content view and passed
 * the keyboard height to the script. The media test listens through ajx.media and checks that the
 * helper's session is active. It sends a play-pause button to that session by reflection, checks
 * that the script got the key, then checks that destroying the activity clears the session.
 */
package com.normerio.raffaele.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.widget.view.Scroller;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.ajx3.modules.MediaSessionHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ajxcontext.IAjxContext;
import app.ajx2.KeyboardScrollHelper;

/** The page script hears the soft keyboard and the media keys through ajx.keyboard and ajx.media. */
public class KeyboardAndMediaKeysTest extends AjxTestBase {

    @Test
    public void theFullscreenContentKeepsAboveTheKeyboardAndTheScriptHearsItsHeight() {
        MainActivity activity = startMain();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        IAjxContext page = AjxScript.context(ajxView(topPage()));
        Scroller scroller = new Scroller(page);
        EditText input = new EditText(activity);
        scroller.addView(input, new FrameLayout.LayoutParams(200, 100));
        ((ViewGroup) ajxView(topPage())).addView(scroller);
        input.requestFocus();
        List<Object> heights = new ArrayList<>();
        // The cast picks the callback form of the call; args[0] is the keyboard height.
        AjxScript.call(page, "ajx.keyboard", "addKeyboardListener", (JsFunctionCallback) args -> heights.add(args[0]));

        int screen = KeyboardScrollHelper.getScreenHeight(activity);
        View content = KeyboardScrollHelper.getContentView(activity);
        // A visible bottom 200 pixels short of the screen stands for a 200-pixel keyboard. The
        // content is sized to screen - 200 and the script hears 200.
        keyboard(activity, screen - 200);
        assertEquals(screen - 200, content.getLayoutParams().height);
        // Back at full height, the content returns to MATCH_PARENT and the script hears 0.
        keyboard(activity, screen);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
        assertEquals(Arrays.asList(200, 0), heights);
    }

    @Test
    public void mediaKeysReachTheScriptWhileThePageListens() throws Exception {
        MainActivity activity = startMain();
        IAjxContext page = AjxScript.context(ajxView(topPage()));
        List<Object> keys = new ArrayList<>();
        AjxScript.call(page, "ajx.media", "addMediaKeyListener", (JsFunctionCallback) args -> keys.addAll(Arrays.asList(args)));
        assertTrue(MediaSessionHelper.session.isActive());

        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // dispatchMediaButton is not public, so reflection is needed to reach it.
        Method dispatch = MediaSession.class.getDeclaredMethod("dispatchMediaButton", MediaSessionManager.RemoteUserInfo.class, Intent.class);
        dispatch.setAccessible(true);
        // RemoteUserInfo takes the caller's package name, pid and uid.
        dispatch.invoke(MediaSessionHelper.session, new MediaSessionManager.RemoteUserInfo("headset", 1, 1), button);
        idle();
        // The listener gets the action first, then the key code.
        assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), keys);

        // the page goes: the session is let go
        controller.pause().stop().destroy();
        idle();
        assertNull(MediaSessionHelper.session);
    }

    /** The window's visible frame ends at that height (a soft keyboard covers the rest), and lays out. */
    private static void keyboard(MainActivity activity, int visibleBottom) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(visibleBottom);
        // Calls the registered global layout listeners directly, without a real layout pass.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
    }
}
