/*
 * Action context bound to one page. It reports the page's own liveness, finishes the page on
 * finish, and hides the keyboard for the page's content view on release. The host context is the
 * application context of the page's context, while getContext returns the page's context itself.
 */
package app.jsbridge.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.jsbridge.JsActionContext;

import com.normerio.raffaele.pages.fragmentcontainer.page.IPageContext;

/**
 * JavaScript和Java通信的context
 */
public class PageJsActionContext implements JsActionContext {

    /**
     * Set once by the constructor; every method other than release dereferences it, so it must be
     * non-null for them.
     */
    public final IPageContext pageContext;

    public PageJsActionContext(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * @return 关联的对象
     */
    @Override
    public Object getTarget() {
        return this.pageContext;
    }

    @Override
    public Context getHostContext() {
        return this.pageContext.getContext().getApplicationContext();
    }

    /**
     * 隐藏page内容View的软键盘。
     */
    @Override
    public void release() {
        if (this.pageContext != null) {
            ((InputMethodManager) this.pageContext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(pageContext.getContentView().getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        this.pageContext.finish();
    }

    /**
     * @return Page的上下文
     */
    @Override
    public Context getContext() {
        return this.pageContext.getContext();
    }

    @Override
    public boolean isAlive() {
        return this.pageContext.isAlive();
    }
}
