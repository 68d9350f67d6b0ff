/*
 * Drives a list element through posted DOM events and checks the label texts its RecyclerView
 * shows, top to bottom. Each test first calls showList, which shows a page holding list 20 and
 * then posts the list's sections together with its one template. Later posts replace, insert or
 * remove cells and sections, or change attributes and properties. rows then reads the result from
 * the views, so it depends on the row layout the template builds.
 */
package com.normerio.raffaele.ajx3.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.autonavi.jni.ajx3.dom.JsAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListCellData;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataAttribute;
import com.autonavi.jni.ajx3.dom.JsDomEventListDataProperty;
import com.autonavi.jni.ajx3.dom.JsDomEventListInit;
import com.autonavi.jni.ajx3.dom.JsDomEventListSection;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAdd;
import com.autonavi.jni.ajx3.dom.JsDomEventListTemplateAttribute;
import com.autonavi.jni.ajx3.dom.JsDomList;
import com.autonavi.jni.ajx3.dom.JsDomListCellData;
import com.autonavi.jni.ajx3.dom.JsDomListSection;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.jni.ajx3.dom.JsDomProperty;
import com.autonavi.minimap.ajx3.widget.view.list.PullToRefreshList;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A list element (id 20) whose cells come from one template (id 100: a row holding label 101, whose
 * own value is "template"); each cell's data names its row n*1000 and its label n*1000+1.
 */
public class DomListTest extends DomTestBase {
    /**
     * Key and value of the property that hides a cell or node; a later event with value 0 for the
     * same key shows the row again.
     */
    private static final int DISPLAY = 1056964655;
    private static final int DISPLAY_NONE = 1056964729;

    /**
     * Gives cell n the row id n*1000 and the label id n*1000+1, so cell(2, …) names 2000 and 2001.
     * A null text sets no value, and the label then shows the template's own "template".
     */
    private static JsDomListCellData cell(int n, int section, int index, String text) {
        JsDomListCellData label = new JsDomListCellData(n * 1000 + 1, 101, section, index);
        if (text != null) {
            label.attribute("value", text);
        }
        // The row height is 40+n, so each cell gets its own height; cell(1) is 41 high, the value
        // the first test checks.
        return (JsDomListCellData) new JsDomListCellData(n * 1000, 100, section, index).cells(label).box(0, 0, 320, 40 + n);
    }

    private RecyclerView showList(JsDomListSection... sections) {
        // The page must show list 20 before the list events arrive, because they address it by id
        // and viewOf(20) is read afterwards.
        showPage(node(20, JsDomNode.LIST, 0, 0, 320, 400));
        // Init and template are posted in one call, so both are applied before the single idle
        // that post runs at its end.
        post(new JsDomEventListInit(20, new JsDomList(sections)),
                new JsDomEventListTemplateAdd(20, node(100, JsDomNode.CELL, 0, 0, 320, 40)
                        .children(node(101, JsDomNode.LABEL, 10, 5, 200, 30).attribute("value", "template"))));
        // The list element's view is a PullToRefreshList; the rows live in the RecyclerView it
        // wraps.
        return ((PullToRefreshList) viewOf(20)).getRefreshableView();
    }

