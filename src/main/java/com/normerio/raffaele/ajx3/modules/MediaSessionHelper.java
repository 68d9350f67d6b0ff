/*
 * Keeps one process-wide media session that delivers hardware media-button key events to a shared
 * set of listeners. register adds a listener and rebuilds the session, and unregister releases the
 * session once no listener remains. The session callback reports each key event's action and key
 * code to every listener. All state is static, so every caller shares one session and one listener
 * set.
 */
package com.normerio.raffaele.ajx3.modules;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.view.KeyEvent;

import java.util.HashSet;
import java.util.Set;

public abstract class MediaSessionHelper{
    public interface MediaKeyListener {
        void onMediaKey(int action, int keyCode);
    }

    public static MediaSession session;
    /**
     * A HashSet, so registering the same listener twice stores it once and a single unregister
     * removes it.
     */
    public static Set<MediaKeyListener> callbacks = new HashSet<>();
    public static void refreshSession(Context context){
        // Always releases first, so each call yields a fresh session, and builds one only while at
        // least one listener remains.
        releaseSession();
        if (callbacks.size()>0){
            createSession(context);
        }
    }
    public static void releaseSession() {
        if (session==null){
            return;
        }
        // The callback is cleared and the session deactivated before release, and the field is
        // reset so createSession builds a new one next time.
        session.setCallback(null);
        session.setActive(false);
        session.release();
        session = null;
    }

    public static void createSession(Context context) {
        if (session==null){
            session = new MediaSession(context, MediaSessionHelper.class.getName());
            session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            PlaybackState state = new PlaybackState.Builder().setActions(823L).build();
            session.setPlaybackState(state);
            session.setCallback(new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                    String intentAction = mediaButtonIntent.getAction();
                    if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                        KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        if (keyEvent != null) {
                            for (MediaKeyListener listener:getCallbacks()){
                                listener.onMediaKey(keyEvent.getAction(),keyEvent.getKeyCode());
                            }
                            // Consumes the event once listeners have seen it; other intents, or
                            // ones without a key event, fall through to default handling.
                            return true;
                        }
                    }
                    return super.onMediaButtonEvent(mediaButtonIntent);
                }
            });
        }
        // Activates the session even when it already existed but was inactive.
        if (!session.isActive()) {
            session.setActive(true);
        }
    }


    public static void register(Context context, MediaKeyListener callback) {
        if (callback!=null){
            callbacks.add(callback);
            refreshSession(context);
        }
    }

    public static void unregister(MediaKeyListener callback) {
        if (callback!=null){
            callbacks.remove(callback);
            if (callbacks.size()==0){
                releaseSession();
            }
        }
    }

    public static Set<MediaKeyListener> getCallbacks(){
        return callbacks;
    }
}
