/*
 * Mirrors one DOM node on the Java side: it lazily copies the node's box, padding, attributes and
 * style properties from its DomNodeInfo and keeps them in maps, with sets of dirty and removed
 * keys for a later view update. It also creates, attaches and detaches the Android view that shows
 * the node. Loading is lazy and chained: the first read of layout, properties or attributes runs
 * ensureLayoutLoaded, which fills the box and both maps from the DOM. The view setters hand values
 * straight to an AjxWidgetView when one is bound, and otherwise store them as pending. Subclasses
 * supply children through getChildren, which the recursive walks here use.
 */
package app.ajx.node;

import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.autonavi.jni.ajx3.dom.JsAttribute;
import com.autonavi.jni.ajx3.dom.JsDomNode;
import com.autonavi.jni.ajx3.dom.JsDomProperty;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.view.AjxAbsoluteLayout;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.autonavi.minimap.ajx3.widget.view.Container;
import com.autonavi.minimap.ajx3.widget.view.HorizontalScroller;
import com.autonavi.minimap.ajx3.widget.view.Scroller;
import com.autonavi.minimap.ajx3.widget.view.viewpager.AjxViewPager;

import app.ajx.view.FullScreenView;
import app.ajx.view.ViewFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import ajxcontext.IAjxContext;

public class AjxNode {
    /**
     * Static defaults shared by every node, looked up by integer property key through
     * getDefaultByKey; null comes back for any key not put in the static block.
     */
    public static SparseArray keyDefaults = new SparseArray();
    /**
     * Defaults looked up by name through getDefaultByName, such as 1 for transform.scaleX and 0.5
     * for the transform origins; unknown names give null.
     */
    public static HashMap defaultsByName = new HashMap();
    /**
     * The four box fields are filled from dimensions() on first load; read them through the
     * getters, which load first.
     */
    public float height;
    /**
     * Raised on the first box load and by setLayoutFloat with isChanged; in this class only
     * setLayoutChanged(false) lowers it.
     */
    public boolean layoutChanged = false;
    /**
     * Set before the DOM copy begins, which stops the load from re-entering itself through
     * putProperty and putAttribute.
     */
    public boolean layoutLoaded = false;
    /**
     * True once bindExternalView has supplied the view; createView then leaves it alone.
     */
    public boolean hasExternalView = false;
    public boolean template = false;
    /**
     * dirty, pendingRefresh and pendingLayout are raised by the mark methods down the subtree and
     * cleared by resetState.
     */
    public boolean dirty = false;
    public boolean pendingRefresh = false;
    public boolean pendingLayout = false;
    public float left;
    public float top;
    public float width;
    public long nodeId;
    public int tagId;
    public String tagName;
    /**
     * Normal style values by key; type 1 values live in pseudoProperties. Both maps and both key
     * sets are built together by ensurePropertiesLoaded.
     */
    public SparseArray properties;
    public SparseArray pseudoProperties;
    /**
     * Every key put into either map; removeProperty does not take keys out, and a key here does
     * not say which map holds it.
     */
    public Set propertyKeys;
    /**
     * Keys put with setDirty or removed since the last clearDirtyKeys; getDirtyKeys hands out a
     * copy.
     */
    public Set dirtyKeys;
    public IAjxContext context;
    /**
     * -1 means never registered, and detach then skips the registry.
     */
    public long registrationId = -1L;
    public DomNodeInfo domNode;
    public HashMap attributes;
    /**
     * Attribute names in first-put order without duplicates, kept in a synchronized list like
     * removedKeys.
     */
    public List attributeKeys;
    /**
     * Names recorded by removeAttribute and by putAttribute with renewKeys true; cleared by
     * clearRemovedKeys.
     */
    public List removedKeys;
    public View view;
    /**
     * Further views shown for this node beside the main view; findViewIndex counts them and
     * releaseView empties the list.
     */
    public List extraViews;
    public ContainerNode parent;

