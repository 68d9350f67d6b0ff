/*
 * Shows a scroller element and checks the view it becomes from its direction and viewtype: a
 * vertical Scroller, a HorizontalScroller or an AjxViewPager. Each test then checks how that view
 * holds the content and how it takes added and removed children. showScroller posts the page first
 * and the scroller's content second, so the content always arrives after the scroller view exists.
 * Other tests tie a label's translation and alpha to the scroll offset, and scroll nested
 * scrollers and lists so that a given element comes into view.
 */
package com.normerio.raffaele.ajx3.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.autonavi.jni.ajx3.dom.JsDomEventListInit;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventNodeRemove;
import com.autonavi.jni.ajx3.dom.JsDomEventRelativeAnimation;
import com.autonavi.jni.ajx3.dom.JsDomEventScrollIntoView;
import com.autonavi.jni.ajx3.dom.JsDomEventScrollerInit;
import com.autonavi.jni.ajx3.dom.JsDomList;
import com.autonavi.jni.ajx3.dom.JsDomListCellData;
import com.autonavi.jni.ajx3.dom.JsDomListSection;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.jni.ajx3.dom.JsDomProperty;
import com.autonavi.jni.ajx3.dom.JsDomRelativeAnimation;
import com.autonavi.minimap.ajx3.widget.view.HorizontalScroller;
import com.autonavi.minimap.ajx3.widget.view.Scroller;
import com.autonavi.minimap.ajx3.widget.view.list.PullToRefreshList;
import com.autonavi.minimap.ajx3.widget.view.viewpager.AjxViewPager;

import org.junit.Test;

/** A scroller element (id 30, 320 by 200) whose content (id 31) holds three 200 high labels 32 to 34. */
public class DomScrollerTest extends DomTestBase {
    /**
     * Property key and value that make a scroller horizontal.
     */
    private static final int DIRECTION = 1056964686;
    private static final int HORIZONTAL = 1056964744;

    private void showScroller(JsDomNode scroller, JsDomNode... others) {
        // The scroller becomes the root's first child and the other nodes follow it; arraycopy
        // shifts them one place along.
        JsDomNode[] children = new JsDomNode[others.length + 1];
        children[0] = scroller;
        System.arraycopy(others, 0, children, 1, others.length);
        showPage(children);
        // The content div is 600 high, with labels 32, 33 and 34 at y 0, 200 and 400, three times
        // the scroller's 200 height.
        post(new JsDomEventScrollerInit(30, node(31, JsDomNode.DIV, 0, 0, 320, 600).children(
                node(32, JsDomNode.LABEL, 0, 0, 320, 200),
                node(33, JsDomNode.LABEL, 0, 200, 320, 200),
                node(34, JsDomNode.LABEL, 0, 400, 320, 200))));
    }

    @Test
    public void aScrollerLaysItsContentOutAndTakesChildren() {
        showScroller(node(30, JsDomNode.SCROLLER, 0, 0, 320, 200));
        Scroller scroller = (Scroller) viewOf(30);
        ViewGroup content = (ViewGroup) scroller.getChildAt(0);
        assertEquals(1, scroller.getChildCount());
        assertEquals(3, content.getChildCount());
        // The content view is laid out at its 600 box height, not the scroller's 200.
        assertEquals(600, content.getHeight());
        assertSame(viewOf(33), content.getChildAt(1));

        // A child added to scroller 30 lands in its content after the others. With 32 removed, the
        // order is 33, 34, 35, still three children.
        post(new JsDomEventNodeAdd(30, node(35, JsDomNode.LABEL, 0, 600, 320, 100)), new JsDomEventNodeRemove(32));
        assertEquals(3, content.getChildCount());
        assertSame(viewOf(33), content.getChildAt(0));
        assertSame(viewOf(35), content.getChildAt(2));
    }

