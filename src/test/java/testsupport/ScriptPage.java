package testsupport;

import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ajxcontext.IAjxContext;
import core.AjxContext;

/**
 * A page of the app's own (no host page), whose script calls the app's modules through the engine
 * stand-in's entry, and JS actions as a script does, through the "js" module.
 */
public final class ScriptPage {
    public final IAjxContext page;

    public ScriptPage(String name) {
        page = new AjxContext(RuntimeEnvironment.getApplication(), null, "path://" + name + ".page.js", null);
    }

    public Object call(String module, String method, Object... args) {
        return AjxScript.call(page, module, method, args);
    }

    /** Runs the JS action ({"action": name, ...}); what it answers the script goes to the recorder. */
    public Got action(String json) {
        Got got = new Got();
        call("js", "action", json, got);
        return got;
    }

    /** A script function: keeps the first value of each call (JSON texts, mostly). */
    public static final class Got implements JsFunctionCallback {
        public final List<Object> values = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Object callback(Object... args) {
            values.add(args.length == 0 ? null : args[0]);
            return null;
        }

        public Object last() {
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }

        /** The last value, once there is one. */
        public Object await() {
            Waits.until(() -> !values.isEmpty());
            return last();
        }

        /** The (first) answer of a JS action, once it came. */
        public JSONObject reply() {
            await();
            try {
                return new JSONObject((String) values.get(0));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        public Map<?, ?> json(int i) {
            return JsonParser.parseMap((String) values.get(i));
        }

        public Map<?, ?> lastJson() {
            return json(values.size() - 1);
        }
    }
}
