/*
 * Keeps a stack of view layers ordered by priority and adds each layer's view to one ViewGroup at
 * the same index it holds in the stack. When a layer is opened it goes above every layer of equal
 * or lower priority. A modal layer is shown at once. A non-modal layer is shown, and the layer
 * just below it hidden, only when no modal layer sits at or above its slot. Removing a layer
 * reverses these steps. Back presses are offered from the top down, and page show and hide events
 * go to the topmost layer and to every modal layer.
 */
package com.normerio.raffaele.pages.layer;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.normerio.raffaele.pages.fragmentcontainer.page.PageBundle;
import com.normerio.raffaele.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.normerio.raffaele.pages.mvp.MvpActivityContext;

import java.lang.reflect.Constructor;
import java.util.LinkedList;

/**
 * ViewLayerManager
 * 负责处理view层级
 */
public class ViewLayerManager {

    /**
     * Host for every layer view; each view is added with MATCH_PARENT width and height.
     */
    private final ViewGroup mViewGroup;

    /**
     * Ordered lowest priority first, so index 0 is the bottom layer and the last entry is the top.
     */
    private final LinkedList<IViewLayerX> mViewLayerStack = new LinkedList<>();

    public ViewLayerManager(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    /**
     * The class needs a public constructor taking MvpActivityContext and must extend AbsViewLayer;
     * any exception is caught and the layer is simply not opened.
     */
    public void openLayer(Class<?> viewLayerKlass, PageBundle pageBundle) {
        try {
            MvpActivityContext activityContext = AMapPageFramework.getMvpActivityContext();
            Constructor<?> constructor = viewLayerKlass.getConstructor(MvpActivityContext.class);
            AbsViewLayer viewLayerX = (AbsViewLayer) constructor.newInstance(activityContext);
            // onCreate must run first because openLayer calls getView straight away to add the
            // view.
            viewLayerX.onCreate(mViewGroup.getContext(), pageBundle);
            openLayer(viewLayerX);
        } catch (Exception e) {
        }
    }

    public void finishLayer(IViewLayerX viewLayerX) {
        removeLayer(viewLayerX);
    }

    /**
     * Layers are matched by toString; the loop does not break, so when several match, the one
     * highest in the stack is removed.
     */
    public void finishLayer(String viewLayerName) {
        IViewLayerX layer = null;
        for (IViewLayerX viewLayer : mViewLayerStack) {
            if (TextUtils.equals(viewLayer.toString(), viewLayerName)) {
                layer = viewLayer;
            }
        }
        if (layer == null) {
            return;
        }
        removeLayer(layer);
    }

    /**
     * Finds the slot above all layers of equal or lower priority. For example, with priorities [0,
     * 50000, 100000] and a new layer of 50000, index goes 3 to 2 and stops, so the new layer lands
     * between the two existing layers.
     */
    public void openLayer(IViewLayerX viewLayerX) {
        int index = mViewLayerStack.size();
        while (index > 0 && viewLayerX.getPriority() < mViewLayerStack.get(index -
                                                                                   1).getPriority()) {
            index--;
        }
        // A modal layer is shown without hiding the layer beneath it.
        if (viewLayerX.isModel()) {
            mViewLayerStack.add(index, viewLayerX);
            mViewGroup.addView(viewLayerX.getView(), index,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewLayerX.onPageShow(false);
        } else {
            // Checks whether a modal layer sits at or above the slot, which would cover the new
            // layer.
            boolean hasModelX = false;
            for (int i = index; i < mViewLayerStack.size(); ++i) {
                if (mViewLayerStack.get(i).isModel()) {
                    hasModelX = true;
                    break;
                }
            }
            if (hasModelX) {
                // 上方有模态层，只添加不回调显示
                mViewLayerStack.add(index, viewLayerX);
                mViewGroup.addView(viewLayerX.getView(), index,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                                                             .MATCH_PARENT));
            } else {
                // A layer already in the stack is ignored in this branch.
                if (mViewLayerStack.contains(viewLayerX)) {
                    return;
                }
                // The layer directly beneath the new slot is hidden, which need not be the top of
                // the stack.
                if (index > 0) {
                    mViewLayerStack.get(index - 1).onPageHide(false);
                }
                mViewLayerStack.add(index, viewLayerX);
                mViewGroup.addView(viewLayerX.getView(), index,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                                                             .MATCH_PARENT));
                viewLayerX.onPageShow(false);
            }
        }
    }


