/*
 * Shows pages through full-DOM events and checks the Android views they become: the view class for
 * each tag, the AbsoluteLayout box from each node's box, and attributes applied as text, hint or
 * drawable. Later tests post add, insert, replace and remove events and check child order. Other
 * tests post attribute, property and size events and their removals, and check frames and
 * clearing. All of them go through DomTestBase's showPage, post and viewOf on the page set up
 * before each test.
 */
package com.normerio.raffaele.ajx3.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.autonavi.jni.ajx3.dom.JsAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEvent;
import com.autonavi.jni.ajx3.dom.JsDomEventFrameInit;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeInsert;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeProperty;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeRemove;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeReplace;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeSizeChange;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.jni.ajx3.dom.JsDomProperty;
import com.autonavi.minimap.ajx3.widget.view.Container;
import com.autonavi.minimap.ajx3.widget.view.FrameContainer;
import com.autonavi.minimap.ajx3.widget.view.Html;
import com.autonavi.minimap.ajx3.widget.view.Image;
import com.autonavi.minimap.ajx3.widget.view.Input;
import com.autonavi.minimap.ajx3.widget.view.Label;
import com.autonavi.minimap.ajx3.widget.view.TextArea;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class DomNodesTest extends DomTestBase {
    /**
     * Same property key and value pair as in the list tests; here it switches a div between GONE
     * and VISIBLE.
     */
    private static final int DISPLAY = 1056964655;
    private static final int DISPLAY_NONE = 1056964729;

    @Test
    public void theWholeDomBecomesTheViewsOfEachTagAtTheirBoxesWithTheirAttributes() throws Exception {
        // A real 30 by 30 PNG is written to the cache dir so the image node's src is a file that
        // loads, giving a non-null drawable.
        File png = new File(pageView.getContext().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        showPage(node(2, JsDomNode.LABEL, 10, 20, 100, 30).attribute("value", "Hello"),
                node(3, JsDomNode.HTML, 0, 50, 300, 40).attribute("value", "<b>bold</b> text"),
                node(4, JsDomNode.INPUT, 0, 90, 300, 40).attribute("placeholder", "name"),
                node(5, JsDomNode.TEXTAREA, 0, 130, 300, 80).attribute("value", "notes"),
                node(6, JsDomNode.IMAGE, 0, 210, 60, 60).attribute("src", png.getAbsolutePath()),
                node(7, JsDomNode.DIV, 0, 270, 320, 100));

        ViewGroup root = root();
        assertTrue(root instanceof Container);
        // The root container takes the root node's 320 width as its layout width.
        assertEquals(320, root.getLayoutParams().width);
        // The six page nodes become six children, in node order.
        assertEquals(6, root.getChildCount());
        Label label = (Label) root.getChildAt(0);
        assertEquals("Hello", label.getText().toString());
        AbsoluteLayout.LayoutParams box = (AbsoluteLayout.LayoutParams) label.getLayoutParams();
        assertEquals(10, box.x);
        assertEquals(20, box.y);
        assertEquals(100, box.width);
        assertEquals(30, box.height);
        // HTML markup is rendered, so the text keeps "bold text" without the tags.
        assertEquals("bold text", ((Html) root.getChildAt(1)).getText().toString());
        assertEquals("name", ((Input) root.getChildAt(2)).getHint().toString());
        assertEquals("notes", ((TextArea) root.getChildAt(3)).getText().toString());
        assertTrue(((Image) root.getChildAt(4)).getDrawable() != null);
        assertTrue(root.getChildAt(5) instanceof Container);
        assertSame(label, viewOf(2));
    }

    @Test
    public void addedInsertedReplacedAndRemovedNodesKeepTheirViewsInNodeOrder() {
        showPage(node(2, JsDomNode.LABEL, 0, 0, 100, 30), node(3, JsDomNode.LABEL, 0, 30, 100, 30));

        // The add appends 4 to root 1, and the insert puts 5 at index 1, so the order becomes 2,
        // 5, 3, 4.
        post(new JsDomEventNodeAdd(1, node(4, JsDomNode.INPUT, 0, 60, 100, 30)),
                new JsDomEventNodeInsert(1, node(5, JsDomNode.IMAGE, 0, 90, 30, 30), 1));
        ViewGroup root = root();
        assertEquals(4, root.getChildCount());
        assertSame(viewOf(2), root.getChildAt(0));
        assertSame(viewOf(5), root.getChildAt(1));
        assertSame(viewOf(3), root.getChildAt(2));
        assertSame(viewOf(4), root.getChildAt(3));

        View old = viewOf(3);
        // Node 6 takes node 3's place, and node 2 is removed. That leaves 5, the new TextArea and
        // 4; the old view is detached, and both removed ids map to no view.
        post(new JsDomEventNodeReplace(3, node(6, JsDomNode.TEXTAREA, 0, 30, 100, 60)),
                new JsDomEventNodeRemove(2));
        assertEquals(3, root.getChildCount());
        assertSame(viewOf(5), root.getChildAt(0));
        assertTrue(root.getChildAt(1) instanceof TextArea);
        assertSame(viewOf(4), root.getChildAt(2));
        assertNull(old.getParent());
        assertNull(viewOf(2));
        assertNull(viewOf(3));
    }

    @Test
    public void attributesPropertiesAndSizesReachTheViewsAndTheirRemovalClearsThem() {
        showPage(node(2, JsDomNode.LABEL, 0, 0, 100, 30).attribute("value", "a"),
                node(3, JsDomNode.DIV, 0, 30, 100, 30).children(node(4, JsDomNode.LABEL, 0, 0, 50, 20)));

        // The attribute reaches nested label 4 and the property hides div 3. The size change
        // reboxes label 2 to 5, 6, 70, 80 in both its layout params and the DOM tree's node width.
        post(new JsDomEventNodeAttribute(10, 4, new JsAttribute("value", "inner")),
                new JsDomEventNodeProperty(8, 3, new JsDomProperty(0, DISPLAY, DISPLAY_NONE)),
                new JsDomEventNodeSizeChange(node(2, JsDomNode.LABEL, 5, 6, 70, 80)));
        assertEquals("inner", ((TextView) viewOf(4)).getText().toString());
        assertEquals(View.GONE, viewOf(3).getVisibility());
        AbsoluteLayout.LayoutParams box = (AbsoluteLayout.LayoutParams) viewOf(2).getLayoutParams();
        assertEquals(5, box.x);
        assertEquals(80, box.height);
        assertEquals(70f, page.getDomTree().findNode(2).getWidth(), 0);

        // A null value clears the label text to "". The property event with code 9 undoes code 8's
        // display: the div is visible again and the node no longer holds the property.
        post(new JsDomEventNodeAttribute(11, 4, new JsAttribute("value", null)),
                new JsDomEventNodeProperty(9, 3, new JsDomProperty(0, DISPLAY, DISPLAY_NONE)));
        assertEquals("", ((TextView) viewOf(4)).getText().toString());
        assertEquals(View.VISIBLE, viewOf(3).getVisibility());
        assertNull(page.getDomTree().findNode(3).getProperty(DISPLAY, 0));
    }

    @Test
    public void aFrameShowsOnlyItsFirstChild() {
        // The frame starts with child 8; then 9 is added, so the frame holds two views.
        showPage(node(7, JsDomNode.FRAME, 0, 0, 320, 200).children(node(8, JsDomNode.DIV, 0, 0, 320, 200)));
        post(new JsDomEventNodeAdd(7, node(9, JsDomNode.DIV, 0, 0, 320, 200)));

        FrameContainer frame = (FrameContainer) viewOf(7);
        assertEquals(2, frame.getChildCount());
        assertEquals(View.VISIBLE, viewOf(8).getVisibility());
        assertEquals(View.GONE, viewOf(9).getVisibility());

        // Node 9 is forced visible by hand, and the frame init event hides it again, applying the
        // first-child rule anew.
        viewOf(9).setVisibility(View.VISIBLE);
        post(new JsDomEventFrameInit(7));
        assertEquals(View.GONE, viewOf(9).getVisibility());
    }

    @Test
    public void clearEmptiesThePageView() {
        showPage(node(2, JsDomNode.LABEL, 0, 0, 100, 30));
        assertEquals(1, pageView.getChildCount());
        // Event 48 leaves the page view with no children.
        post(new JsDomEvent(48));
        assertEquals(0, pageView.getChildCount());
    }
}
