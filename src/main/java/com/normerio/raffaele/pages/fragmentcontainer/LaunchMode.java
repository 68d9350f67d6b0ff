/*
 * Groups marker interfaces that a page type implements to choose how the page manager handles an
 * existing instance when that page is started again. Only launchModeSingleTopAllowDuplicate
 * declares a method, its reuse limit.
 */
package com.normerio.raffaele.pages.fragmentcontainer;

/**
 * The WithoutReuse variants extend their base interface, so an instanceof test for
 * launchModeSingleTask or launchModeSingleInstance also holds for them. The abstract class itself
 * only nests these types.
 */
public abstract class LaunchMode {
    /**
     * 启动一个新页面时，页面管理器会检查页面栈顶的页面，如果栈顶是相同的page，就会把栈顶的页面onNewPageStarted，而且会执行该页面的onPageResult()回调
     * 如果不存在，就会新建一个页面，放入到栈顶
     */
    public interface launchModeSingleTop {}
    /**
     * 单实例模式不复用，启动一个新页面时，页面管理器会检查页面栈顶的页面，如果栈顶是相同的page，该页面会被销毁，然后再新建一个页面，放入到栈顶
     * 如果不存在，就会新建一个页面，放入到栈顶
     */
    public interface launchModeSingleTaskWithoutReuse extends launchModeSingleTask {}
    /**
     * 单实例模式，启动一个新页面时，检查整个页面堆栈，如果存在相同的page，就会把带page以上的所有页面出栈
     * 不存在，就新建一个页面，放入栈顶
     */
    public interface launchModeSingleTask {}

    /**
     * 单实例模式，维持一个单独的Activity存活，所有的页面均将以新的Fragament的方式，在同一个Activity内显示
     * 可以维持页面堆栈，同时只会有一个页面被展示。展示新页面时，已存在的旧页面会被onPause()；
     * 如果旧的页面堆栈被关闭（参照Page的FLAG），会被onDestroy()
     * 不复用，每次启动新页面时，都会将旧页面进行关闭（执行onDestroy）并新建一个页面，压入页面栈
     */
    public interface launchModeSingleIntanceWithoutReuse extends  launchModeSingleInstance{}
    /**
     * 单实例模式，维持一个单独的Activity存活，所有的页面均将以新的Fragament的方式，在同一个Activity内显示
     * 和 {@link launchModeSingleTask}基本一致，唯一不同的是每次新建一个page的时候，都会调用移除栈底，压入栈顶的操作
     */
    public interface launchModeSingleInstance{}

    /**
     * 允许同一个页面多个进入，但是只能进入n次
     * @see  launchModeSingleTop
     */
    public  interface launchModeSingleTopAllowDuplicate {
        /**
         * 最大复用数量 <= 0，不进行复用
         */
        int maxDuplicateCount();
    }
}
