/*
 * Base class for the page tests. Before each test it registers the test page classes under the
 * keys the app and router use, turns off the configured first page, starts the main activity and
 * dispatches the first-render action. Its helpers open pages through the main view host, return
 * the top page and build one-entry result bundles. RecordingPage and its presenter write each
 * lifecycle step, the last result and the chosen back behaviour into public fields that the tests
 * read.
 */
package com.normerio.raffaele.pages;

import android.content.Context;
import android.os.Bundle;

import com.normerio.raffaele.R;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePage;
import com.normerio.raffaele.pages.fragmentcontainer.page.AbstractBasePresenter;
import com.normerio.raffaele.pages.fragmentcontainer.page.Page;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.PageTheme;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.normerio.raffaele.pages.immersion.ImmersionMode;

import org.junit.Before;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.inject.ActivityComponent;
import app.inject.AppComponent;
import service.ServiceLocator;
import testsupport.MainTestBase;

/**
 * The app started with its main activity, and test pages registered under class-registry keys
 * (the AJX and web view keys stand for the pages other parts of the app register there).
 */
public abstract class PagesTestBase extends MainTestBase {

    @Before
    public void openMain() {
        AppComponent app = ServiceLocator.get(BundleContextProvider.class).getAppContext();
        // Several app keys map to the same test classes, so an AJX link opens a PageA, an AJX
        // dialog opens a SheetPage and a web link opens a PageB.
        app.getActionProvider().register("t.a", PageA.class);
        app.getActionProvider().register("t.b", PageB.class);
        app.getActionProvider().register("t.c", PageC.class);
        app.getActionProvider().register("t.sheet", SheetPage.class);
        app.getActionProvider().register("com.normerio.reffaele.ajx3", PageA.class);
        app.getActionProvider().register("com.normerio.reffaele.ajx3.dialog", SheetPage.class);
        app.getActionProvider().register("com.normerio.reffaele.webview", PageB.class);
        // No first page (the AJX component opens it with the main view): the tests count their own.
        app.getConfig().put("FIRST_PAGE", null);
        startMain();
        // The splash layer covers main until the first AJX page renders; these pages are not AJX.
        ServiceLocator.get(BundleDispatcher.class).dispatchComponentAction(null, "onAjx3PageFirstRender", new Bundle());
    }

    protected static ActivityComponent main() {
        return ServiceLocator.get(BundleContextProvider.class).getActivityContext();
    }

    /** Opens a page the way the router does: through the main view host's layer 1000. */
    protected static void open(String pageId, String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        // The url goes in under "url", which the pages read back from their arguments; idle() lets
        // the open finish before the caller looks at the stack.
        main().getActionComponent().navigate(main(), 1000, pageId, args);
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Page> T top() {
        // The cast is unchecked: a wrong target type fails with ClassCastException only where the
        // caller assigns or uses the result.
        return (T) AMapPageUtil.getPageContext();
    }

    protected static PageBundle bundle(String key, Object value) {
        PageBundle bundle = new PageBundle();
        bundle.putObject(key, value);
        return bundle;
    }

    /** A page whose presenter writes down each step it gets, and the last result. */
    public static class RecordingPage extends AbstractBasePage<RecordingPresenter> {
        /**
         * Steps in the order they arrived; the tests compare it to exact lists and sublists.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * What the presenter answers to a back press; tests switch it between TYPE_NORMAL and
         * TYPE_IGNORE.
         */
        public Page.ON_BACK_TYPE back = Page.ON_BACK_TYPE.TYPE_NORMAL;
        /**
         * The three result fields are overwritten by each onResult, so they always hold the latest
         * result.
         */
        public int requestCode;
        public Page.ResultType resultType;
        public PageBundle resultData;

        @Override
        public RecordingPresenter createPresenter() {
            return new RecordingPresenter(this);
        }

        @Override
        public void onCreate(Context context) {
            super.onCreate(context);
            // Gives the page a content view, which the tests check for its parent layer and its
            // visibility.
            setContentView(R.layout.node_alert_dialog_fragment);
            events.add("create");
        }

        /**
         * Exposes the base page's stored bar modes so tests can read them.
         */
        public ImmersionMode statusBarMode() {
            return mStatusBarMode;
        }

        public ImmersionMode navigatorBarMode() {
            return mNavigatorBarMode;
        }
    }

    /**
     * Presenter whose callbacks only write into the owning RecordingPage; each one adds its step
     * name to events.
     */
    public static class RecordingPresenter extends AbstractBasePresenter {
        RecordingPresenter(RecordingPage page) {
            super(page);
        }

        private RecordingPage page() {
            // The cast holds because the only constructor takes a RecordingPage.
            return (RecordingPage) mPage;
        }

        @Override
        public void onPageCreated() {
            page().events.add("created");
        }

        @Override
        public void onStart() {
            page().events.add("start");
        }

        @Override
        public void onResume() {
            page().events.add("resume");
        }

        @Override
        public void onPause() {
            page().events.add("pause");
        }

        @Override
        public void onStop() {
            page().events.add("stop");
        }

        @Override
        public void onDestroy() {
            page().events.add("destroy");
        }

        @Override
        public void onResult(int requestCode, Page.ResultType resultType, PageBundle data) {
            page().requestCode = requestCode;
            page().resultType = resultType;
            page().resultData = data;
        }

        @Override
        public Page.ON_BACK_TYPE onBackPressed() {
            // Returns the page's back field, so a test controls back handling by setting that
            // field.
            return page().back;
        }
    }

    public static class PageA extends RecordingPage {
    }

    public static class PageB extends RecordingPage {
    }

    public static class PageC extends RecordingPage {
    }

    /**
     * Marked transparent, so opening it leaves the page below resumed and shown.
     */
    public static class SheetPage extends RecordingPage implements PageTheme.Transparent {
    }
}
