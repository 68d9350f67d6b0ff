package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import service.ServiceLocator;
import toast.ToastService;

/** Job 11: the toast service shows a message, from any thread, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ToastTest {

    @Test
    public void messagesAreShownOnTheMainThread() throws Exception {
        ToastService toasts = ServiceLocator.get(ToastService.class);
        toasts.showWithOptions("saved");
        Scripts.idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        Thread worker = new Thread(() -> toasts.showWithOptions("uploaded", "long"));
        worker.start();
        worker.join();
        Scripts.idle();
        assertEquals("uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** A page script's prompt message ("promptMessage", through the js module) shows as a toast. */
    @Test
    public void aScriptsPromptMessageShowsAsAToast() {
        Scripts.call(Scripts.page(), "js", "action", "{\"action\":\"promptMessage\",\"message\":\"Sent\",\"type\":\"long\"}", null);
        Scripts.idle();
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
