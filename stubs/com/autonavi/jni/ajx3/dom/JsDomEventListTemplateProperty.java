package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 43 sets a style property of an element of a list template, 44 removes it (a null value).
 */
public class JsDomEventListTemplateProperty extends JsDomEvent {
    public long templateId;
    public long nodeId;
    public JsDomProperty prop;

    public JsDomEventListTemplateProperty(int type, long templateId, long nodeId, JsDomProperty prop) {
        super(type);
        this.templateId = templateId;
        this.nodeId = nodeId;
        this.prop = prop;
    }
}