    @Test
    public void horizontalScrollersAndPagersComeFromTheScrollersDirectionAndViewType() {
        showScroller(node(30, JsDomNode.SCROLLER, 0, 0, 320, 200).property(new JsDomProperty(0, DIRECTION, HORIZONTAL)));
        HorizontalScroller horizontal = (HorizontalScroller) viewOf(30);
        assertEquals(3, ((ViewGroup) horizontal.getChildAt(0)).getChildCount());

        // The second showScroller posts a new full page, so scroller 30 is rebuilt, this time as a
        // pager with one page per label.
        showScroller(node(30, JsDomNode.SCROLLER, 0, 0, 320, 200).attribute("viewtype", "viewpager"));
        AjxViewPager pager = (AjxViewPager) viewOf(30);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.indexOfChild(viewOf(32)) >= 0);

        // After one add and one remove there are still three pages. Page 35 is only checked as a
        // child of the pager after moving to item 2 and idling.
        post(new JsDomEventNodeAdd(30, node(35, JsDomNode.LABEL, 0, 0, 320, 200)), new JsDomEventNodeRemove(32));
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        idle();
        assertTrue(pager.indexOfChild(viewOf(35)) >= 0);
    }

    @Test
    public void aRelativeAnimationMovesItsElementsWithTheScrollUntilTheyLeaveIt() {
        showScroller(node(30, JsDomNode.SCROLLER, 0, 0, 320, 200), node(40, JsDomNode.LABEL, 0, 300, 100, 30));
        // Frame values are expressions in the scroll offset x: at x = 200, translateY is 200/2 =
        // 100 and opacity is 1 - 200/400 = 0.5.
        String frames = "{\"transform.translateY\":\"x/2\",\"opacity\":\"1-x/400\"}";
        post(new JsDomEventRelativeAnimation(37, 30, 7, new JsDomRelativeAnimation(frames, 0)),
                new JsDomEventRelativeAnimation(38, 40, 7, new JsDomRelativeAnimation(frames, 0)));
        View target = viewOf(40);

        // Scrolling scroller 30 down by 200 moves label 40, which sits outside it, by the traced
        // values.
        viewOf(30).scrollTo(0, 200);
        idle();
        assertEquals(100f, target.getTranslationY(), 0.01);
        assertEquals(0.5f, target.getAlpha(), 0.01);

        // A null animation for label 40 takes it off and restores translation 0 and alpha 1.
        post(new JsDomEventRelativeAnimation(39, 40, 7, null));
        assertEquals(0f, target.getTranslationY(), 0.01);
        assertEquals(1f, target.getAlpha(), 0.01);
    }

    @Test
    public void scrollIntoViewScrollsTheScrollersAndListsThatHoldTheElement() {
        JsDomListSection section = new JsDomListSection();
        // Twenty cells, ids 1000 to 1019, each 50 high, all drawn from template 100, make a list
        // far taller than its 200 high box.
        JsDomListCellData[] cells = new JsDomListCellData[20];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = (JsDomListCellData) new JsDomListCellData(1000 + i, 100, 0, i).box(0, 0, 320, 50);
        }
        section.setCells(cells);
        showScroller(node(30, JsDomNode.SCROLLER, 0, 0, 320, 200), node(20, JsDomNode.LIST, 0, 200, 320, 200));
        post(new JsDomEventListInit(20, new JsDomList(section)),
                new JsDomEventListTemplateAdd(20, node(100, JsDomNode.CELL, 0, 0, 320, 50)));

        // "start" puts label 34's top (y 400) at the scroller's top, giving scrollY 400. "end"
        // puts label 33's bottom (y 400) at the 200 high viewport's bottom, giving 400 - 200 =
        // 200.
        post(new JsDomEventScrollIntoView(34, "start"));
        assertEquals(400, viewOf(30).getScrollY());
        post(new JsDomEventScrollIntoView(33, "end"));
        assertEquals(200, viewOf(30).getScrollY());

        // Scrolling to cell 1015 makes index 15 the list's first visible row.
        post(new JsDomEventScrollIntoView(1015, "start"));
        RecyclerView list = ((PullToRefreshList) viewOf(20)).getRefreshableView();
        assertEquals(15, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
