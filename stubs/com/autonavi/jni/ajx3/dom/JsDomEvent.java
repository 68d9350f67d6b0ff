package com.autonavi.jni.ajx3.dom;

import analyzer.AjxAnalyzerEvent;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): one change the page
 * script made to its DOM, handed to the page's AjxDomTree. type says which change; an event may
 * carry the analyzer's record of its timing.
 */
public class JsDomEvent {
    public int type;
    private AjxAnalyzerEvent analyzerEvent;

    public JsDomEvent(int type) {
        this.type = type;
    }

    public AjxAnalyzerEvent getAjxAnalyzerEvent() {
        return analyzerEvent;
    }

    public void createAnalyzerEvent(String name, long startTime, long endTime) {
        analyzerEvent = new AjxAnalyzerEvent(name, startTime, endTime);
    }
}