    /** The label texts of the rows the list shows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each RecyclerView child holds the row view at index 0, and the label is the row's
            // first child, as in the template built by showList.
            ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            texts.add(((TextView) row.getChildAt(0)).getText().toString());
        }
        return texts;
    }

    @Test
    public void sectionsAndCellsShowThroughTheirTemplate() {
        RecyclerView list = showList(new JsDomListSection(cell(1, 0, 0, "one"), cell(2, 0, 1, null)));
        assertEquals(List.of("one", "template"), rows(list));
        // The DOM tree reports 41 for row 1000, the height cell(1) gave it, and the row view is
        // laid out at that same height.
        assertEquals(41f, page.getDomTree().getNodeFloat(1000), 0);
        assertEquals(41, list.getChildAt(0).getHeight());

        // As the expected rows show, cell 3 goes into section 0 at index 1 ahead of cell 2, which
        // has no text and shows "template". The new section 1 adds "four" after it.
        post(new JsDomEventListCellData(16, 20, 0, 1, cell(3, 0, 1, "three")),
                new JsDomEventListSection(13, 20, 1, new JsDomListSection(cell(4, 1, 0, "four"))));
        assertEquals(List.of("one", "three", "template", "four"), rows(list));

        // After "one" is removed, cell 2 sits at index 1 and is replaced there by "five". Removing
        // section 1 drops "four", which leaves three and five.
        post(new JsDomEventListCellData(18, 20, 0, 0, null),
                new JsDomEventListCellData(17, 20, 0, 1, cell(5, 0, 1, "five")),
                new JsDomEventListSection(15, 20, 1, null));
        assertEquals(List.of("three", "five"), rows(list));

        // Changing the template's label value reaches cell 7, which has no value of its own, so
        // its row reads "changed". The whole of section 0 is replaced with cells 6 and 7.
        post(new JsDomEventListTemplateAttribute(45, 100, 101, new JsAttribute("value", "changed")),
                new JsDomEventListSection(14, 20, 0, new JsDomListSection(cell(6, 0, 0, "six"), cell(7, 0, 1, null))));
        assertEquals(List.of("six", "changed"), rows(list));
    }

    @Test
    public void cellElementsTakeAttributesAndHideOrShowByTheirDisplay() {
        // Only cell 3 carries the "appeared" attribute, so showing the list sends exactly one
        // appeared event, and its first argument is row id 3000.
        JsDomListCellData listened = (JsDomListCellData) cell(3, 0, 2, "three").attribute("appeared", "onAppeared");
        RecyclerView list = showList(new JsDomListSection(cell(1, 0, 0, "one"), cell(2, 0, 1, "two"), listened));
        assertEquals(1, sent("event", "appeared").size());
        assertEquals(3000L, sent("event", "appeared").get(0)[0]);

        // The attribute event renames label 2001 to TWO, and the property event hides row 1000, so
        // "one" drops out of the rows.
        post(new JsDomEventListDataAttribute(22, 2001, new JsAttribute("value", "TWO")),
                new JsDomEventListDataProperty(20, 1000, new JsDomProperty(0, DISPLAY, DISPLAY_NONE)));
        assertEquals(List.of("TWO", "three"), rows(list));

        // Setting the same display key to 0 brings row 1000 back at its place.
        post(new JsDomEventListDataProperty(21, 1000, new JsDomProperty(0, DISPLAY, 0)));
        assertEquals(List.of("one", "TWO", "three"), rows(list));

        // Removal data naming only label 3001 takes that element out of the DOM tree and leaves
        // its row 3000 in place.
        post(new JsDomEventListCellData(18, 20, 0, 0, new JsDomListCellData(3001, 101, 0, 2)));
        assertTrue(page.getDomTree().findNode(3000) != null);
        assertFalse(page.getDomTree().findNode(3001) != null);
    }

    @Test
    public void aCellKeepsTakingUpdatesAfterPartOfItsDataGoes() {
        // Row 3000 gets two parts: label 3001 with its own value, and element 3002 with id 102,
        // which the template does not define.
        JsDomListCellData three = cell(3, 0, 0, "three");
        three.cells((JsDomListCellData) new JsDomListCellData(3001, 101, 0, 0).attribute("value", "three"),
                new JsDomListCellData(3002, 102, 0, 0));
        RecyclerView list = showList(new JsDomListSection(three));
        // Part 3002 is removed, then the main looper runs a second of delayed work before the
        // update. The later value change on 3001 must still reach the row.
        post(new JsDomEventListCellData(18, 20, 0, 0, new JsDomListCellData(3002, 102, 0, 0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        post(new JsDomEventListDataAttribute(22, 3001, new JsAttribute("value", "THREE")));
        assertEquals(List.of("THREE"), rows(list));
    }
}
