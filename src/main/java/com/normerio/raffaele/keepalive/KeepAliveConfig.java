/*
 * Carries the settings for the keep-alive foreground notification: the activity it opens, the
 * channel id, the icon resource, and the title and text. ConfigBuilder writes into one instance
 * through the static setters, and build returns that same instance. Setter calls made on the
 * builder after build therefore still change the returned config.
 */
package com.normerio.raffaele.keepalive;

/**
 * Bundled KeepAlive service configuration data model.
 */
public class KeepAliveConfig {

    public String text;
    public String title;
    /**
     * A drawable resource id, which KeepAliveService decodes into the notification's large icon.
     */
    public int iconRes;
    /**
     * On Android O and later, KeepAliveService creates a channel with this id before posting.
     */
    public String channelId;
    /**
     * Fully qualified name of the activity that a tap on the notification opens.
     */
    public String className;

    public static class ConfigBuilder {

        /**
         * Public and final, so callers can also reach the config being built directly.
         */
        public final KeepAliveConfig config = new KeepAliveConfig();

        public KeepAliveConfig build() {
            return config;
        }

        public ConfigBuilder setChannelId(String channelId) {
            KeepAliveConfig.setChannelId(config, channelId);
            return this;
        }

        public ConfigBuilder setClassName(String className) {
            KeepAliveConfig.setClassName(config, className);
            return this;
        }

        public ConfigBuilder setIconRes(int iconRes) {
            KeepAliveConfig.setIconRes(config, iconRes);
            return this;
        }

        public ConfigBuilder setText(String text) {
            KeepAliveConfig.setText(config, text);
            return this;
        }

        public ConfigBuilder setTitle(String title) {
            KeepAliveConfig.setTitle(config, title);
            return this;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public String getClassName() {
        return className;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public static void setChannelId(KeepAliveConfig keepAliveConfig, String channelId) {
        keepAliveConfig.channelId = channelId;
    }

    public static void setClassName(KeepAliveConfig keepAliveConfig, String className) {
        keepAliveConfig.className = className;
    }

    public static void setIconRes(KeepAliveConfig keepAliveConfig, int iconRes) {
        keepAliveConfig.iconRes = iconRes;
    }

    public static void setText(KeepAliveConfig keepAliveConfig, String text) {
        keepAliveConfig.text = text;
    }

    public static void setTitle(KeepAliveConfig keepAliveConfig, String title) {
        keepAliveConfig.title = title;
    }
}
