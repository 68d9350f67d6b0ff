/*
 * Manages a scrollable container whose view is chosen from the node: a Scroller, a
 * HorizontalScroller or an AjxViewPager, recorded in viewType as 1, 2 or 3. Child nodes live in a
 * separate ContainerNode, dataNode, set by initScrollerData. addChild, removeChild and
 * replaceChild edit that node and copy the change into the view, as pager pages when viewType is 3
 * and as child views otherwise. bindContext builds the view and then loads dataNode into it.
 * switchToScroller (type 2) and switchToPager (type 3) rebuild the view in place and reload the
 * children through refreshChildren.
 */
package ajx.view.node;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ajx2.AjxSettings;
import app.ajx.view.ViewFactory;
import app.ajx.node.AjxNode;
import app.ajx.node.ContainerNode;
import app.ajx.util.DimenUtil;

import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.autonavi.minimap.ajx3.widget.view.HorizontalScroller;
import com.autonavi.minimap.ajx3.widget.view.ScrollContentView;
import com.autonavi.minimap.ajx3.widget.view.Scroller;
import com.autonavi.minimap.ajx3.widget.view.viewpager.AjxViewPager;

import java.util.List;

import ajxcontext.IAjxContext;

public class ScrollerComponent extends ContainerNode {
    /**
     * Set to -1 here and filled by createView; resolveViewType keeps any positive value, so later
     * createView calls reuse it.
     */
    public int viewType = -1;

    /**
     * Holds the children shown by the view; addChild, removeChild and replaceChild do nothing
     * while it is null.
     */
    public ContainerNode dataNode = null;

    public ScrollerComponent(JsDomNode jsDomNode) {
        super(jsDomNode);
    }

