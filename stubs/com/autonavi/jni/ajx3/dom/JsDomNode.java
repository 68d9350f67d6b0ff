package com.autonavi.jni.ajx3.dom;

import java.util.ArrayList;
import java.util.List;

import ajx.view.node.ContainerNode;
import ajx.view.node.FrameNode;
import ajx.view.node.HtmlNode;
import ajx.view.node.ImageNode;
import ajx.view.node.InputNode;
import ajx.view.node.LabelNode;
import ajx.view.node.ListComponent;
import ajx.view.node.ScrollerComponent;
import ajx.view.node.TextAreaComponent;
import app.ajx.node.AjxNode;
import app.ajx.node.DomNodeInfo;

/**
 * Stand-in for the AJX3 engine's DOM node (written from this repo's callers): one element of the
 * page script's DOM as the engine hands it to the host, with its tag, attributes, style
 * properties, layout box (left, top, width, height), paddings and children. createAjxNode makes
 * the host's node for it, by its tag: the tag ids are those of ViewFactory.createViewById, a
 * scroller and a frame; any other tag is a widget, made by its tag name.
 */
public class JsDomNode implements DomNodeInfo {
    public static final int DIV = 1056964750;
    public static final int LABEL = 1056964751;
    public static final int HTML = 1056964752;
    public static final int INPUT = 1056964753;
    public static final int TEXTAREA = 1056964754;
    public static final int IMAGE = 1056964755;
    public static final int SCROLLER = 1056964756;
    public static final int CELL = 1056964757;
    public static final int LIST = 1056964758;
    public static final int FRAME = 1056964759;
    public static final int SECTION = 1056964760;

    private final long id;
    private final int tag;
    private final String tagName;
    private final List<JsAttribute> attributes = new ArrayList<>();
    private final List<JsDomProperty> properties = new ArrayList<>();
    private float[] dimensions = new float[4];
    private float[] paddings = new float[4];
    private DomNodeInfo[] children = new JsDomNode[0];

    public JsDomNode(long id, int tag, String tagName) {
        this.id = id;
        this.tag = tag;
        this.tagName = tagName;
    }

    public JsDomNode attribute(String key, Object value) {
        attributes.add(new JsAttribute(key, value));
        return this;
    }

    public JsDomNode property(JsDomProperty property) {
        properties.add(property);
        return this;
    }

    public JsDomNode box(float left, float top, float width, float height) {
        dimensions = new float[]{left, top, width, height};
        return this;
    }

    public JsDomNode children(DomNodeInfo... children) {
        this.children = children;
        return this;
    }

    public long id() {
        return id;
    }

    public int tag() {
        return tag;
    }

    public String getTagName() {
        return tagName;
    }

    /** The host's node for this element. */
    public AjxNode createAjxNode() {
        switch (tag) {
            case DIV:
            case CELL:
            case SECTION:
                return new ContainerNode(this);
            case LABEL:
                return new LabelNode(this);
            case HTML:
                return new HtmlNode(this);
            case INPUT:
                return new InputNode(this);
            case TEXTAREA:
                return new TextAreaComponent(this);
            case IMAGE:
                return new ImageNode(this);
            case SCROLLER:
                return new ScrollerComponent(this);
            case LIST:
                return new ListComponent(this, true);
            case FRAME:
                return new FrameNode(this);
            default:
                return new AjxNode(this);
        }
    }

    /** The host's node for this element used as a list template. */
    public AjxNode createTemplateAjxNode() {
        AjxNode node = createAjxNode();
        node.markAsTemplate();
        return node;
    }

    @Override
    public int getAttributeCount() {
        return attributes.size();
    }

    @Override
    public String getAttributeKey(int index) {
        return attributes.get(index).key;
    }

    @Override
    public String getAttributeValue(int index) {
        Object value = attributes.get(index).value;
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public float[] dimensions() {
        return dimensions;
    }

    @Override
    public float[] paddings() {
        return paddings;
    }

    @Override
    public DomNodeInfo[] getChildren() {
        return children;
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public int getPropertyKey(int index) {
        return properties.get(index).key;
    }

    @Override
    public int getPropertyStyle(int index) {
        return properties.get(index).type;
    }

    /** 0 boolean, 1 int, 2 float, 4 string, 5 int[], 6 float[], 7 object[], 8 any other value. */
    @Override
    public int getPropertyValueType(int index) {
        Object value = properties.get(index).value;
        if (value instanceof Boolean) {
            return 0;
        } else if (value instanceof Integer) {
            return 1;
        } else if (value instanceof Float) {
            return 2;
        } else if (value instanceof String) {
            return 4;
        } else if (value instanceof int[]) {
            return 5;
        } else if (value instanceof float[]) {
            return 6;
        } else if (value instanceof Object[]) {
            return 7;
        }
        return 8;
    }

    @Override
    public String propertyStringValue(int index) {
        return (String) properties.get(index).value;
    }

    @Override
    public int propertyIntValue(int index) {
        return (Integer) properties.get(index).value;
    }

    @Override
    public int[] propertyIntArray(int index) {
        return (int[]) properties.get(index).value;
    }

    @Override
    public float propertyFloatValue(int index) {
        return (Float) properties.get(index).value;
    }

    @Override
    public float[] propertyFloatArray(int index) {
        return (float[]) properties.get(index).value;
    }

    @Override
    public Object propertyFilterValue(int index) {
        return properties.get(index).value;
    }

    @Override
    public Object[] propertyObjArray(int index) {
        return (Object[]) properties.get(index).value;
    }

    @Override
    public boolean propertyBooleanValue(int index) {
        return (Boolean) properties.get(index).value;
    }
}
