/*
 * Registers an "audio" script module that forwards recording and playback commands to the
 * AudioRecorder service. The service is looked up through ServiceLocator on every call rather than
 * held. Destroying the module cancels any recording and stops playback.
 */
package com.normerio.raffaele.audio;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import ajxcontext.IAjxContext;

import audio.AudioRecorder;

import service.ServiceLocator;

@AjxModule("audio")
public class ModuleAudio extends AbstractModule {

    public ModuleAudio(IAjxContext context)
    {
        super(context);
    }

    @AjxMethod("cancelRecordFile")
    public void cancelRecordFile() {
        ServiceLocator.getService(AudioRecorder.class).cancelRecordFile();
    }


    @AjxMethod("startPlay")
    public void startPlay(String url, JsFunctionCallback callback) {

        // The lambda handed to the recorder is never null even when the script passes no callback;
        // events are delivered only if one was given.
        ServiceLocator.getService(AudioRecorder.class).startPlay(url, (event) -> {
            if (callback != null) {
                callback.callback(event);
            }
        });

    }

    @AjxMethod("startRecordFile")
    public void startRecordFile(String path, JsFunctionCallback callback) {

        ServiceLocator.getService(AudioRecorder.class).startRecordFile(path, (event) -> {
            if (callback != null) {
                callback.callback(event);
            }
        });
    }

    @AjxMethod("stopPlay")
    public void stopPlay() {
        ServiceLocator.getService(AudioRecorder.class).stopPlay();
    }

    @AjxMethod("stopRecordFile")
    public void stopRecordFile() {
        ServiceLocator.getService(AudioRecorder.class).stopRecordFile();
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();

        // Uses cancelRecordFile, not stopRecordFile, for a recording still open when the module
        // goes away.
        ServiceLocator.getService(AudioRecorder.class).cancelRecordFile();
        ServiceLocator.getService(AudioRecorder.class).stopPlay();

    }

}
