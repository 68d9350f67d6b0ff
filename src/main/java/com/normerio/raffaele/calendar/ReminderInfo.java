/*
 * Reminder data read from a JSON string by JsonParser. There are getters but no setters, so field
 * values come only from parsing. @Keep stops code shrinking from removing or renaming the class,
 * which keeps its fields matched to the JSON keys.
 */
package com.normerio.raffaele.calendar;

import androidx.annotation.Keep;

import com.normerio.raffaele.parser.JsonParser;

import java.io.Serializable;

@Keep
public class ReminderInfo implements Serializable {
    /**
     * Maps the JSON keys onto the private fields below. A field with no matching key keeps its
     * Java default, such as null or 0.
     */
    public static ReminderInfo parse(String jsonString){
        return JsonParser.fromJson(jsonString, ReminderInfo.class);
    }
    // 标题
    private String title;
    // 描述
    private String description;
    // 开始时间
    private long startDate;
    // 结束时间
    private long endDate;
    // 提醒时间
    private int remind;
    /**
     * Parsed like the other fields. It is exposed only through getUntil.
     */
    private int until;
    // 提醒间隔
    private int interval;
    // 日历权限描述文案
    private String permissionDesc;

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getInterval() {
        return interval;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public int getRemind() {
        return remind;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public int getUntil() {
        return until;
    }
}
