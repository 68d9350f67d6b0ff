/*
 * Plain settings bean for an alert: a title, a message, button lists and two flags, each read and
 * written through its own getter and setter with no checks. Lists and strings stay null and flags
 * stay false until set.
 */
package com.normerio.raffaele.common.ui.alert;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Keep marks the class so code shrinking does not strip or rename it.
 */
@Keep
public class AlertConfig {

    /**
     * Setters store the caller's list reference and getters return that same reference, so
     * changing a list later also changes what this config reports.
     */
    private ArrayList<String> buttonTextColors;
    private ArrayList<String> buttonTypes;
    private ArrayList<String> buttons;
    private boolean cancelAble;
    private boolean interruptBackEvent;
    private String message;
    private String title;

    public AlertConfig() {
    }

    public ArrayList<String> getButtonTextColors() {
        return this.buttonTextColors;
    }

    public ArrayList<String> getButtonTypes() {
        return this.buttonTypes;
    }

    public ArrayList<String> getButtons() {
        return this.buttons;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isCancelAble() {
        return this.cancelAble;
    }

    public boolean isInterruptBackEvent() {
        return this.interruptBackEvent;
    }

    public void setButtonTextColors(ArrayList<String> buttonTextColors) {
        this.buttonTextColors = buttonTextColors;
    }

    public void setButtonTypes(ArrayList<String> buttonTypes) {
        this.buttonTypes = buttonTypes;
    }

    public void setButtons(ArrayList<String> buttons) {
        this.buttons = buttons;
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }

    public void setInterruptBackEvent(boolean interruptBackEvent) {
        this.interruptBackEvent = interruptBackEvent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
