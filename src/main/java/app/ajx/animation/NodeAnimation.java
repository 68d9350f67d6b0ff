package app.ajx.animation;

import android.util.LongSparseArray;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;
import app.ajx.util.DimenUtil;

/**
 * One relative animation of a page: driven by the scroll distance of the element it was added for,
 * it sets properties of the elements it was started on. Each element has key frames, a JSON object
 * of the properties it animates (transform.translateX/Y, transform.scaleX/Y, transform.rotate,
 * transform.originX/Y, opacity), each with an expression of x, the driving distance in standard
 * units. A stopped element goes back to its defaults.
 */
public class NodeAnimation {
    private static final String INPUT = "relativeScrollDistance";
    public final long nodeId;
    public final long animationId;
    public final IAjxContext context;
    public final String keyFrames;
    private final LongSparseArray<JSONObject> targets = new LongSparseArray<>();
    private final LongSparseArray<Boolean> reverses = new LongSparseArray<>();
    private float input;
    private boolean paused;

    public NodeAnimation(long nodeId, String keyFrames, long animationId, IAjxContext context) {
        this.nodeId = nodeId;
        this.keyFrames = keyFrames;
        this.animationId = animationId;
        this.context = context;
        Object start = AjxNode.defaultsByName.get(INPUT);
        this.input = start instanceof Number ? ((Number) start).floatValue() : 0;
    }

    /**
     * The element is animated with its key frames (the animation's own when none are given) from
     * now on; with autoReverses it goes back to its defaults when the animation pauses.
     */
    public void control(long nodeId, String keyFrames, boolean autoReverses) {
        try {
            targets.put(nodeId, new JSONObject(keyFrames != null ? keyFrames : this.keyFrames));
        } catch (JSONException e) {
            return;
        }
        reverses.put(nodeId, autoReverses);
        paused = false;
        apply(nodeId);
    }

    /** The driving value changed: every element takes the values of its key frames at it. */
    public void update(String property, Object value) {
        if (!INPUT.equals(property) || !(value instanceof Number)) {
            return;
        }
        input = ((Number) value).floatValue();
        refresh();
    }

    public void refresh() {
        if (paused) {
            return;
        }
        for (int i = 0; i < targets.size(); i++) {
            apply(targets.keyAt(i));
        }
    }

    /** One animated property gets a new expression for every element. */
    public void updateProperty(String property, Object value) {
        for (int i = 0; i < targets.size(); i++) {
            try {
                targets.valueAt(i).put(property, value);
            } catch (JSONException e) {
                return;
            }
        }
        refresh();
    }

    public void pause() {
        paused = true;
        for (int i = 0; i < targets.size(); i++) {
            if (reverses.get(targets.keyAt(i), false)) {
                reset(targets.keyAt(i));
            }
        }
    }

    public void resume() {
        paused = false;
        refresh();
    }

    /** Every element goes back to its defaults; the animation stays with them, paused. */
    public void stop() {
        paused = true;
        for (int i = 0; i < targets.size(); i++) {
            reset(targets.keyAt(i));
        }
    }

    public void stopNode(long nodeId) {
        if (targets.get(nodeId) != null) {
            reset(nodeId);
            targets.remove(nodeId);
            reverses.remove(nodeId);
        }
    }

    public void destroy() {
        stop();
        targets.clear();
        reverses.clear();
    }

    private void apply(long target) {
        JSONObject frames = targets.get(target);
        for (Iterator<String> keys = frames.keys(); keys.hasNext(); ) {
            String property = keys.next();
            String expression = frames.optString(property);
            if (ExpressionUtil.isValidExpression(expression)) {
                set(target, property, ExpressionUtil.evaluate(expression, input));
            }
        }
    }

    private void reset(long target) {
        JSONObject frames = targets.get(target);
        AjxNode node = context.getDomTree().findNode(target);
        for (Iterator<String> keys = frames.keys(); keys.hasNext(); ) {
            String property = keys.next();
            Object value = node == null ? null : node.getDefaultByName(property);
            set(target, property, value instanceof Number ? ((Number) value).floatValue() : "opacity".equals(property) ? 1 : 0);
        }
    }

    private void set(long target, String property, float value) {
        View view = context.getDomTree().getViewOfNode(target);
        if (view == null) {
            return;
        }
        switch (property) {
            case "transform.translateX":
                view.setTranslationX(DimenUtil.toPixel(value));
                break;
            case "transform.translateY":
                view.setTranslationY(DimenUtil.toPixel(value));
                break;
            case "transform.scaleX":
                view.setScaleX(value);
                break;
            case "transform.scaleY":
                view.setScaleY(value);
                break;
            case "transform.rotate":
                view.setRotation(value);
                break;
            case "transform.originX":
                view.setPivotX(value * view.getWidth());
                break;
            case "transform.originY":
                view.setPivotY(value * view.getHeight());
                break;
            case "opacity":
                view.setAlpha(value);
                break;
            default:
                break;
        }
    }
}
