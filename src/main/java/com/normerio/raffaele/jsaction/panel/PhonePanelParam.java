/*
 * Describes a phone panel request parsed from JSON: a list of entries, each with a display title
 * and a content string that is dialled, plus an action string and an int flag that hides the
 * native popup.
 */
package com.normerio.raffaele.jsaction.panel;

import androidx.annotation.Keep;

import com.normerio.raffaele.parser.JsonParser;

import java.util.List;

@Keep
public class PhonePanelParam {
    private List<PhoneInfo> list;
    private String          action;
    private int             hiddenNativePop;

    public static PhonePanelParam parse(String argsJson) {
        return JsonParser.fromJson(argsJson, PhonePanelParam.class);
    }

    @Keep
    public static class PhoneInfo {
        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        private String title;
        private String content;
    }

    private PhonePanelParam() {
    }

    public String getAction() {
        return action;
    }

    public List<PhoneInfo> getList() {
        return list;
    }

    /**
     * Only the value 1 counts as hidden; any other value, including the int default of 0, does
     * not.
     */
    public boolean isHiddenNativePop() {
        return hiddenNativePop == 1;
    }

    public boolean isListEmpty() {
        return null == list || list.isEmpty();
    }
}
