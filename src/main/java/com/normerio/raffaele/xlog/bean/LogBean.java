/*
 * Holds one log entry: group, level, evct, evac, a timestamp, a nested Status and a free-form data
 * map, each behind a plain getter and setter. ModuleXLog builds one from JSON, and LogBeanFactory
 * fills one in code. @Keep on both classes stops code shrinking from removing or renaming them.
 */
package com.normerio.raffaele.xlog.bean;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class LogBean {
    /**
     * These are the only values LogBeanFactory writes to Status.isfore: 0 when its boolean is
     * false, 1 when it is true.
     */
    public static final int IS_APP_IN_BACKGROUND = 0;
    public static final int IS_APP_IN_FOREGROUND = 1;

    private String group;
    private String level;
    private String evct;
    private String evac;
    /**
     * Milliseconds since the epoch when set by LogBeanFactory through System.currentTimeMillis. It
     * stays 0 if nothing sets it.
     */
    private long ts;
    private Status status;
    /**
     * Log data
     */
    private Map<String, Object> data;

    @SuppressWarnings("unused")
    public Map<String, Object> getData() {
        return data;
    }

    @SuppressWarnings("unused")
    public String getEvac() {
        return evac;
    }

    @SuppressWarnings("unused")
    public String getEvct() {
        return evct;
    }

    @SuppressWarnings("unused")
    public String getGroup() {
        return group;
    }

    @SuppressWarnings("unused")
    public String getLevel() {
        return level;
    }

    @SuppressWarnings("unused")
    public Status getStatus() {
        return status;
    }

    @SuppressWarnings("unused")
    public long getTs() {
        return ts;
    }

    @SuppressWarnings("unused")
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @SuppressWarnings("unused")
    public void setEvac(String evac) {
        this.evac = evac;
    }

    @SuppressWarnings("unused")
    public void setEvct(String evct) {
        this.evct = evct;
    }

    @SuppressWarnings("unused")
    public void setGroup(String group) {
        this.group = group;
    }

    @SuppressWarnings("unused")
    public void setLevel(String level) {
        this.level = level;
    }

    @SuppressWarnings("unused")
    public void setStatus(Status status) {
        this.status = status;
    }

    @SuppressWarnings("unused")
    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Device state at the moment the entry is made. network holds NetworkType.getValue() when
     * built by the factory, and isfore holds one of the two constants above.
     */
    @Keep
    public static class Status {
        private int network;
        private int isfore;

        @SuppressWarnings("unused")
        public int getIsfore() {
            return isfore;
        }

        @SuppressWarnings("unused")
        public int getNetwork() {
            return network;
        }

        @SuppressWarnings("unused")
        public void setIsfore(int isfore) {
            this.isfore = isfore;
        }

        @SuppressWarnings("unused")
        public void setNetwork(int network) {
            this.network = network;
        }
    }
}
