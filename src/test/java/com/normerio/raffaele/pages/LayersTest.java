/*
 * Opens NamedLayer instances through the activity's global dialog ViewLayerManager, each given an
 * id, priority and modal flag by its bundle, and records what happens to them in a shared event
 * list. The test checks that views stack by priority rather than open order, that back reaches
 * only the modal top layer, that a layer closes by id, and how pausing and destroying the activity
 * reach the layers left open.
 */
package com.normerio.raffaele.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.layer.AbsViewLayer;
import com.normerio.raffaele.pages.layer.ViewLayerManager;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayersTest extends PagesTestBase {
    /**
     * Static and shared by all layers, so the test clears it before it opens any.
     */
    static final List<String> EVENTS = new ArrayList<>();

    /** A layer named, placed and made modal by its bundle; it keeps back when it is modal. */
    public static class NamedLayer extends AbsViewLayer {
        private View mView;
        private String mId;
        private int mPriority;
        private boolean mModal;

        public NamedLayer(MvpActivityContext context) {
            super(context);
            mView = new View(mContext);
        }

        @Override
        public void onCreate(Context context, PageBundle data) {
            super.onCreate(context, data);
            mId = data.getString("id");
            // Unboxed without a check, so a bundle without priority would throw; openLayer always
            // puts one.
            mPriority = (Integer) data.getObject("priority");
            // Only presence counts, which is why openLayer stores null rather than false for a
            // layer that isn't modal.
            mModal = data.getObject("modal") != null;
            mView.setTag(mId);
        }

        @Override public View getView() { return mView; }
        @Override public int getPriority() { return mPriority; }
        @Override public boolean isModel() { return mModal; }
        /**
         * Returns true only when modal, so a modal layer keeps back from going further.
         */
        @Override public boolean onBackPressed() { EVENTS.add(mId + " back"); return mModal; }
        /**
         * Records a hide only when fromPage is true.
         */
        @Override public void onPageHide(boolean fromPage) { if (fromPage) EVENTS.add(mId + " hide"); }
        @Override public void onDestroy() { EVENTS.add(mId + " destroy"); }
        @Override public String toString() { return mId; }
    }

    private static void openLayer(ViewLayerManager layers, String id, int priority, boolean modal) {
        PageBundle bundle = bundle("id", id);
        bundle.putObject("priority", priority);
        bundle.putObject("modal", modal ? true : null);
        layers.openLayer(NamedLayer.class, bundle);
    }

    /**
     * Child tags in view order, which is the order the layers were stacked in.
     */
    private static List<Object> tags(ViewGroup group) {
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            tags.add(group.getChildAt(i).getTag());
        }
        return tags;
    }

    @Test
    public void dialogLayersStackByPriorityCloseByIdTakeBackAndFollowTheActivity() {
        EVENTS.clear();
        open("t.a", "a");
        ViewGroup dialogs = main().getActionComponent().getLayer(2000);
        ViewLayerManager layers = AMapPageFramework.getMvpActivityContext().getGlobalDialogViewLayerManager();
        openLayer(layers, "low", 10, false);
        openLayer(layers, "top", 1000, true);
        openLayer(layers, "mid", 50, false);
        // Opened as low, top, mid but stacked by ascending priority.
        assertEquals(Arrays.asList("low", "mid", "top"), tags(dialogs));

        activity.onBackPressed();
        idle();
        // Only the modal top layer heard back and kept it, so the page below got no second resume.
        assertEquals(Arrays.asList("top back"), EVENTS);
        assertEquals(1, ((PageA) top()).events.stream().filter("resume"::equals).count());

        layers.finishLayer("mid");
        assertEquals(Arrays.asList("low", "top"), tags(dialogs));
        controller.pause();
        // Pausing hides the top layer once; low records no hide.
        assertEquals(1, EVENTS.stream().filter("top hide"::equals).count());
        assertFalse(EVENTS.contains("low hide"));
        controller.stop().destroy();
        // Destroying the activity destroys every layer, including mid, which had already been
        // finished by id.
        assertTrue(EVENTS.containsAll(Arrays.asList("mid destroy", "top destroy", "low destroy")));
        assertEquals(0, dialogs.getChildCount());
    }
}
