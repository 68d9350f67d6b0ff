/*
 * Builds alerts from JSON option strings through AlertFactory, shows them on an open page, and
 * records each click or cancel the listener reports. The tests then check the texts and colours
 * shown, which inputs close a cancelable alert, and that a non-cancelable one with more than two
 * buttons shows them as a list and ignores back and outside touches.
 */
package com.normerio.raffaele.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normerio.raffaele.R;
import com.normerio.raffaele.common.ui.alert.AlertFactory;
import com.normerio.raffaele.common.ui.alert.AlertViewLayer;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.alert.AlertActionListener;

public class AlertTest extends PagesTestBase {
    /**
     * Filled by the listener as "click n" or "cancel n", in the order the alert reports them.
     */
    private final List<String> reports = new ArrayList<>();

    /** Reports like the AJX alert module: a button or a cancel closes the alert. */
    private AlertViewLayer alert(String option) {
        // Both callbacks finish the layer, so each report also removes the alert from the dialog
        // layer.
        AlertViewLayer alert = AlertFactory.createAlert(AMapPageFramework.getMvpActivityContext(), option, new AlertActionListener() {
            public void onItemClick(AlertViewLayer layer, int item) {
                reports.add("click " + item);
                layer.finish();
            }

            public void onItemCancel(AlertViewLayer layer, int item) {
                reports.add("cancel " + item);
                layer.finish();
            }
        });
        // createAlert gives null for an option it can't read, as the last check of the first test
        // shows.
        if (alert != null) {
            alert.show();
            alert.startAnimation();
        }
        return alert;
    }

    private static TextView text(AlertViewLayer alert, int id) {
        return alert.getView().findViewById(id);
    }

    private static void touchOutside(AlertViewLayer alert) {
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (1, 1) on the alert's own view, which a cancelable alert reports as a
        // cancel with item -1.
        alert.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void anAlertFromJsonShowsItsTextsAndReportsButtonsBackAndOutsideTouch() {
        open("t.a", "a");
        // The layer alerts are added to; its child count shows whether an alert is still up.
        ViewGroup dialogs = main().getActionComponent().getLayer(2000);
        String option = "{\"title\":\"T\",\"message\":\"M\",\"buttons\":[\"No\",\"Yes\"],"
                + "\"buttonTextColors\":[\"#FF0000\"],\"cancelAble\":true}";
        AlertViewLayer alert = alert(option);
        assertEquals("T", text(alert, R.id.alertTitle).getText().toString());
        assertEquals("M", text(alert, R.id.message).getText().toString());
        assertEquals("No", text(alert, R.id.button2).getText().toString());
        // The first button's text and colour land on button2, so No is shown in the given red.
        assertEquals(Color.RED, text(alert, R.id.button2).getCurrentTextColor());
        text(alert, R.id.button1).performClick();
        // Clicking the button closed the alert, since the listener finishes it.
        assertEquals(0, dialogs.getChildCount());

        alert(option);
        activity.onBackPressed();
        touchOutside(alert(option));
        // Back and an outside touch both report cancel with item -1.
        assertEquals(Arrays.asList("click 1", "cancel -1", "cancel -1"), reports);
        assertEquals(0, dialogs.getChildCount());
        assertNull(alert("not an alert"));
    }

    @Test
    public void moreThanTwoButtonsFormAListAndAnAlertThatIsNotCancelableStays() {
        open("t.a", "a");
        AlertViewLayer alert = alert("{\"buttons\":[\"a\",\"b\",\"c\"]}");
        ViewGroup list = alert.getView().findViewById(R.id.custom);
        assertEquals(3, list.getChildCount());
        // With three buttons the list replaces the button panel.
        assertEquals(View.GONE, alert.getView().findViewById(R.id.buttonPanel).getVisibility());
        // Neither back nor the outside touch reports anything, since cancelAble is not set.
        activity.onBackPressed();
        touchOutside(alert);
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("click 2"), reports);
    }
}