    /**
     * Returns false when the stack is empty or when no layer consumes the press, so the caller can
     * handle it instead.
     */
    public boolean onBackPressed() {
        if (mViewLayerStack.isEmpty()) {
            return false;
        }
        for (int i = mViewLayerStack.size() - 1; i >= 0; --i) {
            if (mViewLayerStack.get(i).isHandleBackPressed()
                    && mViewLayerStack.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwarded to every layer, from bottom to top.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        for (IViewLayerX viewLayerX : mViewLayerStack) {
            viewLayerX.onConfigurationChanged(newConfig);
        }
    }


    public boolean hasViewLayer() {
        return !mViewLayerStack.isEmpty();
    }

    public void onDestroy() {
        removeAllLayer();
    }

    /**
     * Going from the top down, the top layer gets one call, and so does every modal layer below
     * it. With [modal A, B, modal C], C is called first and then A, while B is skipped.
     */
    public void onPageHide() {
        if (mViewLayerStack.isEmpty()) {
            return;
        }
        boolean isHandle = false;
        for (int i = mViewLayerStack.size() - 1; i >= 0; --i) {
            if (mViewLayerStack.get(i).isModel()) {
                isHandle = true;
                mViewLayerStack.get(i).onPageHide(true);
            }
            if (!isHandle) {
                isHandle = true;
                mViewLayerStack.get(i).onPageHide(true);
            }
        }
    }

    /**
     * Uses the same selection as onPageHide: the top layer plus every modal layer.
     */
    public void onPageShow() {
        if (mViewLayerStack.isEmpty()) {
            return;
        }
        boolean isHandle = false;
        for (int i = mViewLayerStack.size() - 1; i >= 0; --i) {
            if (mViewLayerStack.get(i).isModel()) {
                isHandle = true;
                mViewLayerStack.get(i).onPageShow(true);
            }
            if (!isHandle) {
                isHandle = true;
                mViewLayerStack.get(i).onPageShow(true);
            }
        }
    }

    /**
     * Each layer is hidden, its view detached and then destroyed, from bottom to top. The list is
     * cleared only after the loop, because removing entries during the for-each would throw
     * ConcurrentModificationException.
     */
    public void removeAllLayer() {
        for (IViewLayerX viewLayerX : mViewLayerStack) {
            viewLayerX.onPageHide(false);
            mViewGroup.removeView(viewLayerX.getView());
            viewLayerX.onDestroy();
        }
        mViewLayerStack.clear();
    }

    /**
     * A null layer, or one that is not in the stack, is ignored.
     */
    private void removeLayer(IViewLayerX viewLayerX) {
        if (viewLayerX == null || !mViewLayerStack.contains(viewLayerX)) {
            return;
        }
        // Removing a modal layer does not re-show the layer beneath it.
        if (viewLayerX.isModel()) {
            viewLayerX.onPageHide(false);
            mViewLayerStack.remove(viewLayerX);
            mViewGroup.removeView(viewLayerX.getView());
            viewLayerX.onDestroy();
        } else {
            // The index is taken before removal, so position - 1 still points to the layer
            // directly beneath.
            int position = mViewLayerStack.indexOf(viewLayerX);
            boolean hasModelLayer = false;
            for (int i = position + 1; i < mViewLayerStack.size(); ++i) {
                if (mViewLayerStack.get(i).isModel()) {
                    hasModelLayer = true;
                    break;
                }
            }
            // Only when nothing modal covers this layer is it hidden and the layer below shown
            // again.
            if (!hasModelLayer) {
                viewLayerX.onPageHide(false);
                if (position > 0) {
                    mViewLayerStack.get(position - 1).onPageShow(false);
                }
            }
            mViewLayerStack.remove(viewLayerX);
            mViewGroup.removeView(viewLayerX.getView());
            viewLayerX.onDestroy();
        }
    }
}
