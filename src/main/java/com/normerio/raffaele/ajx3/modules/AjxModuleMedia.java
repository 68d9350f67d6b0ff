package com.normerio.raffaele.ajx3.modules;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import ajxcontext.IAjxContext;

/**
 * "ajx.media": the media keys (a headset's buttons, play, pause...) for the page script. While the
 * script listens, the app holds the shared media session of MediaSessionHelper, and each key
 * event goes to the script as (action, keyCode); the page going away ends the listening.
 */
@AjxModule(value = "ajx.media")
public class AjxModuleMedia extends AbstractModule implements MediaSessionHelper.MediaKeyListener {
    private final Set<JsFunctionCallback> mKeyListeners = new LinkedHashSet<>();

    public AjxModuleMedia(IAjxContext context) {
        super(context);
    }

    @AjxMethod("addMediaKeyListener")
    public void addMediaKeyListener(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }
        if (mKeyListeners.isEmpty()) {
            MediaSessionHelper.register(getNativeContext().getApplicationContext(), this);
        }
        mKeyListeners.add(callback);
    }

    @Override
    public void onMediaKey(int action, int keyCode) {
        for (JsFunctionCallback listener : new ArrayList<>(mKeyListeners)) {
            listener.callback(action, keyCode);
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        mKeyListeners.clear();
        MediaSessionHelper.unregister(this);
    }
}
