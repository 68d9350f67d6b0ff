package com.normerio.raffaele.pages.framework;

import java.util.ArrayList;

public interface IPageFramework {
    /**
     * Each flag is a distinct bit and can be combined with OR. ParamsForStart.hasFlags requires
     * every bit of the checked mask to be set.
     */
    int FLAG_STANDARD = 1;
    int FLAG_SINGLE_INSTANCE = 2;
    int FLAG_SINGLE_TOP = 8;
    int FLAG_SINGLE_TASK = 4;
    int FLAG_TRANSPARENT = 16;

    /**
     * Request to start next {@link IPageController}. A null class is ignored, and a {@link PageRequest} without
     * a receiver is dropped.
     *
     * @param cls       new {@link IPageController} need to be started.
     * @param flags     the flags to determine the start pattern of {@link IPageController}.
     * @param params    initialization parameters of the new {@link IPageController}.
     * @param request   the receiver of the result of the new {@link IPageController}.
     * @param animation parameters and provider of animation, null is allowed.
     */
    void startPage(Class<? extends IPageController> cls, int flags, PageParams params,
                   PageRequest request, PageAnimationParams animation);

    /**
     * Finish the specified {@link IPageController}. A null {@link PageId}, or one that points to neither an
     * {@link IPageController} nor a {@link android.view.View}, is ignored.
     *
     * @param page      the {@link IPageController} in the stack to finish.
     * @param animation parameters and provider of animation, null is allowed.
     */
    void finishPage(PageId page, PageAnimationParams animation);

    /**
     * Set the return results into the specified {@link IPageController}. A null target is ignored.
     *
     * @param target     the target of return results
     * @param resultCode value of the return results
     * @param params     data of the return results
     */
    void setPageResult(PageId target, int resultCode, PageParams params);

    /**
     * These getters return null once the owning Pages has been garbage collected.
     */
    ArrayList<Class<?>> getInternalClassStacks();

    ArrayList<Class<?>> getInternalIdentStacks();

    ArrayList<IPageController> getInternalPageStacks();

    IPageController getInternalTopPage();

    Class<?> getInternalTopClass();

    Class<?> getInternalTopIdent();
}
