/*
 * Keeps the node animations of one script context and reacts to DOM animation events. addAnimation
 * creates and registers a NodeAnimation, startAnimation drives a registered one,
 * removeAnimationNode stops it on a node, and removeAnimation destroys and unregisters it. Two
 * maps share the same NodeAnimation objects, one keyed by animation id and one by node id and then
 * animation id, and creating or removing must keep both in step. Handlers that need a node's view
 * post their work to the tree's root view when that view does not exist yet. An animation must be
 * added before it is started, because control skips unknown ids.
 */
package app.ajx.animation;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.autonavi.jni.ajx3.core.JsContextRef;
import com.autonavi.jni.ajx3.dom.JsDomEventRelativeAnimation;
import com.autonavi.jni.ajx3.dom.JsDomRelativeAnimation;

import app.ajx.node.AjxDomTree;
import app.ajx2.AjxEngine;

import ajxcontext.IAjxContext;

import app.ajx.module.ContextModule;

public class RelativeAnimationManager extends ContextModule {
    
    /**
     * Maps animation id to animation; control, stop, pause, resume and stopAll all look animations
     * up here.
     */
    public LongSparseArray<NodeAnimation> animationsById;
    
    /**
     * Maps node id to a map of animation id to animation, which lets property updates reach every
     * animation bound to a node. Example: animation 7 on node 3 is stored as 3 → {7 → A}.
     */
    public LongSparseArray<LongSparseArray<NodeAnimation>> nodeAnimations;
    
    public RelativeAnimationManager(IAjxContext context) {
        super(context);
        animationsById = new LongSparseArray<>();
        nodeAnimations = new LongSparseArray<>();
    }
    
    /**
     * Function: startAnimation
     * Description: react to start relativeAnimation event
     * it is not controlled
     */
    public boolean startAnimation(final AjxDomTree domTree, JsDomEventRelativeAnimation relativeAnimationParam) {
        // Runs controlAnimation at once if the node already has a view. Otherwise it posts the
        // call to the root view's message queue so it runs on a later pass, when the view may
        // exist. Returns false only when the event carries no animation.
        final long nodeId = relativeAnimationParam.nodeId;
        final long animationId = relativeAnimationParam.animationId;
        final JsDomRelativeAnimation relativeAnimation = relativeAnimationParam.relativeAnimation;
        if(relativeAnimation == null) {
            return false;
        }
        if(domTree.getViewOfNode(nodeId) != null) {
            controlAnimation(animationId, nodeId, relativeAnimation.keyFrames, relativeAnimation.option);
        } else {
            domTree.getView().post(new Runnable() {
                @Override
                public void run() {
                    controlAnimation(animationId, nodeId, relativeAnimation.keyFrames, relativeAnimation.option);
                }
            });
        }
        return true;
    }
    
    /**
     * Function: addAnimation
     * Description: react to addAnimation event
     * it is controlled
     * args:
     *      nodeId: the animation bind to the node
     *      animationId: the animationId is unique, so we can find the animation form the animationId
     */
    public boolean addAnimation(final AjxDomTree domTree, JsDomEventRelativeAnimation relativeAnimationParam) {
        // Uses the same deferral as startAnimation but creates the animation, taking only the
        // keyframes from the event.
        final long nodeId = relativeAnimationParam.nodeId;
        final long animationId = relativeAnimationParam.animationId;
        final JsDomRelativeAnimation relativeAnimation = relativeAnimationParam.relativeAnimation;
        if(relativeAnimation == null) {
            return false;
        }
        final String keyFrames = relativeAnimation.keyFrames;
        
        if(domTree.getViewOfNode(nodeId) != null) {
            createAnimation(nodeId, keyFrames, animationId, context);
        } else {
            domTree.getView().post(new Runnable() {
                @Override
                public void run() {
                    createAnimation(nodeId, keyFrames, animationId, context);
                }
            });
        }
        return true;
    }
    
    /**
     * Function: pauseAll
     * Description: pause all of animations
     */
    public void pauseAll() {
        if(animationsById == null) {
            return;
        }
        // Pauses every registered animation, whatever node it is bound to; controlAnimation calls
        // this when the option is 1.
        for(int i = 0; i < animationsById.size(); i++) {
            long key = animationsById.keyAt(i);
            animationsById.get(key).pause();
        }
    }
    
    /**
     * Function: resumeAll
     * Description: resume all of animations
     */
    public void resumeAll() {
        if(animationsById == null) {
            return;
        }
        for(int i = 0; i < animationsById.size(); i++) {
            long key = animationsById.keyAt(i);
            animationsById.get(key).resume();
        }
    }
    
    /**
     * Function: controlAnimation
     * Description: react to an animation
     */
    public final void controlAnimation(final long animationId, final long nodeId, final String keyFrames, final int option) {
        // Example: option 1 pauses every registered animation, the target included, and then
        // controls the target with autoReverses true; any other option leaves the others running
        // and passes false. Empty keyframes or an unknown id do nothing.
        if (TextUtils.isEmpty(keyFrames)) {
            return;
        }
        boolean autoReverses = false;
        if (1 == option) {
            autoReverses = true;
            //自动暂停其他动画,自动回退
            pauseAll();
        }
        NodeAnimation targetAnimation = animationsById.get(animationId);
        if (targetAnimation != null) {
            targetAnimation.control(nodeId, keyFrames, autoReverses);
        }
    }
    