    static {
        keyDefaults.put(1056964681, 1);
        keyDefaults.put(1056964671, 0);
        defaultsByName.put("relativeScrollDistance", 0);
        defaultsByName.put("transform.translateX", 0);
        defaultsByName.put("transform.translateY", 0);
        defaultsByName.put("transform.scaleX", 1);
        defaultsByName.put("transform.scaleY", 1);
        defaultsByName.put("transform.rotate", 0);
        defaultsByName.put("transform.originX", 0.5);
        defaultsByName.put("transform.originY", 0.5);
        defaultsByName.put("offsetScrollX", 0);
        defaultsByName.put("offsetScrollY", 0);
    }

    public AjxNode() {
    }

    /**
     * Returns the live map, not a copy, so values written through it skip propertyKeys and
     * dirtyKeys.
     */
    public SparseArray getProperties() {
        this.ensurePropertiesLoaded();
        return this.properties;
    }

    public boolean isLayoutChanged() {
        this.ensureLayoutLoaded();
        return this.layoutChanged;
    }

    /**
     * Reads one box field by name after loading the box; the hash picks a candidate name and
     * equals confirms it. Any other name, "right" for one, returns 0.0F.
     */
    public float getLayoutFloat(String styleName) {
        this.ensureLayoutLoaded();
        byte caseIndex = -1;
        switch (styleName.hashCode()) {
            case -1221029593:
                if (styleName.equals("height")) {
                    caseIndex = 3;
                }
                break;
            case 115029:
                if (styleName.equals("top")) {
                    caseIndex = 1;
                }
                break;
            case 3317767:
                if (styleName.equals("left")) {
                    caseIndex = 0;
                }
                break;
            case 113126854:
                if (styleName.equals("width")) {
                    caseIndex = 4;
                }
        }

        switch (caseIndex) {
            case 0:
                return this.left;
            case 1:
                return this.top;
            case 3:
                return this.height;
            case 4:
                return this.width;
            default:
                return 0.0F;
        }
    }

    /**
     * The stored value must be an Integer or the cast throws; only a missing value (null) gives
     * defaultValue.
     */
    public int getIntProperty(int key, int defaultValue, int type) {
        this.ensurePropertiesLoaded();
        Object value = this.getProperty(key, type);
        return value != null ? (Integer) value : defaultValue;
    }

    /**
     * A stored value comes back through toString, so a float 1.5 yields "1.5"; null gives
     * defaultValue.
     */
    public String getStringProperty(int key, String defaultValue, int type) {
        this.ensurePropertiesLoaded();
        Object v = this.getProperty(key, type);
        return v != null ? v.toString() : defaultValue;
    }

    /**
     * With valueType 1 the pseudo map is tried first and the normal map is the fallback, so a key
     * absent from pseudoProperties still finds its normal value; any other type reads only the
     * normal map.
     */
    public Object getProperty(int key, int valueType) {
        this.ensurePropertiesLoaded();
        Object value = null;
        if (valueType == 1 && (value = this.pseudoProperties.get(key)) != null) {
            return value;
        } else {
            value = this.properties.get(key);
            return value;
        }
    }

    /** A style of the node as the DOM set it: the property of that key and type. */
    public Object getStyle(int key, int type) {
        return this.getProperty(key, type);
    }

    /**
     * The cast holds because ensurePropertiesLoaded builds propertyKeys as a HashSet; the live set
     * is returned, not a copy.
     */
    public HashSet getPropertyKeys() {
        this.ensurePropertiesLoaded();
        return (HashSet) this.propertyKeys;
    }

    public float getTop() {
        this.ensureLayoutLoaded();
        return this.top;
    }

    public float getWidth() {
        this.ensureLayoutLoaded();
        return this.width;
    }

    /**
     * Creates a view only for a template or a node still without one, so a bound non-template node
     * keeps both its view and its first context on later calls.
     */
    public void bindContext(IAjxContext context) {
        if (this.isTemplate() || this.view == null) {
            this.context = context;
            this.createView(context);
        }

    }

