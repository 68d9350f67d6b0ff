/*
 * Bridges TRTC SDK callbacks to JSON listeners. Each overridden TRTCCloudListener callback first
 * runs the base-class handler. If any listener is registered, it then packs the callback's
 * arguments into a map with an integer "event" code and passes every registered JsonEventListener
 * the JSON text that JsonParser builds from that map. The listener list is the only shared state;
 * adding, removing and every dispatch lock the list itself, so registration and delivery never
 * overlap. Bundle arguments stay out of every payload, byte-array payloads are decoded as UTF-8
 * text, and onStatistics sends no event at all.
 */
package app.trtc.events;

import android.os.Bundle;

import com.normerio.raffaele.parser.JsonParser;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import rtc.JsonEventListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the SDK callbacks one at a time. A callback that this class does not override produces
 * no JSON event from it.
 */
public abstract class TrtcEventDispatcher extends TRTCCloudListener {
    /**
     * Registered receivers in registration order, and each event reaches them in that order. The
     * list itself is the lock object for every read and write in this class, so other code that
     * touches it must hold the same monitor. Duplicates are kept, so a listener added twice
     * receives each event twice.
     */
    public final List<JsonEventListener> listeners = new ArrayList<>();

    /**
     * Appends while holding the list's monitor. If a dispatch loop is running on another thread,
     * this waits for it, so the new listener does not join a loop already in progress.
     */
    public void addListener(final JsonEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a listener added twice must be
     * removed twice. Removing a listener that is not registered does nothing. Like addListener,
     * this blocks while a dispatch loop holds the list.
     */
    public void removeListener(final JsonEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onAudioRouteChanged(final int newRoute, final int oldRoute) {
        // The base-class handler runs first and always, so its behaviour is kept even when nobody
        // is listening.
        super.onAudioRouteChanged(newRoute, oldRoute);
        // With no listeners, the method returns before building the map or any JSON. The lock is
        // released right after this check, so the list may change before the second lock below.
        // The loop then delivers to whoever is registered at that point, which may be nobody.
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        // The raw-typed map can mix Integer, Long, String, Boolean and List values. The
        // constructor argument is only a capacity hint, and the map grows if more keys are added.
        final Map eventData = new HashMap(5);
        // The "event" integer is how receivers tell callbacks apart. Each override in this class
        // uses a different code, so a newly added callback needs a code not already used here.
        eventData.put("event", 51);
        eventData.put("newRoute", newRoute);
        eventData.put("oldRoute", oldRoute);

        // Delivery happens while holding the list's monitor. addListener and removeListener on
        // other threads therefore wait until every listener's onEvent has returned, and one slow
        // listener delays them all. The map is serialized again for each listener, so each one
        // receives its own string built from the same entries.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onCameraDidReady() {
        super.onCameraDidReady();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        // The callback has no arguments, so the payload holds only the event code.
        final Map eventData = new HashMap(2);
        eventData.put("event", 29);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onCdnStreamStateChanged(final String url, final int streamState, final int code, final String msg, final Bundle args) {
        super.onCdnStreamStateChanged(url, streamState, code, msg, args);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(8);
        eventData.put("event", 43);
        // The URL goes out under "cdnUrl" and the stream state under "status", not under the
        // parameter names.
        eventData.put("cdnUrl", url);
        eventData.put("status", streamState);
        eventData.put("code", code);
        eventData.put("msg", msg);
        // not including args.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onConnectOtherRoom(final String param, final int errCode, final String errMsg) {
        super.onConnectOtherRoom(param, errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 10);
        // The param argument is sent under "userId", so receivers read it there.
        eventData.put("userId", param);
        // errCode and errMsg use the "code"/"error" key pair shared by most error-reporting
        // callbacks in this class.
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        // Carries only the event code; the callback has no arguments.
        final Map eventData = new HashMap(2);
        eventData.put("event", 26);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onConnectionRecovery() {
        super.onConnectionRecovery();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        // Carries only the event code, like the other connection-state callbacks in this class.
        final Map eventData = new HashMap(2);
        eventData.put("event", 28);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onDisConnectOtherRoom(final int errCode, final String errMsg) {
        super.onDisConnectOtherRoom(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        // Same "code"/"error" pair as onConnectOtherRoom, with no "userId" because this callback
        // receives none.
        eventData.put("event", 11);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onEnterRoom(final long elapsed) {
        super.onEnterRoom(elapsed);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(4);
        eventData.put("event", 5);
        // elapsed is a long, so the value is boxed as Long and sent under "result" unchanged.
        eventData.put("result", elapsed);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onError(final int errCode, final String errMsg, final Bundle extraInfo) {
        super.onError(errCode, errMsg, extraInfo);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        eventData.put("event", 3);
        // The error code and message go under "code" and "error". Warnings use the same two keys,
        // and only the event code tells the two apart.
        eventData.put("code", errCode);
        eventData.put("error", errMsg);
        // not including extraInfo.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onExitRoom(final int reason) {
        super.onExitRoom(reason);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(4);
        eventData.put("event", 7);
        // reason is forwarded as received, with no mapping.
        eventData.put("reason", reason);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onFirstAudioFrame(final String userId) {
        super.onFirstAudioFrame(userId);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(4);
        eventData.put("event", 19);
        // Only the user id is sent with this event code.
        eventData.put("userId", userId);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onFirstVideoFrame(final String userId, final int streamType, final int width, final int height) {
        super.onFirstVideoFrame(userId, streamType, width, height);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(8);
        // streamType, width and height pass through as ints next to userId. The size keys here are
        // "width"/"height", while onUserVideoSizeChanged uses "newWidth"/"newHeight".
        eventData.put("event", 18);
        eventData.put("userId", userId);
        eventData.put("streamType", streamType);
        eventData.put("width", width);
        eventData.put("height", height);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onLocalRecordBegin(final int errCode, final String storagePath) {
        super.onLocalRecordBegin(errCode, storagePath);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The recording callbacks all put their path under "path". Begin and complete put the
        // error code under "code", and the in-progress callback puts a duration there instead.
        eventData.put("event", 48);
        eventData.put("code", errCode);
        eventData.put("path", storagePath);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onLocalRecordComplete(final int errCode, final String recordPath) {
        super.onLocalRecordComplete(errCode, recordPath);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // Same "code"/"path" shape as the begin event; only the event code differs.
        eventData.put("event", 50);
        eventData.put("code", errCode);
        eventData.put("path", recordPath);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onLocalRecording(final long duration, final String storagePath) {
        super.onLocalRecording(duration, storagePath);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        eventData.put("event", 49);
        // duration is a long and is boxed as Long, so large values are not truncated to int.
        eventData.put("duration", duration);
        eventData.put("path", storagePath);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onMicDidReady() {
        super.onMicDidReady();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(2);
        // Carries only the event code; the callback has no arguments.
        eventData.put("event", 30);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onMissCustomCmdMsg(final String userId, final int cmdId, final int errCode, final int missed) {
        super.onMissCustomCmdMsg(userId, cmdId, errCode, missed);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(8);
        // cmdId and missed go out under their own names, and errCode goes under "code", as in the
        // other error-reporting callbacks.
        eventData.put("event", 33);
        eventData.put("userId", userId);
        eventData.put("cmdId", cmdId);
        eventData.put("code", errCode);
        eventData.put("missed", missed);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onNetworkQuality(final TRTCCloudDef.TRTCQuality localQuality, final ArrayList remoteQuality) {
        super.onNetworkQuality(localQuality, remoteQuality);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        // Builds one flat list with the local entry first, followed by the remote entries in the
        // SDK's order. For example, a non-null localQuality and two remote entries give a
        // three-element list with the local entry at index 0. With both absent, the list is empty,
        // so "quality" is never null.
        final List qualities = new ArrayList();
        // A null local entry is skipped, so receivers cannot rely on index 0 being local unless
        // localQuality was present.
        if (null != localQuality) {
            qualities.add(localQuality);
        }
        // A null or empty remote list adds nothing, which avoids calling addAll on null.
        if (null != remoteQuality && !remoteQuality.isEmpty()) {
            qualities.addAll(remoteQuality);
        }
        final Map eventData = new HashMap(4);
        eventData.put("event", 25);
        // The list holds SDK objects as they are; how their fields appear in the JSON depends on
        // JsonParser.
        eventData.put("quality", qualities);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onRecvCustomCmdMsg(final String userId, final int cmdId, final int seq, final byte[] message) {
        super.onRecvCustomCmdMsg(userId, cmdId, seq, message);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(8);
        eventData.put("event", 32);
        eventData.put("userId", userId);
        eventData.put("cmdId", cmdId);
        eventData.put("seq", seq);
        // The raw bytes are decoded as UTF-8 so the payload can be put in JSON as text. Byte
        // sequences that are not valid UTF-8 become replacement characters, so binary payloads do
        // not survive the round trip.
        eventData.put("message", new String(message, StandardCharsets.UTF_8));

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onRecvSEIMsg(final String userId, final byte[] data) {
        super.onRecvSEIMsg(userId, data);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        eventData.put("event", 34);
        eventData.put("userId", userId);
        // Decoded as UTF-8 exactly like the custom-command payload, with the same effect on
        // non-text bytes.
        eventData.put("message", new String(data, StandardCharsets.UTF_8));

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onRemoteAudioStatusUpdated(final String userId, final int status, final int reason, final Bundle extraInfo) {
        super.onRemoteAudioStatusUpdated(userId, status, reason, extraInfo);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(7);
        // status and reason are forwarded as received ints next to userId; extraInfo stays out.
        eventData.put("event", 23);
        eventData.put("userId", userId);
        eventData.put("status", status);
        eventData.put("reason", reason);
        // not including extraInfo.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onRemoteUserEnterRoom(final String userId) {
        super.onRemoteUserEnterRoom(userId);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(4);
        eventData.put("event", 13);
        // Only the joining user's id is sent.
        eventData.put("userId", userId);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(final String userId, final int reason) {
        super.onRemoteUserLeaveRoom(userId, reason);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 14);
        // The leaving user's id and the reason int are forwarded unchanged.
        eventData.put("userId", userId);
        eventData.put("reason", reason);
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onRemoteVideoStatusUpdated(final String userId, final int streamType, final int status, final int reason, final Bundle extraInfo) {
        super.onRemoteVideoStatusUpdated(userId, streamType, status, reason, extraInfo);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(8);
        // Like the audio status event, but it adds streamType so receivers can tell the video
        // streams of the same user apart.
        eventData.put("event", 22);
        eventData.put("userId", userId);
        eventData.put("streamType", streamType);
        eventData.put("status", status);
        eventData.put("reason", reason);
        // not including extraInfo.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onScreenCapturePaused() {
        super.onScreenCapturePaused();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(2);
        // Carries only the event code; the screen-capture pause, resume and start callbacks all
        // send bare codes.
        eventData.put("event", 45);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onScreenCaptureResumed() {
        super.onScreenCaptureResumed();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(2);
        // Carries only the event code.
        eventData.put("event", 46);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onScreenCaptureStarted() {
        super.onScreenCaptureStarted();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(2);
        // Carries only the event code.
        eventData.put("event", 44);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onScreenCaptureStopped(final int reason) {
        super.onScreenCaptureStopped(reason);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(2);
        // Only the event code is put in the map, so the reason argument reaches the base-class
        // call but not the listeners.
        eventData.put("event", 47);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        super.onSendFirstLocalAudioFrame();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(4);
        // Carries only the event code; the callback has no arguments.
        eventData.put("event", 21);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onSendFirstLocalVideoFrame(final int streamType) {
        super.onSendFirstLocalVideoFrame(streamType);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(4);
        eventData.put("event", 20);
        // streamType is the only argument, sent under its own name.
        eventData.put("streamType", streamType);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onSetMixTranscodingConfig(final int errCode, final String errMsg) {
        super.onSetMixTranscodingConfig(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The error code and message use the shared "code"/"error" keys.
        eventData.put("event", 39);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onStartPublishCDNStream(final int errCode, final String errMsg) {
        super.onStartPublishCDNStream(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The CDN publish start and stop callbacks use the same "code"/"error" keys and differ
        // only in event code.
        eventData.put("event", 37);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onStartPublishMediaStream(final String taskId, final int errCode, final String errMsg, final Bundle extraInfo) {
        super.onStartPublishMediaStream(taskId, errCode, errMsg, extraInfo);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 40);
        // taskId comes first, so receivers can match this result with the later update and stop
        // events that carry the same task id.
        eventData.put("taskId", taskId);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);
        // not including extraInfo.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onStartPublishing(final int errCode, final String errMsg) {
        super.onStartPublishing(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The error code and message use the shared "code"/"error" keys.
        eventData.put("event", 35);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onStopPublishCDNStream(final int errCode, final String errMsg) {
        super.onStopPublishCDNStream(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The error code and message use the shared "code"/"error" keys.
        eventData.put("event", 38);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onStopPublishMediaStream(final String taskId, final int errCode, final String errMsg, final Bundle extraInfo) {
        super.onStopPublishMediaStream(taskId, errCode, errMsg, extraInfo);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 42);
        // Same taskId/"code"/"error" shape as the start and update events for published media
        // streams.
        eventData.put("taskId", taskId);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);
        // not including extraInfo.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onStopPublishing(final int errCode, final String errMsg) {
        super.onStopPublishing(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The error code and message use the shared "code"/"error" keys.
        eventData.put("event", 36);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onSwitchRole(final int errCode, final String errMsg) {
        super.onSwitchRole(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The role-switch result goes under the shared "code"/"error" keys.
        eventData.put("event", 8);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onSwitchRoom(final int errCode, final String errMsg) {
        super.onSwitchRoom(errCode, errMsg);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The room-switch result goes under the same keys as the role switch; only the event code
        // differs.
        eventData.put("event", 9);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onTryToReconnect() {
        super.onTryToReconnect();
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(2);
        // Carries only the event code, like the connection-lost and recovery events.
        eventData.put("event", 27);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onUpdatePublishMediaStream(final String taskId, final int errCode, final String errMsg, final Bundle extraInfo) {
        super.onUpdatePublishMediaStream(taskId, errCode, errMsg, extraInfo);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 41);
        // taskId links this update with the start and stop events for the same published stream.
        eventData.put("taskId", taskId);
        eventData.put("code", errCode);
        eventData.put("error", errMsg);
        // not including extraInfo.
        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onUserAudioAvailable(final String userId, final boolean available) {
        super.onUserAudioAvailable(userId, available);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 17);
        eventData.put("userId", userId);
        // available is boxed as Boolean, so it serializes as a boolean rather than a number.
        eventData.put("available", available);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onUserSubStreamAvailable(final String userId, final boolean available) {
        super.onUserSubStreamAvailable(userId, available);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(5);
        // The sub-stream availability event has the same userId/available shape as the audio and
        // video availability events.
        eventData.put("event", 16);
        eventData.put("userId", userId);
        eventData.put("available", available);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onUserVideoAvailable(final String userId, final boolean available) {
        super.onUserVideoAvailable(userId, available);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 15);
        eventData.put("userId", userId);
        // The video availability event has the same userId/available shape as the audio and
        // sub-stream events.
        eventData.put("available", available);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onUserVideoSizeChanged(final String userId, final int streamType, final int newWidth, final int newHeight) {
        super.onUserVideoSizeChanged(userId, streamType, newWidth, newHeight);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(7);
        eventData.put("event", 24);
        eventData.put("userId", userId);
        eventData.put("streamType", streamType);
        // The new size goes under "newWidth"/"newHeight", which differ from the "width"/"height"
        // keys of the first-video-frame event.
        eventData.put("newWidth", newWidth);
        eventData.put("newHeight", newHeight);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onUserVoiceVolume(final ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, final int totalVolume) {
        super.onUserVoiceVolume(userVolumes, totalVolume);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        // A null list from the SDK is replaced by an empty one, so "userVolumes" always holds a
        // list. A non-null list is used as it is, not copied.
        final ArrayList useVolumes = (null == userVolumes) ? new ArrayList() : userVolumes;
        final Map eventData = new HashMap(5);
        eventData.put("event", 31);
        eventData.put("userVolumes", useVolumes);
        // totalVolume is forwarded unchanged next to the per-user list.
        eventData.put("totalVolume", totalVolume);

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onWarning(final int warningCode, final String warningMsg, final Bundle extraInfo) {
        super.onWarning(warningCode, warningMsg, extraInfo);
        synchronized (listeners) {
            if (listeners.isEmpty()) return;
        }
        final Map eventData = new HashMap(6);
        eventData.put("event", 4);
        // The warning code and text go under "code" and "error", the same keys as onError, so
        // receivers must check the event code to tell a warning from an error.
        eventData.put("code", warningCode);
        eventData.put("error", warningMsg);
        // not including extraInfo.

        synchronized (listeners) {
            for (final JsonEventListener listener : listeners) {
                listener.onEvent(JsonParser.toJson(eventData));
            }
        }
    }

    @Override
    public void onStatistics(final TRTCStatistics statis) {
        // Only the base-class handler runs here; no map is built, and listeners never receive
        // statistics.
        super.onStatistics(statis);
    }
}
