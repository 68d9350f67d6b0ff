/*
 * Stand-in for TRTC's statistics record (com.tencent.liteav:LiteAVSDK_TRTC): the app only passes it
 * through TRTCCloudListener.onStatistics, which the TRTCCloud stand-in never calls (it measures no
 * network).
 */
package com.tencent.trtc;

public class TRTCStatistics {
}