    /**
     * Fixed order: the node's own view must exist before renderChildren, which in a container
     * attaches the child views into it.
     */
    public final void render(IAjxContext context) {
        this.bindContext(context);
        this.renderChildren(context);
    }

    /**
     * No children here; ContainerNode renders and attaches each child.
     */
    public void renderChildren(IAjxContext context) {
    }

    /**
     * Gives the node its page context: it binds to it and renders its subtree, so that its view
     * exists before it is attached.
     */
    public void setContext(IAjxContext context) {
        this.render(context);
    }

    /**
     * Forgets what is pending for the view (dirty and removed keys, refresh and layout marks), as
     * for a template child laid out anew.
     */
    public void resetState() {
        this.dirty = false;
        this.pendingRefresh = false;
        this.pendingLayout = false;
        if (this.dirtyKeys != null) {
            this.dirtyKeys.clear();
        }
        if (this.removedKeys != null) {
            this.removedKeys.clear();
        }
    }

    /**
     * The script listens to the event on this node when it set a handler for it, an attribute named
     * by the event.
     */
    public boolean hasEventListener(String event) {
        return this.hasAttribute(event);
    }

    public boolean isExternalView() {
        return this.hasExternalView;
    }

    /**
     * Needs domNode, which only the JsDomNode constructor sets. layoutLoaded is raised before
     * applyStyleData because that copy calls putProperty and putAttribute, whose load checks call
     * back here; the flag ends that loop. Type -1 keeps each property's own style type, and
     * setDirty true marks every copied key dirty. dimensions() gives left, top, width and height
     * at indexes 0 to 3.
     */
    public final void ensureLayoutLoaded() {
        if (!this.layoutLoaded) {
            this.layoutLoaded = true;
            this.applyStyleData(this.domNode, -1, true);
            this.left = this.domNode.dimensions()[0];
            this.top = this.domNode.dimensions()[1];
            this.width = this.domNode.dimensions()[2];
            this.height = this.domNode.dimensions()[3];
            this.setLayoutChanged(true);
        }
    }

    /**
     * Replaces the value while attributeKeys keeps one entry per name in first-put order; with
     * renewKeys the name is also recorded once in removedKeys.
     */
    public final void putAttribute(String key, Object value, boolean renewKeys) {
        this.ensureAttributesLoaded();
        this.attributes.put(key, value);
        if (!this.attributeKeys.contains(key)) {
            this.attributeKeys.add(key);
        }

        if (renewKeys && !this.removedKeys.contains(key)) {
            this.removedKeys.add(key);
        }

    }

    /**
     * Type 1 writes the pseudo map, any other type the normal map; either way the key joins
     * propertyKeys, and with setDirty also dirtyKeys.
     */
    public final void putProperty(int type, int key, Object value, boolean setDirty) {
        this.ensurePropertiesLoaded();
        if (type == 1) {
            this.pseudoProperties.put(key, value);
        } else {
            this.properties.put(key, value);
        }

        this.propertyKeys.add(key);
        if (setDirty) {
            this.dirtyKeys.add(key);
        }

    }

    /**
     * Does nothing when the child's view is null or not a AjxWidgetView.
     */
    public void notifyViewAdded(AjxNode child) {
        View v = child.getView();
        if (v instanceof AjxWidgetView) {
            AjxWidgetView ajxView = (AjxWidgetView) v;
            ajxView.getProperty().afterViewAdded(v);
        }

    }

    /**
     * Counterpart of notifyViewAdded, run before the child's view leaves its parent; does nothing
     * for a null view or any other view type.
     */
    public void notifyBeforeViewRemoved(AjxNode child) {
        View v = child.getView();
        if (v instanceof AjxWidgetView) {
            AjxWidgetView ajxView = (AjxWidgetView) v;
            ajxView.getProperty().beforeViewRemoved(v);
        }

    }

    /**
     * Needs context set when registered; ContainerNode extends this to the whole subtree.
     */
    public void detach() {
        if (this.registrationId != -1L) {
            this.context.getRuntime().getNodeRegistry().unregister(this.registrationId, this.context);
        }

    }

    public boolean isTemplate() {
        return this.template;
    }