    /**
     * Function: createAnimation
     * Description: create instance of animation when it need to bind a node
     */
    public final void createAnimation(long nodeId, String keyFrames, long animationId, IAjxContext pageContext) {
        if(TextUtils.isEmpty(keyFrames)) {
            return;
        }
        // Creation is skipped when the page has no JS context or its DOM tree is missing or
        // destroyed, so no animation is registered for a dead page.
        JsContextRef jsContextRef = pageContext.getJsContextRef();
        if(jsContextRef == null) {
            return;
        }
        if(AjxEngine.getDomTree(jsContextRef.shadow()) == null
                || AjxEngine.getDomTree(jsContextRef.shadow()).isDestroyed()) {
            return;
        }
        
        // Registers the animation in both maps; an existing entry with the same animation id is
        // overwritten in each without being destroyed.
        final NodeAnimation animationObject = new NodeAnimation(nodeId, keyFrames, animationId, pageContext);
        animationsById.put(animationId, animationObject);
        LongSparseArray<NodeAnimation> nodeAnimsLongSparseArr = nodeAnimations.get(nodeId);
        // The per-node map is created on the node's first animation and written back on every
        // call.
        if(nodeAnimsLongSparseArr == null) {
            nodeAnimsLongSparseArr = new LongSparseArray<>();
        }
        nodeAnimsLongSparseArr.put(animationId, animationObject);
        nodeAnimations.put(nodeId, nodeAnimsLongSparseArr);
    }
    
    /**
     * Function: stopNodeAnimation
     * Description: stop animation
     */
    public final void stopNodeAnimation(long animationId,final long nodeId) {
        // Stops the animation only on the given node, and the animation stays registered in both
        // maps.
        NodeAnimation animation = animationsById.get(animationId);
        if(animation != null) {
            animation.stopNode(nodeId);
        }
    }
    
    /**
     * Refreshes the animations bound to the node, or updates the given property on them.
     */
    public void updateAnimationNodes(long nodeId, String property, Object value) {
        // A null property refreshes each animation bound to the node; otherwise the property and
        // value go to update. Nodes with no animations are ignored.
        LongSparseArray<NodeAnimation> nodeAnimsLongSparseArr = nodeAnimations.get(nodeId);
        if(nodeAnimsLongSparseArr == null) {
            return;
        }
        for(int i = 0; i < nodeAnimsLongSparseArr.size(); i++) {
            long key = nodeAnimsLongSparseArr.keyAt(i);
            NodeAnimation anim = nodeAnimsLongSparseArr.get(key);
            if(property == null) {
                anim.refresh();
            } else {
                anim.update(property, value);
            }
        }
    }
    
    /**
     * Function: removeAnimationNode
     * Description: react to removeAnimationNode event
     */
    public boolean removeAnimationNode(final AjxDomTree domTree,JsDomEventRelativeAnimation relativeAnimationParam) {
        final long nodeId = relativeAnimationParam.nodeId;
        final long animationId = relativeAnimationParam.animationId;
        // Like the other event handlers, this returns true even when the animation id is unknown.
        if(domTree.getViewOfNode(nodeId) != null) {
            stopNodeAnimation(animationId, nodeId);
        } else {
            domTree.getView().post(new Runnable() {
                @Override
                public void run() {
                    stopNodeAnimation(animationId, nodeId);
                }
            });
        }
        return true;
    }
    
    /**
     * Function: removeAnimation
     * Description: react to removeAnimation
     */
    public boolean removeAnimation(long animationId) {
        // Destroys the animation and removes its id from the id map and from every node's map;
        // node maps left empty stay in nodeAnimations. Example: 3 → {7 → A} becomes 3 → {} after
        // removing 7. Returns true even for unknown ids.
        NodeAnimation anim = animationsById.get(animationId);
        if(anim != null) {
            anim.destroy();
        }
        animationsById.remove(animationId);
        for(int i = 0; i < nodeAnimations.size(); i++) {
            long key = nodeAnimations.keyAt(i);
            LongSparseArray<NodeAnimation> nodeAnimsLongSparseArr = nodeAnimations.get(key);
            if(nodeAnimsLongSparseArr != null) {
                nodeAnimsLongSparseArr.remove(animationId);
            }
        }
        return true;
    }
    
    /**
     * Function: updateAnimationProperty
     * Description: update property of animation
     */
    public void updateAnimationProperty(long nodeId, String property, Object value) {
        // Unlike updateAnimationNodes, a null property is passed straight to updateProperty on
        // each animation of the node.
        LongSparseArray<NodeAnimation> nodeAnimsLongSparseArr = nodeAnimations.get(nodeId);
        if(nodeAnimsLongSparseArr  == null) {
            return;
        }
        for(int i = 0; i < nodeAnimsLongSparseArr.size(); i++) {
            long key = nodeAnimsLongSparseArr.keyAt(i);
            NodeAnimation anim = nodeAnimsLongSparseArr.get(key);
            anim.updateProperty(property, value);
        }
    }
    
    /**
     * Function: stopAll
     * Description: stop all of animations
     */
    public void stopAll() {
        // Stops every animation but keeps each one registered; removeAnimation is the path that
        // destroys and unregisters.
        if(animationsById == null) {
            return;
        }
        for(int i = 0; i < animationsById.size(); i++) {
            long key = animationsById.keyAt(i);
            animationsById.get(key).stop();
        }
    }
}
