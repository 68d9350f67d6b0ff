/*
 * Stand-in for TRTC's video render view (com.tencent.liteav:LiteAVSDK_TRTC). The real view draws the
 * frames of a camera or a media server; this one is a plain FrameLayout that the TRTCCloud stand-in
 * records as the render target of a stream.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }
}
