/*
 * Holds the title, the cancel button label and the option labels of an action sheet, read from a
 * JSON string. parse hands JsonParser this class as its target type, and @Keep stops code
 * shrinking from renaming or removing the class and its members.
 */
package com.normerio.raffaele.jsaction.sheet;

import androidx.annotation.Keep;

import com.normerio.raffaele.parser.JsonParser;

import java.util.List;

/**
 * Sheet API bind parameter matching model.
 */
@Keep
public class SheetParam {

    private String title;
    private String cancelButtonTitle;
    private List<String> otherButtonTitles;

    public static SheetParam parse(String string) {
        // Returns whatever JsonParser yields. CommonActionSheetPage treats a null result as a
        // parameter error.
        return JsonParser.fromJson(string, SheetParam.class);
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public List<String> getOtherButtonTitles() {
        return otherButtonTitles;
    }

    public String getTitle() {
        return title;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    public void setOtherButtonTitles(List<String> otherButtonTitles) {
        this.otherButtonTitles = otherButtonTitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
