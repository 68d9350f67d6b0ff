/*
 * Adapts a widget-property layer to a custom switch view. Incoming attributes ("on", "model",
 * "disabled") pass through updateAttribute, and a model JSON string is split into per-key style
 * setters. Presets A, B and C set colors, strokes, padding and thumb radius, and the radius and
 * padding are derived from the node's size minus its horizontal style padding. Two pending flags
 * plus lastHeight let onLayout recompute those derived sizes after a height change, unless
 * thumbSize or padding were set explicitly. User toggles are written back as "on" and dispatched
 * as a "switch" event.
 */
package com.normerio.raffaele.widgets.switchx;

import android.text.TextUtils;
import android.view.View;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;

import app.ajx.util.DimenUtil;
import app.ajx.util.NumberUtils;

import java.util.Iterator;

import ajxcontext.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch 属性处理器
 */
public class SwitchProperty extends WidgetProperty {

    /**
     * Registered on the view in the constructor; it reports every user toggle back to the DOM and
     * script side.
     */
    public SwitchView.OnCheckedChangeListener mCheckedListener;
    /**
     * Layout-params height captured by the last getAvailableWidth call; onLayout compares it with
     * the new height to decide whether derived sizes are stale.
     */
    public int lastHeight = 0;

    /**
     * Pixel insets and stroke for the presets, converted once at class load; A and C subtract the
     * inset from the available size before halving it into a radius.
     */
    public static final float TYPE_A_INSET = DimenUtil.dipToPixel(6.0f, 0.0f);
    public static final float TYPE_B_STROKE = DimenUtil.dipToPixel(1.0f, 0.0f);
    public static final float TYPE_C_INSET = DimenUtil.dipToPixel(6.0f, 0.0f);

    /**
     * Ensures the default-type check in ensureDefaultType runs once per instance.
     */
    public boolean modelApplied = false;
    /**
     * Preset last applied ("A", "B" or "C"); it stays null until one is applied, and then the
     * recompute methods do nothing.
     */
    public String type;

