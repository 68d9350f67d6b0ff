package com.normerio.raffaele.pages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import com.normerio.raffaele.R;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.common.ui.GifMovieView;
import com.normerio.raffaele.common.ui.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CommonViewsTest {

    @Test
    public void theViewsReadTheirAttributesAndLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView byCode = new LoadingView(activity, 0);
        AttributeSet alternate = Robolectric.buildAttributeSet().addAttribute(R.attr.loadingType, "alternate").build();
        LoadingView byXml = new LoadingView(activity, alternate);
        assertNotNull(byCode.progressView);
        assertTrue(byXml.loadingType == 1 && byXml.progressView != null);
        assertTrue(byXml.progressView.getLayoutParams().width < byCode.progressView.getLayoutParams().width);

        AttributeSet paused = Robolectric.buildAttributeSet().addAttribute(R.attr.paused, "true").build();
        assertTrue(new GifMovieView(activity, paused).paused);
        assertFalse(new GifMovieView(activity).paused);
    }
}