    /**
     * Index -1 appends at the end of parentView.
     */
    public void attachView(ViewGroup parentView) {
        this.attachViewAt(parentView, -1);
    }

    /**
     * Lowest index among the main view and the extra views in their parents, so a sibling can be
     * inserted before all of them. Example: view at 5, extra views at 3 and 7 give 3. Gives -1
     * when the main view has no ViewGroup parent, whatever the extra views hold.
     */
    public int findViewIndex() {
        int indexInParent = this.indexInParent(this.view);
        if (indexInParent == -1) {
            return -1;
        } else {
            if (this.extraViews != null && this.extraViews.size() > 0) {
                Iterator it = this.extraViews.iterator();

                while (it.hasNext()) {
                    View v = (View) it.next();
                    int idx = this.indexInParent(v);
                    if (idx >= 0) {
                        indexInParent = Math.min(idx, indexInParent);
                    }
                }
            }

            return indexInParent;
        }
    }

    /**
     * -1 for a null view or one whose parent is not a ViewGroup.
     */
    public final int indexInParent(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            return ((ViewGroup) v.getParent()).indexOfChild(v);
        }
        return -1;
    }

    /**
     * Only AjxWidgetView views are attached. The view is bound only when it has or can get layout
     * params. An index of -1 appends.
     */
    public void attachViewAt(ViewGroup parentView, int index) {
        if (this.view instanceof AjxWidgetView) {
            ViewParent viewParent = this.view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(this.view);
            }

            // When no params can be made the view is still added, but without bind(this), so the
            // widget is not tied to this node.
            boolean hasLayoutParams = this.ensureLayoutParams(parentView, this.view);
            if (hasLayoutParams) {
                ((AjxWidgetView) this.view).bind(this);
                this.addViewSafely(parentView, this.view, index);
                this.notifyViewAdded(this);
            } else {
                this.addViewSafely(parentView, this.view, index);
                this.notifyViewAdded(this);
            }

            // After adding, a full-screen view is stretched to the display's pixel size; without a
            // window manager it keeps its layout size.
            if (this.view instanceof FullScreenView) {
                // "window" is the window service name, which yields the WindowManager.
                WindowManager wm = (WindowManager) this.context.getNativeContext().getSystemService("window");
                if (wm == null) {
                    return;
                }

                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                this.view.getLayoutParams().width = dm.widthPixels;
                this.view.getLayoutParams().height = dm.heightPixels;
                this.view.requestLayout();
            }
        }

    }

    /**
     * No-op when either view is null. The old parent must drop the view first, since
     * ViewGroup.addView throws IllegalStateException for a view that already has a parent; index
     * -1 appends.
     */
    public final void addViewSafely(ViewGroup parentViewGroup, View currentView, int index) {
        if (currentView != null && parentViewGroup != null) {
            ViewParent viewParent = currentView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(currentView);
            }

            parentViewGroup.addView(currentView, index);
        }
    }

    /**
     * Existing params are kept and true returned. Otherwise only the five listed parent kinds
     * supply defaults; any other parent leaves the view without params and returns false.
     */
    public boolean ensureLayoutParams(ViewGroup parentView, View view) {
        if (view.getLayoutParams() != null) {
            return true;
        } else {
            Object params;
            if (parentView instanceof Container) {
                params = ((Container) parentView).generateDefaultLayoutParams();
            } else if (parentView instanceof AjxViewPager) {
                params = ((AjxViewPager) parentView).generateDefaultLayoutParams();
            } else if (parentView instanceof Scroller) {
                params = ((Scroller) parentView).createDefaultLayoutParams();
            } else if (parentView instanceof AjxAbsoluteLayout) {
                params = ((AjxAbsoluteLayout) parentView).generateDefaultLayoutParams();
            } else if (parentView instanceof HorizontalScroller) {
                params = ((HorizontalScroller) parentView).createDefaultLayoutParams();
            } else {
                params = null;
            }

            if (params != null) {
                view.setLayoutParams((ViewGroup.LayoutParams) params);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * attributeKeys doubles as the loaded flag. The holders exist before ensureLayoutLoaded runs,
     * since that copy writes attributes into them; during the first load this runs from inside it
     * and the nested call returns at once.
     */
    public void ensureAttributesLoaded() {
        if (this.attributeKeys == null) {
            this.attributes = new HashMap(10);
            this.attributeKeys = Collections.synchronizedList(new ArrayList());
            this.removedKeys = Collections.synchronizedList(new ArrayList());
            this.ensureLayoutLoaded();
        }

    }

    /**
     * propertyKeys doubles as the loaded flag; all four holders are built before
     * ensureLayoutLoaded, which fills them from the DOM with each copied key marked dirty.
     */
    public void ensurePropertiesLoaded() {
        if (this.propertyKeys == null) {
            this.properties = new SparseArray();
            this.pseudoProperties = new SparseArray();
            this.propertyKeys = new HashSet();
            this.dirtyKeys = new HashSet();
            this.ensureLayoutLoaded();
        }

    }

    /**
     * Skipped when bindExternalView supplied the view. A thrown exception is printed and
     * swallowed; if creation itself threw, view keeps its former value.
     */
    public void createView(IAjxContext context) {
        if (!this.hasExternalView) {
            try {
                String name = this.tagName;
                this.view = ViewFactory.createCustomView(context, name);
                ViewFactory.bindListeners(context, this.view);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Drops the view references of the whole subtree and empties extraViews, without removing any
     * view from its parent. For a container, getChildren may first build the child nodes from the
     * DOM.
     */
    public final void releaseView() {
        this.view = null;
        List childNodes = this.getChildren();
        if (childNodes != null && childNodes.size() > 0) {
            Iterator it = childNodes.iterator();

            while (it.hasNext()) {
                AjxNode child = (AjxNode) it.next();
                child.releaseView();
            }
        }

        if (this.extraViews != null) {
            this.extraViews.clear();
        }

    }

    /**
     * Copies padding first, under a fixed key as a type 0 property, then every attribute, then
     * every property by its value type: 0 boolean, 1 int, 2 float, 4 string, 5 int array, 6 float
     * array, 7 object array, 8 filter. Any other value type, 3 among them, is skipped. type -1
     * keeps each property's style from the DOM; any other type forces it, so 1 sends all of them
     * to the pseudo map.
     */
    public void applyStyleData(DomNodeInfo domNodeInfo, int type, boolean setDirty) {
        float[] padding = domNodeInfo.paddings();
        this.putProperty(0, 1056964650, padding, setDirty);
        int count = domNodeInfo.getAttributeCount();

        int i;
        for (i = 0; i < count; ++i) {
            String key = domNodeInfo.getAttributeKey(i);
            Object value = domNodeInfo.getAttributeValue(i);
            this.putAttribute(key, value, setDirty);
        }

        count = domNodeInfo.getPropertyCount();

        for (i = 0; i < count; ++i) {
            int propType = type == -1 ? domNodeInfo.getPropertyStyle(i) : type;
            int propKey = domNodeInfo.getPropertyKey(i);
            switch (domNodeInfo.getPropertyValueType(i)) {
                case 0:
                    this.putProperty(propType, propKey, domNodeInfo.propertyBooleanValue(i), setDirty);
                    break;
                case 1:
                    this.putProperty(propType, propKey, domNodeInfo.propertyIntValue(i), setDirty);
                    break;
                case 2:
                    this.putProperty(propType, propKey, domNodeInfo.propertyFloatValue(i), setDirty);
                    break;
                case 4:
                    this.putProperty(propType, propKey, domNodeInfo.propertyStringValue(i), setDirty);
                    break;
                case 5:
                    this.putProperty(propType, propKey, domNodeInfo.propertyIntArray(i), setDirty);
                    break;
                case 6:
                    this.putProperty(propType, propKey, domNodeInfo.propertyFloatArray(i), setDirty);
                    break;
                case 7:
                    this.putProperty(propType, propKey, domNodeInfo.propertyObjArray(i), setDirty);
                    break;
                case 8:
                    this.putProperty(propType, propKey, domNodeInfo.propertyFilterValue(i), setDirty);
            }
        }

    }

    /**
     * Values go through the view setters, so a bound view receives them directly. Without a
     * AjxWidgetView they are stored and marked dirty.
     */
    public void applyStyleDataToView(DomNodeInfo domNodeInfo, int type) {
        float[] padding = domNodeInfo.paddings();
        // The flags sit in different orders in the two setters: here hasTransition and
        // hasTransform are true and isChanged false, while setAttribute below gets isChanged and
        // hasTransform true and hasTransition false.
        this.setStyleProperty(0, 1056964650, padding, true, true, false, false);
        int count = domNodeInfo.getAttributeCount();

        int i;
        for (i = 0; i < count; ++i) {
            String key = domNodeInfo.getAttributeKey(i);
            Object value = domNodeInfo.getAttributeValue(i);
            this.setAttribute(key, value, true, true, false, false);
        }

        count = domNodeInfo.getPropertyCount();

        for (i = 0; i < count; ++i) {
            // -1 keeps each property's DOM style type, as in applyStyleData.
            int propType = type == -1 ? domNodeInfo.getPropertyStyle(i) : type;
            int propKey = domNodeInfo.getPropertyKey(i);
            switch (domNodeInfo.getPropertyValueType(i)) {
                case 0:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyBooleanValue(i), true, true, false, false);
                    break;
                case 1:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyIntValue(i), true, true, false, false);
                    break;
                case 2:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyFloatValue(i), true, true, false, false);
                    break;
                case 4:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyStringValue(i), true, true, false, false);
                    break;
                case 5:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyIntArray(i), true, true, false, false);
                    break;
                case 6:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyFloatArray(i), true, true, false, false);
                    break;
                case 7:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyObjArray(i), true, true, false, false);
                    break;
                case 8:
                    this.setStyleProperty(propType, propKey, domNodeInfo.propertyFilterValue(i), true, true, false, false);
            }
        }

    }

    /**
     * The load check runs first so a later first load cannot overwrite the value;
     * ensureLayoutLoaded calls this only after raising its flag, so there is no loop.
     */
    public void setLayoutChanged(boolean value) {
        this.ensureLayoutLoaded();
        this.layoutChanged = value;
    }

    /**
     * Copies a JsDomProperty's type, key and value; isChanged becomes the dirty mark.
     */
    public void putPropertyFrom(JsDomProperty property, boolean isChanged) {
        this.putProperty(property.type, property.key, property.value, isChanged);
    }

    public void putPropertyWithFlag(int type, int key, Object value, boolean isChanged) {
        this.putProperty(type, key, value, isChanged);
    }

    public void putAttributeValue(String key, Object value, boolean isChanged) {
        this.putAttribute(key, value, isChanged);
    }

    public void addAttribute(String key, Object value) {
        this.putAttribute(key, value, false);
    }

    /**
     * An attribute with a null key is dropped without error.
     */
    public void applyAttribute(JsAttribute attribute, boolean isChanged) {
        String key = attribute.key;
        if (key != null) {
            this.putAttribute(key, attribute.value, isChanged);
        }

    }

    /**
     * Gives null both for a missing name and for one stored with a null value.
     */
    public Object getAttribute(String key) {
        this.ensureAttributesLoaded();
        return this.attributes.get(key);
    }

    /**
     * Checks attributeKeys, the name list, not the value map.
     */
    public boolean hasAttribute(String key) {
        this.ensureAttributesLoaded();
        return this.attributeKeys.contains(key);
    }

    public DomNodeInfo getNodeData() {
        return this.domNode;
    }

    /**
     * A leaf has no children; ContainerNode overrides this, and the recursive walks in this class
     * call it.
     */
    public List getChildren() {
        return null;
    }

    public void setParent(ContainerNode parent) {
        this.parent = parent;
    }

    public ContainerNode getParent() {
        return this.parent;
    }

    /**
     * Both default lookups read the static tables shared by every node.
     */
    public Object getDefaultByKey(int key) {
        return keyDefaults.get(key);
    }

    public Object getDefaultByName(String key) {
        return defaultsByName.get(key);
    }

    public View getView() {
        return this.view;
    }

    /**
     * Marks the view as external so createView will not replace it and ContainerNode.getViewGroup
     * treats it as a wrapper.
     */
    public void bindExternalView(AjxView view, IAjxContext context) {
        this.hasExternalView = true;
        this.view = view;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    /**
     * domNode is declared as DomNodeInfo, so the JsDomNode is kept as that type; id, tag and tag
     * name are read once here.
     */
    public AjxNode(JsDomNode jsNode) {
        this.domNode = jsNode;
        this.nodeId = jsNode.id();
        this.tagId = jsNode.tag();
        this.tagName = jsNode.getTagName();
    }

    public int getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setRegistrationId(long registrationId) {
        this.registrationId = registrationId;
    }

    /**
     * A template node recreates its view on each bindContext, and a template container builds its
     * children as template nodes.
     */
    public void markAsTemplate() {
        this.template = true;
    }

    /**
     * Stores the value without marking the key dirty.
     */
    public void putProperty(int type, int key, Object value) {
        this.putProperty(type, key, value, false);
    }

    /**
     * Both key getters return copies, so callers may iterate while the synchronized lists change.
     */
    public List getAttributeKeys() {
        this.ensureAttributesLoaded();
        return new ArrayList(this.attributeKeys);
    }

    public List getRemovedKeys() {
        this.ensureAttributesLoaded();
        return new ArrayList(this.removedKeys);
    }

    /**
     * With a AjxWidgetView, the value goes only to the view. Otherwise it is stored as dirty and
     * the flag arguments are ignored.
     */
    public void setStyleProperty(int type, int key, Object value, boolean hasTransition, boolean hasTransform, boolean isChanged, boolean isImportant) {
        View v = this.getView();
        if (v instanceof AjxWidgetView) {
            AjxWidgetView ajxView = (AjxWidgetView) v;
            ajxView.setStyle(type, key, value, hasTransition, hasTransform, isChanged, isImportant);
        } else {
            this.putPropertyWithFlag(type, key, value, true);
        }

    }

    /**
     * Same split as setStyleProperty: a AjxWidgetView takes the attribute itself; otherwise it is
     * stored with renewKeys true, recording its name in removedKeys.
     */
    public void setAttribute(String key, Object value, boolean isChanged, boolean hasTransform, boolean hasTransition, boolean isImportant) {
        View currentView = this.getView();
        if (currentView instanceof AjxWidgetView) {
            AjxWidgetView ajxView = (AjxWidgetView) currentView;
            ajxView.setAttribute(key, value, isChanged, hasTransform, hasTransition, isImportant);
        } else {
            this.putAttributeValue(key, value, true);
        }

    }

    /**
     * Same split as setStyleProperty: a AjxWidgetView sizes itself, otherwise the field is set and
     * layoutChanged is raised.
     */
    public void setLayoutFloatWithFlags(String name, float value, boolean isChanged, boolean hasTransition, boolean hasTransform, boolean isImportant) {
        View v = this.getView();
        if (v instanceof AjxWidgetView) {
            AjxWidgetView ajxView = (AjxWidgetView) v;
            ajxView.setSize(name, value, isChanged, hasTransition, hasTransform, isImportant);
        } else {
            this.setLayoutFloat(name, value, true);
        }

    }

    /**
     * false for a null view, no list yet, or a view not in the list.
     */
    public boolean removeExtraView(View extraView) {
        boolean result = false;
        if (extraView != null) {
            if (this.extraViews != null) {
                result = this.extraViews.remove(extraView);
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * The list is made on first use and the same view may be added twice; only null is refused.
     */
    public boolean addExtraView(View extraView) {
        if (extraView != null) {
            if (this.extraViews == null) {
                this.extraViews = new LinkedList();
            }

            this.extraViews.add(extraView);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value goes and the name is appended to removedKeys, even if already listed there.
     */
    public void removeAttribute(String key) {
        this.ensureAttributesLoaded();
        this.attributes.remove(key);
        this.removedKeys.add(key);
    }

    /**
     * Marks this node and every descendant; a container's getChildren may build its child nodes
     * from the DOM on the way.
     */
    public void markLayoutPending() {
        this.pendingLayout = true;
        this.dirty = true;
        List children = this.getChildren();
        if (children != null && children.size() > 0) {
            Iterator it = children.iterator();

            while (it.hasNext()) {
                AjxNode childNode = (AjxNode) it.next();
                childNode.markLayoutPending();
            }
        }

    }

    /**
     * Same walk as markLayoutPending, raising pendingRefresh instead.
     */
    public void markRefreshPending() {
        this.dirty = true;
        this.pendingRefresh = true;
        List children = this.getChildren();
        if (children != null && children.size() > 0) {
            Iterator it = children.iterator();

            while (it.hasNext()) {
                AjxNode childNode = (AjxNode) it.next();
                childNode.markRefreshPending();
            }
        }

    }

    /**
     * A copy, so clearing the live set afterwards does not empty what the caller holds.
     */
    public Set getDirtyKeys() {
        this.ensurePropertiesLoaded();
        return new HashSet(this.dirtyKeys);
    }

    public void clearDirtyKeys() {
        this.ensurePropertiesLoaded();
        this.dirtyKeys.clear();
    }

    /**
     * The key is marked dirty so the removal shows in getDirtyKeys; propertyKeys keeps it.
     */
    public void removeProperty(int type, int key) {
        this.ensurePropertiesLoaded();
        if (type == 1) {
            this.pseudoProperties.remove(key);
        } else {
            this.properties.remove(key);
        }

        this.dirtyKeys.add(key);
    }

    public void clearRemovedKeys() {
        this.ensureAttributesLoaded();
        this.removedKeys.clear();
    }

    public SparseArray getPseudoProperties() {
        this.ensurePropertiesLoaded();
        return this.pseudoProperties;
    }

    /**
     * Does not trigger a load, so before the first load it returns false.
     */
    public boolean hasPseudoProperties() {
        return this.pseudoProperties != null && this.pseudoProperties.size() > 0;
    }

    /**
     * Sets the field without raising layoutChanged.
     */
    public void setLayoutFloat(String name, float value) {
        this.setLayoutFloat(name, value, false);
    }

    public float getLeft() {
        this.ensureLayoutLoaded();
        return this.left;
    }

    /**
     * Unknown names change no field, yet isChanged still raises layoutChanged; false never lowers
     * it. Example: ("top", 12, true) sets top to 12 and layoutChanged to true.
     */
    public void setLayoutFloat(String name, float value, boolean isChanged) {
        this.ensureLayoutLoaded();
        byte caseIndex = -1;
        switch (name.hashCode()) {
            case -1221029593:
                if (name.equals("height")) {
                    caseIndex = 3;
                }
                break;
            case 115029:
                if (name.equals("top")) {
                    caseIndex = 1;
                }
                break;
            case 3317767:
                if (name.equals("left")) {
                    caseIndex = 0;
                }
                break;
            case 113126854:
                if (name.equals("width")) {
                    caseIndex = 4;
                }
        }

        switch (caseIndex) {
            case 0:
                this.left = value;
                break;
            case 1:
                this.top = value;
                break;
            case 3:
                this.height = value;
                break;
            case 4:
                this.width = value;
        }

        if (isChanged) {
            this.layoutChanged = true;
        }

    }

    public float getHeight() {
        this.ensureLayoutLoaded();
        return this.height;
    }

    /**
     * Only a AjxWidgetView is told to push its changed properties; any other view is left as is.
     */
    public void syncViewProperties() {
        View view = this.view;
        if (view instanceof AjxWidgetView) {
            AjxWidgetView v = (AjxWidgetView) view;
            v.updateDiffProperty();
        }

    }
}