    public SwitchProperty(SwitchView view, IAjxContext context) {
        super(view, context);
        mCheckedListener = new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked) {
                // Records the new state as the "on" attribute before dispatching, so a later "on"
                // update with the same value leaves the view unchanged.
                updateAttribute("on", isChecked, false, true, false, false);
                long j = mAjxContext.getDomTree().getNodeId(mView);
                Parcel parcel = new Parcel();
                // The parcel carries an int, 2, then the key and the value as strings.
                parcel.writeInt(2);
                parcel.writeString("on");
                parcel.writeString(String.valueOf(isChecked));
                mAjxContext.dispatchEvent("switch", j, parcel, null);
            }
        };
        view.setOnCheckedChangeListener(mCheckedListener);
    }

    /**
     * Subtracts the left and right style padding (indices 0 and 2 of the style array) from the
     * node's height in pixels. For example, height 40 with padding 4 and 4 gives 32. It also
     * stores the current layout height in lastHeight as a side effect.
     */
    public final float getAvailableWidth() {
        float left = 0.0F;
        float right = 0.0F;
        // 扣除样式中的内边距
        Object padding = this.mNode.getStyle(1056964650, 0);
        if (padding instanceof float[]) {
            float[] arr = (float[]) padding;
            left = DimenUtil.standardUnitToPixel(arr[0]);
            right = DimenUtil.standardUnitToPixel(arr[2]);
        }
        float width = DimenUtil.toPixelSize(this.mNode.getHeight());
        SwitchProperty.this.lastHeight = SwitchProperty.this.getView().getLayoutParams().height;
        return (width - left) - right;
    }

    /**
     * True while a preset's derived thumb radius or track padding should follow size changes;
     * explicit thumbSize or padding clear them.
     */
    public boolean thumbRadiusPending;
    public boolean trackPaddingPending;

    /**
     * Reapplies the preset radius formula to the current available size, clamped at 0; any other
     * type value changes nothing.
     */
    public final void updateThumbRadiusForType() {
        if (type == null) return;
        float w = getAvailableWidth();
        switch (type) {
            case "A": {
                float r = (w - TYPE_A_INSET) * 0.5F;
                ((SwitchView) this.mView).setThumbRadius(r < 0.0F ? 0.0F : r);
                break;
            }
            case "B": {
                float r = (w * 0.5F) * 0.5F;
                ((SwitchView) this.mView).setThumbRadius(r < 0.0F ? 0.0F : r);
                break;
            }
            case "C": {
                float r = (w - TYPE_C_INSET) * 0.5F;
                ((SwitchView) this.mView).setThumbRadius(r < 0.0F ? 0.0F : r);
                break;
            }
        }
    }

    /**
     * Only type C has size-derived track padding: a quarter of the available size on all four
     * sides.
     */
    public final void updateTrackPadding() {
        if (type == null) return;
        if ("C".equals(type)) {
            float w = getAvailableWidth();
            float p = w / 4.0F;
            ((SwitchView) this.mView).setTrackPadding(p, p, p, p);
        }
    }

    /**
     * Runs on the first attribute update. If the node's model holds no JSON "type" of A, B or C,
     * type A is applied as the default. Unparsable JSON or any other type value also falls back to
     * A.
     */
    public final void ensureDefaultType() {
        if (modelApplied) {
            return;
        }
        modelApplied = true;
        Object attr = this.mNode.getAttribute("model");
        boolean needDefault = true;
        if (attr instanceof String) {
            try {
                JSONObject json = new JSONObject((String) attr);
                if (json.has("type")) {
                    String t = json.getString("type");
                    if ("A".equals(t) || "B".equals(t) || "C".equals(t)) {
                        needDefault = false;
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        if (needDefault) {
            applyTypeA();
        }
    }

    /**
     * "disabled" is the inverse of enabled; values that are not strings are ignored.
     */
    public final void applyDisabled(Object value) {
        if (value instanceof String) {
            ((SwitchView) this.mView).setEnabled(!NumberUtils.parseBoolean((String) value));
        }
    }

    /**
     * Applies "type" first and removes it, so the preset's colors and sizes come before the other
     * keys and any explicit key in the same model overrides them, whatever the JSON key order.
     * Invalid JSON is ignored as a whole.
     */
    public final void applyModelJson(Object value) {
        if (!(value instanceof String)) {
            return;
        }
        try {
            JSONObject json = new JSONObject((String) value);
            if (json.has("type")) {
                applyAttribute("type", json.opt("type"));
                json.remove("type");
            }
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                applyAttribute(key, json.opt(key));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Routes one model key to its setter. Values that are not strings and unknown keys are
     * ignored.
     */
    public final void applyAttribute(String key, Object value) {
        switch (key) {
            case "type":
                if (value instanceof String) applyType((String) value);
                break;
            case "showShadow":
                if (value instanceof String) applyShowShadow((String) value);
                break;
            case "onThumbColor":
                if (value instanceof String) applyOnThumbColor((String) value);
                break;
            case "offThumbColor":
                if (value instanceof String) applyOffThumbColor((String) value);
                break;
            case "onBorderWidth":
                if (value instanceof String) applyOnBorderWidth((String) value);
                break;
            case "onBorderColor":
                if (value instanceof String) applyOnBorderColor((String) value);
                break;
            case "offBorderWidth":
                if (value instanceof String) applyOffBorderWidth((String) value);
                break;
            case "offBorderColor":
                if (value instanceof String) applyOffBorderColor((String) value);
                break;
            case "onColor":
                if (value instanceof String) applyOnColor((String) value);
                break;
            case "offColor":
                if (value instanceof String) applyOffColor((String) value);
                break;
            case "thumbSize":
                if (value instanceof String) {
                    applyThumbSize((String) value);
                    // An explicit size stops onLayout from recomputing the radius from the preset
                    // formula.
                    thumbRadiusPending = false;
                }
                break;
            case "padding":
                if (value instanceof String) {
                    applyPadding((String) value);
                    // Likewise, explicit padding is no longer replaced by type C's size-derived
                    // padding.
                    trackPaddingPending = false;
                }
                break;
        }
    }

    public final void applyOffBorderColor(String value) {
        int color = NumberUtils.parseColor(value);
        ((SwitchView) this.mView).setTrackStrokeOffColor(color);
    }

    /**
     * A trailing "px" is stripped before parsing, so "2px" and "2" parse the same.
     */
    public final void applyOffBorderWidth(String value) {
        String v = value.trim();
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        int px = NumberUtils.parseDimension(((SwitchView) this.mView).getContext(), v);
        ((SwitchView) this.mView).setTrackStrokeOffWidth(px);
    }

    public final void applyOffColor(String value) {
        int color = NumberUtils.parseColor(value);
        ((SwitchView) this.mView).setTrackOffColor(color);
    }

    public final void applyOnBorderColor(String value) {
        int color = NumberUtils.parseColor(value);
        ((SwitchView) this.mView).setTrackStrokeOnColor(color);
    }

    public final void applyOnBorderWidth(String value) {
        String v = value.trim();
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        int px = NumberUtils.parseDimension(((SwitchView) this.mView).getContext(), v);
        ((SwitchView) this.mView).setTrackStrokeOnWidth(px);
    }

    public final void applyOnColor(String value) {
        int color = NumberUtils.parseColor(value);
        ((SwitchView) this.mView).setTrackOnColor(color);
    }

    public final void applyShowShadow(String value) {
        boolean boolValue = NumberUtils.parseBoolean(value);
        ((SwitchView) this.mView).showShadow(boolValue);
    }

    /**
     * A Boolean is used as is, and a String goes through Boolean.valueOf, so only "true", in any
     * case, checks it. Any other type keeps the current state. setChecked is called only when the
     * state differs.
     */
    public final void applyChecked(Object value) {
        // "on" 可能是 boolean 或 String("true")，与视图当前选中状态做比较
        boolean current = ((SwitchView) this.mView).isChecked();
        boolean checked = current;
        if (value instanceof Boolean) {
            checked = (Boolean) value;
        } else if (value instanceof String) {
            checked = Boolean.valueOf((String) value);
        }
        if (((SwitchView) this.mView).isChecked() != checked) {
            ((SwitchView) this.mView).setChecked(checked);
        }
    }

    /**
     * Empty or unknown type names leave the view and the type field untouched.
     */
    public final void applyType(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (value) {
            case "A":
                applyTypeA();
                break;
            case "B":
                applyTypeB();
                break;
            case "C":
                applyTypeC();
                break;
            default:
                break;
        }
    }

    public final void applyTypeA() {
        ((SwitchView) this.mView).setTrackColor(-12483841, 419430400);
        ((SwitchView) this.mView).setTrackPadding(0.0F, 0.0F, 0.0F, 0.0F);
        ((SwitchView) this.mView).setTrackStroke(0.0F, 0, 0);
        ((SwitchView) this.mView).setThumbColor(-1, -1);
        ((SwitchView) this.mView).setThumbStroke(0.0F, 0, 0);
        // Radius example: available size 40 with an inset of 12 px gives (40 - 12) / 2 = 14. A
        // negative result is clamped to 0.
        float w = getAvailableWidth();
        float r = (w - TYPE_A_INSET) * 0.5F;
        ((SwitchView) this.mView).setThumbRadius(r < 0.0F ? 0.0F : r);
        // The radius follows later height changes; padding is fixed at zero, so it isn't tracked.
        thumbRadiusPending = true;
        trackPaddingPending = false;
        type = "A";
    }

    public final void applyTypeB() {
        ((SwitchView) this.mView).setTrackColor(0, 0);
        ((SwitchView) this.mView).setTrackPadding(0.0F, 0.0F, 0.0F, 0.0F);
        ((SwitchView) this.mView).setTrackStroke(TYPE_B_STROKE, -1296315, -789515);
        ((SwitchView) this.mView).setThumbColor(-1296315, -789515);
        ((SwitchView) this.mView).setThumbStroke(0.0F, 0, 0);
        float w = getAvailableWidth();
        // Type B uses a quarter of the available size: 40 gives a radius of 10.
        float r = (w * 0.5F) * 0.5F;
        ((SwitchView) this.mView).setThumbRadius(r < 0.0F ? 0.0F : r);
        thumbRadiusPending = true;
        trackPaddingPending = false;
        type = "B";
    }

    /**
     * Padding and radius both come from the same available size: for 40 with an inset of 12,
     * padding is 10 on each side and the radius is 14. Both are marked for recomputation on
     * resize.
     */
    public final void applyTypeC() {
        float w = getAvailableWidth();
        float p = w / 4.0F;
        ((SwitchView) this.mView).setTrackColor(-11449013, -15526369);
        ((SwitchView) this.mView).setTrackPadding(p, p, p, p);
        ((SwitchView) this.mView).setTrackStroke(0.0F, 0, 0);
        ((SwitchView) this.mView).setThumbColor(-3498384, -13157299);
        ((SwitchView) this.mView).setThumbStroke(0.0F, 0, 0);
        float r = (w - TYPE_C_INSET) * 0.5F;
        ((SwitchView) this.mView).setThumbRadius(r < 0.0F ? 0.0F : r);
        thumbRadiusPending = true;
        trackPaddingPending = true;
        type = "C";
    }

    public final void applyOffThumbColor(String value) {
        int color = NumberUtils.parseColor(value);
        ((SwitchView) this.mView).setThumbOffColor(color);
    }

    public final void applyOnThumbColor(String value) {
        int color = NumberUtils.parseColor(value);
        ((SwitchView) this.mView).setThumbOnColor(color);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes only when the layout changed and the height differs from the one recorded at
        // the last size computation, and only for values still derived from the preset.
        if (changed && lastHeight != b - t) {
            if (trackPaddingPending) updateTrackPadding();
            if (thumbRadiusPending) updateThumbRadiusForType();
        }
    }

    /**
     * The thumb radius is half of the parsed size, so a parsed 20 gives 10. It is not clamped.
     */
    public final void applyThumbSize(String value) {
        String v = value.trim();
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        int px = NumberUtils.parseDimension(((SwitchView) this.mView).getContext(), v);
        ((SwitchView) this.mView).setThumbRadius(px * 0.5F);
    }

    public final void applyPadding(String value) {
        // Needs exactly four comma-separated integers; any other count leaves the padding
        // unchanged.
        int[] result = NumberUtils.parseIntArray(value.trim(), ',', 0);
        if (result == null || result.length != 4) {
            return;
        }
        float[] padding = new float[4];
        for (int i = 0; i < 4; i++) {
            padding[i] = DimenUtil.standardUnitToPixel(result[i]);
        }
        // Entries map as index 0 to left, 1 to right, 2 to bottom and 3 to top. "1,2,3,4" gives
        // left 1, right 2, bottom 3, top 4 after unit conversion.
        float left = padding[0];
        float top = padding[3];
        float right = padding[1];
        float bottom = padding[2];
        ((SwitchView) this.mView).setTrackPadding(left, top, right, bottom);
    }

    @Override
    public void updateAttribute(String key, Object value) {
        // Runs before every attribute, so a default preset is in place before the first explicit
        // style is applied.
        ensureDefaultType();
        switch (key) {
            case "on":
                applyChecked(value);
                return;
            case "model":
                applyModelJson(value);
                return;
            case "disabled":
                applyDisabled(value);
                return;
            default:
                super.updateAttribute(key, value);
                return;
        }
    }
}