    @Override
    public void bindContext(IAjxContext ajx) {
        // Templates rebuild their view on every bind; other nodes build it only when no view
        // exists yet.
        if (isTemplate() || this.view == null) {
            this.context = ajx;
            createView(ajx);
            // Loaded after createView because initScrollerData fills the view only when one
            // exists.
            if (this.dataNode != null) {
                initScrollerData(this.dataNode, isTemplate());
            }
            if (AjxSettings.initialized) {
                if (isTemplate()) {
                    StringBuilder v = new StringBuilder();
                    v.append(" Template scroller init view: ").append(this.getNodeId()).append(" , ").append(this.view);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void addChild(AjxNode ajxNode, int index) {
        if (this.dataNode != null) {
            this.dataNode.addChild(ajxNode, index);
            // Setting the parent after dataNode.addChild makes this scroller, not dataNode, the
            // child's parent.
            ajxNode.setParent(this);
            if (this.view != null) {
                if (this.viewType == 3) {
                    ((AjxViewPager) this.view).addPage(index, ajxNode);
                } else {
                    ajxNode.setContext(this.context);
                    // getNextSiblingViewIndex gives the view index of the child after index, or -1
                    // when index is the last child.
                    ajxNode.attachViewAt(getViewGroup(), getNextSiblingViewIndex(index));
                }
            }
        }
    }

    @Override
    public void removeChild(AjxNode ajxNode) {
        if (this.dataNode != null && this.dataNode.getChildren() != null) {
            // The index is taken before removal, so the pager can drop the page at the same
            // position.
            int index = this.dataNode.indexOfChild(ajxNode);
            if (index >= 0 && index < this.dataNode.getChildren().size()) {
                this.dataNode.removeChild(ajxNode);
                if (this.view == null) {
                    return;
                }
                if (this.viewType == 3) {
                    ((AjxViewPager) this.view).removePage(index);
                } else {
                    ((ViewGroup) this.view).removeView(ajxNode.getView());
                }
            }
        }
    }

    @Override
    public void replaceChild(AjxNode oldChild, AjxNode newChild) {
        if (this.dataNode != null && this.dataNode.getChildren() != null) {
            int index = this.dataNode.indexOfChild(oldChild);
            if (index < 0 || index >= this.dataNode.getChildren().size()) return;

            // A remove followed by an add at the old index puts the new child in the old one's
            // slot.
            removeChild(oldChild);
            addChild(newChild, index);
        }
    }

    @Override
    public void createView(IAjxContext ajx) {
        this.viewType = resolveViewType();
        View view = createScrollerView(ajx, this.viewType);
        ViewFactory.bindListeners(ajx, view);
        this.view = view;
    }

    // 返回要创建的view类型
    public final int resolveViewType() {
        int i = this.viewType;
        // Example: a node first resolved as 3 keeps 3, even if its viewtype attribute changes
        // later.
        if (i > 0) {
            return i;
        }
        // 如果节点指定了viewtype为viewpager，优先返回ViewPager类型
        if (TextUtils.equals("viewpager", (String) this.getAttribute("viewtype"))) {
            return 3;
        }
        // 如果是横向，返回HorizontalScroller类型
        if (1056964744 == this.getIntProperty(1056964686, -1, 0)) {
            return 2;
        }
        // 默认Scroller
        return 1;
    }

    // 获取要创建的view
    public final View createScrollerView(IAjxContext ajx, int viewtype) {
        ViewGroup scrollerView;
        if (viewtype == 2) {
            // 横向滚动
            scrollerView = new HorizontalScroller(ajx);
        } else if (viewtype == 3) {
            // 创建viewpager
            scrollerView = new AjxViewPager(ajx);
        } else {
            // scroller
            scrollerView = new Scroller(ajx);
        }

        // With splitting disabled, the container does not split one touch stream across several
        // child views.
        scrollerView.setMotionEventSplittingEnabled(false);
        return scrollerView;
    }

    /**
     * Replaces only view and viewType; unlike createView it binds no listeners, and attaching the
     * new view is left to the caller.
     */
    public View reCreateView(IAjxContext ajx, int viewType) {
        if (AjxSettings.initialized) {
            StringBuilder v = new StringBuilder();
            v.append(" reCreateView: ").append(viewType).append(" , ").append(this.getNodeId());
        }
        this.viewType = viewType;
        View view = createScrollerView(ajx, viewType);
        this.view = view;
        return view;
    }

    public void switchToScroller() {
        View origin = this.view;
        reCreateView(this.context, 2);
        // The new view is inserted at the old view's index before the old view is removed, so it
        // keeps its place among its siblings.
        ViewParent parent = origin.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(this.view, ((ViewGroup) parent).indexOfChild(origin));
            ((ViewGroup) parent).removeView(origin);
            ((AjxWidgetView) this.view).bind(this);
        }
        // Children are reloaded even when the old view had no parent.
        refreshChildren();
    }

    public void switchToPager() {
        View origin = this.view;
        reCreateView(this.context, 3);
        ViewParent parent = origin.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(this.view, ((ViewGroup) parent).indexOfChild(origin));
            ((ViewGroup) parent).removeView(origin);
            ((AjxWidgetView) this.view).bind(this);
        }
        refreshChildren();
    }

    public void scrollToPosition(String align, int offset, int position, int duration, int scrollEndCallback) {
        // Arguments pass straight to the view; with no view the call does nothing.
        if (this.view != null) {
            ((Scroller) this.view).scrollTo(align, offset, position, duration, scrollEndCallback);
        }
    }

    // initdata
    public void initScroller(ContainerNode aj) {
        initScrollerData(aj, false);
    }

    /**
     * Like initScrollerData, but aj is not stored in dataNode, and a child is registered only when
     * lookupNode already finds its id.
     */
    public void initDataByListCell(ContainerNode aj) {
        if (aj == null) return;

        if (AjxSettings.initialized) {
            new StringBuilder().append(" initDataByListCell isTemplate: ").append(isTemplate()).append(" ,mType: ").append(this.viewType).append(" , ").append(this.view);
        }
        if (this.view != null) {
            if (this.viewType == 3) {
                setPagerData(aj);
            } else {
                initChildNodes(aj, false);
            }

            // 建立id与节点的map映射
            context.getDomTree().mapNode(aj.getNodeId(), this);

            // Skipped for templates, so their children keep their current parent and registration.
            if (!isTemplate() && aj.getChildren() != null) {
                for (AjxNode ajxNode : (List<AjxNode>) aj.getChildren()) {
                    ajxNode.setParent(this);
                    // 把模板id对应的节点加入到id与节点的索引中
                    if (context.getDomTree().lookupNode(ajxNode.getNodeId()) != null) {
                        context.getDomTree().registerNode(ajxNode);
                    }
                }
            }
        }
    }

    /**
     * Stores aj as dataNode even when no view exists; the view is filled and children registered
     * only once a view exists. The isTemplate argument controls whether child state is reset,
     * while the registration loop checks this node's own isTemplate().
     */
    public final void initScrollerData(ContainerNode aj, boolean isTemplate) {
        if (aj == null) return;

        if (AjxSettings.initialized) {
            new StringBuilder().append(" scroller init data isTemplate: ").append(isTemplate()).append(" ,mType: ").append(this.viewType).append(" , ").append(this.view);
        }
        this.dataNode = aj;
        if (this.view != null) {
            if (this.viewType == 3) {
                setPagerData(aj);
            } else {
                initChildNodes(aj, isTemplate);
            }

            // 建立id与节点的map映射
            context.getDomTree().mapNode(aj.getNodeId(), this);

            if (!isTemplate() && aj.getChildren() != null) {
                for (AjxNode ajxNode : (List<AjxNode>) aj.getChildren()) {
                    ajxNode.setParent(this);
                    context.getDomTree().registerNode(ajxNode);
                }
            }
        }
    }

    public final void initChildNodes(AjxNode aj, boolean isTemplate) {
        if (aj == null) return;

        ((ViewGroup) this.view).removeAllViews();
        // Existing child views were removed first, so reloading does not add them twice; the
        // content size comes from the data node's width and height converted to pixels.
        int width = DimenUtil.toPixel(aj.getWidth());
        int height = DimenUtil.toPixel(aj.getHeight());
        if (this.view instanceof ScrollContentView) {
            ((ScrollContentView) this.view).setContentSize(width, height);
        }

        List<AjxNode> children = (List<AjxNode>) aj.getChildren();
        if (children != null) {
            for (AjxNode child : children) {
                child.setParent(this);// 记录父节点
                if (isTemplate) {
                    // Template children are reset recursively through clearChildState before they
                    // are attached.
                    clearChildState(child);
                }
                child.setContext(context);
                child.attachView(getViewGroup());
            }
        }
    }

    public final void setPagerData(AjxNode aj) {
        if (aj == null) return;

        ((AjxViewPager) this.view).setPages(aj.getChildren());
    }

    public final void refreshChildren() {
        // Nothing happens until both the data and the view exist.
        if (this.dataNode == null || this.view == null) {
            return;
        }
        if (this.viewType == 3) {
            setPagerData(this.dataNode);
        } else {
            initChildViews(this.dataNode);
        }
    }

    public final void initChildViews(AjxNode aj) {
        initChildNodes(aj, false);
    }

    // 递归重置节点状态
    public final void clearChildState(AjxNode aj) {
        if (aj == null) return;

        // resetState runs on a node before its children, depth first.
        aj.resetState();
        List<AjxNode> children = (List<AjxNode>) aj.getChildren();
        if (children != null) {
            for (AjxNode child : children) {
                clearChildState(child);
            }
        }
    }

    @Override
    public void attachViewAt(ViewGroup parent, int index) {
        // Attaches only when ensureLayoutParams returns true; the view is first detached from any
        // earlier parent, because an Android view can have only one parent.
        if (ensureLayoutParams(parent, this.view)) {
            ((AjxWidgetView) this.view).bind(this);
            if (this.view.getParent() != null) {
                ((ViewGroup) this.view.getParent()).removeView(this.view);
            }
            // If the view still has no layout params, they are ensured again and the view bound
            // again before it is added.
            if (this.view.getLayoutParams() == null) {
                ensureLayoutParams(parent, this.view);
                ((AjxWidgetView) this.view).bind(this);
                parent.addView(this.view, index);
                return;
            }
            parent.addView(this.view, index);
        }
    }

    /**
     * Context changes are ignored; context is assigned only in bindContext.
     */
    public void updateContext(IAjxContext ajx) {
    }

    // 获取下一个兄弟节点索引
    @Override
    public int getNextSiblingViewIndex(int nowPos) {
        // Example: with 3 children, nowPos 0 returns the view index of child 1, while nowPos 2 or
        // -1 returns -1.
        int sibIndex = -1;
        if (nowPos < 0 || this.dataNode == null || this.dataNode.getChildren() == null ||
                nowPos + 1 >= this.dataNode.getChildren().size())
            return sibIndex;

        int sibDataIndex = nowPos + 1;
        return ((AjxNode) this.dataNode.getChildren().get(sibDataIndex)).findViewIndex();
    }
}
