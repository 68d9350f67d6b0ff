package handler;

import android.view.View;

import com.autonavi.jni.ajx3.dom.JsDomEventFrameInit;

import java.util.List;

import ajx.view.node.FrameNode;
import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;

/**
 * Lays out a frame element anew: as when they were added, its first child shows and the others
 * are hidden.
 */
public class FrameHandler {
    private final IAjxContext context;

    public FrameHandler(IAjxContext context) {
        this.context = context;
    }

    public boolean initFrame(JsDomEventFrameInit event) {
        AjxNode node = context.getDomTree().findNode(event.nodeId);
        if (!(node instanceof FrameNode)) {
            return false;
        }
        List<?> children = node.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            View view = ((AjxNode) children.get(i)).getView();
            if (view != null) {
                view.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }
        }
        return true;
    }

    public void release() {
    }
}
