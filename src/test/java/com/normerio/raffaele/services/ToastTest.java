/*
 * Shows messages through the toast service from the test thread, from a worker thread, and through
 * a page script's prompt action, and checks text and duration on Robolectric's toast shadow. Each
 * toast is posted to the main looper, so the test idles it before reading. Options pick the
 * duration, short by default.
 */
package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import service.ServiceLocator;
import testsupport.ScriptPage;
import toast.ToastService;

/** The toast service shows a message, from any thread, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ToastTest {

    @Test
    public void messagesAreShownOnTheMainThread() throws Exception {
        ToastService toasts = ServiceLocator.get(ToastService.class);
        // With no type the duration is short.
        toasts.showWithOptions("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        Thread worker = new Thread(() -> toasts.showWithOptions("uploaded", "long"));
        worker.start();
        // Joining first makes sure the post has happened before the looper is idled.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // The count covers both toasts of this test.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** A page script's prompt message ("promptMessage", through the js module) shows as a toast. */
    @Test
    public void aScriptsPromptMessageShowsAsAToast() {
        // The "type":"long" field maps to Toast.LENGTH_LONG, as the worker's option did.
        new ScriptPage("services").action("{\"action\":\"promptMessage\",\"message\":\"Sent\",\"type\":\"long\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
