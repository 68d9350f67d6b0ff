package app.ajx2;

import android.text.TextUtils;

import app.ajx.page.PageCallback;
import app.ajx.util.DimenUtil;

import java.util.HashMap;

public class PageRequest {
    // 页面ID
    public String pageId;
    // 页面请求数据
    public Object data;
    /**
     * Stays -1 until setStartTime is called, so -1 can mean no start time was recorded.
     */
    public long startTime = -1;
    // 页面完整URL
    public String targetUrl = null;
    // 页面回调
    public PageCallback callback = null;
    // 页面宽度
    public int width;
    // 页面高度
    public int height;
    // 页面宽度，单位dp
    public float widthDp;
    // 页面高度，单位dp
    public float heightDp;
    // 参数
    public HashMap params;
    // 页面跳转的名字
    public String name;
    // 页面跳转的内容描述
    public String description;
    // 额外参数
    public String extra;
    // 主标题
    public String title;
    // 副标题
    public String subtitle;
    // 图片链接
    public String iconUrl;
    // 内容摘要
    public String summary;
    // 是否可用
    public boolean enabled;
    // 操作
    public String action;

    /**
     * The dp fields are derived from the pixel arguments at construction, not passed in
     * separately.
     */
    public PageRequest(String pageId, Object data, int width, int height) {
        this.pageId = pageId;
        this.data = data;
        this.width = width;
        this.height = height;
        this.widthDp = DimenUtil.pxToDp(width);
        this.heightDp = DimenUtil.pxToDp(height);
    }

    /**
     * Use this rather than writing width and height directly; direct field writes leave widthDp
     * and heightDp stale.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.widthDp = DimenUtil.pxToDp(width);
        this.heightDp = DimenUtil.pxToDp(height);
    }

    public void stripIdPrefix() {
        if (!TextUtils.isEmpty(this.pageId)) {
            String prefix = "id://";
            if (this.pageId.startsWith(prefix)) {
                this.pageId = this.pageId.substring(prefix.length());
            }
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public Object getData() {
        return this.data;
    }

    public String getAction() {
        return this.action;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public PageCallback getCallback() {
        return this.callback;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public float getHeightDp() {
        return this.heightDp;
    }

    public float getWidthDp() {
        return this.widthDp;
    }

    public String getSummary() {
        return summary;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public String getPageId() {
        return pageId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Overwrites any earlier callback; only one is held per request.
     */
    public void setCallback(final PageCallback callback) {
        this.callback = callback;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores the given map itself, so later changes to it by the caller are visible through
     * params.
     */
    public void setParams(HashMap params) {
        this.params = params;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
