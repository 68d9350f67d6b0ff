/*
 * Holds the share payload that ShareServiceImpl parses from the script's JSON string, with field
 * names matching the JSON keys. Config carries the channel list and direct-share flag that decide
 * whether a chooser dialog is shown.
 */
package com.normerio.raffaele.share;

import androidx.annotation.Keep;

import com.normerio.raffaele.parser.JsonParser;

import java.io.Serializable;
import java.util.List;

@Keep
public class ShareParam implements Serializable {

  private String linkURL;
  private String thumbImage;
  private String shareImage;
  private String text;
  private String title;
  private Config config;

  private ShareParam() {}

  public static ShareParam parse(String param) {
    return JsonParser.fromJson(param, ShareParam.class);
  }

  /**
   * 获取分享图标路径
   */
  public String getThumbImage() {
    return thumbImage;
  }

  /**
   * 获取链接地址
   */
  public String getLinkURL() {
    return linkURL;
  }

  /**
   * 获取标题
   */
  public String getTitle() {
    return title;
  }

  /**
   * 获取分享文本
   */
  public String getText() {
    return text;
  }

  /**
   * 获取分享的图片URL地址
   */
  public String getShareImage() {
    return shareImage;
  }

  public Config getConfig() {
    return config;
  }

  @Keep
  public static class Config {

    private List<Integer> channel;
    private int isDirect;

    public List<Integer> getChannel() {
      return channel;
    }

    /**
     * True only when isDirect is 1 and channel has exactly one entry. For example, isDirect 1 with
     * channel [3] is direct, but [1, 2] or a null list is not.
     */
    public boolean isDirect() {
      return isDirect == 1 && channel != null && channel.size() == 1;
    }
  }
}
