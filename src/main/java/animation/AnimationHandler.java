package animation;

import android.util.LongSparseArray;

import com.autonavi.jni.ajx3.dom.JsDomEventAnimation;
import com.autonavi.jni.ajx3.dom.JsDomEventAnimationGroup;

import ajxcontext.IAjxContext;

/**
 * Keeps the page's element animations (events 27 to 36): each animation id with its element and
 * its state, moved by the script's start, play, pause, resume and stop. An animation may play
 * while it is known and its page is active.
 */
public class AnimationHandler {
    private static final int READY = 0;
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;
    private static final int STOPPED = 3;
    private final IAjxContext context;
    private final LongSparseArray<long[]> animations = new LongSparseArray<>();

    public AnimationHandler(IAjxContext context) {
        this.context = context;
    }

    /** The element of the animation, or 0 for an unknown animation. */
    public long getAnimationNodeId(long animationId) {
        long[] animation = animations.get(animationId);
        return animation == null ? 0 : animation[0];
    }

    public boolean isAnimationAllowed(long animationId, IAjxContext context) {
        return context != null && context.isActive() && animations.get(animationId) != null;
    }

    public boolean init(JsDomEventAnimation event, IAjxContext context) {
        animations.put(event.animationId, new long[]{event.nodeId, READY});
        return true;
    }

    public boolean start(JsDomEventAnimation event) {
        return move(event.animationId, -1, RUNNING);
    }

    public boolean play(long animationId, IAjxContext context) {
        return move(animationId, -1, RUNNING);
    }

    public boolean pause(long animationId, IAjxContext context) {
        return move(animationId, RUNNING, PAUSED);
    }

    public boolean resume(long animationId, IAjxContext context) {
        return move(animationId, PAUSED, RUNNING);
    }

    public boolean stop(long animationId, IAjxContext context) {
        return move(animationId, -1, STOPPED);
    }

    /** The animation's values changed; it goes on in the state it is in. */
    public boolean update(long animationId, IAjxContext context) {
        return animations.get(animationId) != null;
    }

    public boolean group(JsDomEventAnimationGroup event, IAjxContext context) {
        boolean all = event.animationIds != null;
        for (int i = 0; all && i < event.animationIds.length; i++) {
            all = play(event.animationIds[i], context);
        }
        return all;
    }

    public boolean groupStop(JsDomEventAnimationGroup event, IAjxContext context) {
        boolean all = event.animationIds != null;
        for (int i = 0; all && i < event.animationIds.length; i++) {
            all = stop(event.animationIds[i], context);
        }
        return all;
    }

    /** Moves a known animation from the state from (any, for -1) to the state to. */
    private boolean move(long animationId, int from, int to) {
        long[] animation = animations.get(animationId);
        if (animation == null || (from != -1 && animation[1] != from)) {
            return false;
        }
        animation[1] = to;
        return true;
    }

    public void destroy() {
        animations.clear();
    }
}
