package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 45 sets an attribute of an element of a list template, 46 removes it (a null value).
 */
public class JsDomEventListTemplateAttribute extends JsDomEvent {
    public long templateId;
    public long nodeId;
    public JsAttribute attr;

    public JsDomEventListTemplateAttribute(int type, long templateId, long nodeId, JsAttribute attr) {
        super(type);
        this.templateId = templateId;
        this.nodeId = nodeId;
        this.attr = attr;
    }
}
