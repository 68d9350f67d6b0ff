package property;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.normerio.raffaele.rtc.widget.RtcRemoteView;

import ajxcontext.IAjxContext;
import rtc.RtcEngine;
import service.ServiceLocator;

/**
 * The "rtc" widget's attributes. "uid" names whose video the widget shows: "local" for this
 * device's camera, any other value for that remote user's stream. The widget's video view is handed
 * to the engine under that id; when the id changes or is cleared, the engine drops the view it had
 * under the old one.
 */
public class RtcRemoteViewProperty extends WidgetProperty {

    private String mUid;

    public RtcRemoteViewProperty(RtcRemoteView view, IAjxContext context) {
        super(view, context);
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("uid".equals(key)) {
            bindUid(value == null ? null : String.valueOf(value));
        } else {
            super.updateAttribute(key, value);
        }
    }

    private void bindUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            uid = null;
        }
        if (TextUtils.equals(uid, mUid)) {
            return;
        }
        RtcEngine engine = ServiceLocator.get(RtcEngine.class);
        if (mUid != null) {
            engine.updateRtcView(mUid, null);
        }
        mUid = uid;
        if (uid != null) {
            engine.updateRtcView(uid, ((RtcRemoteView) mView).getVideoView());
        }
    }
}
