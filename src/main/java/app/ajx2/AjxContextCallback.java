/*
 * Callback that receives an AJX context once it is ready.
 */
package app.ajx2;

import ajxcontext.IAjxContext;

/**
 * AJX 容器上下文回调接口
 */
public interface AjxContextCallback {

    void onContextReady(IAjxContext ajxContext);
}
