package media;

import android.app.Application;

import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import core.AjxContext;

/** A page whose script calls one module through the engine stand-in's entry. */
final class ScriptPage {
    final AjxContext page;
    private final String module;

    ScriptPage(Application app, String module) {
        this.module = module;
        page = new AjxContext(app, null, "path://" + module + ".page.js", null);
    }

    Object call(String method, Object... args) {
        return AjxScript.call(page, module, method, args);
    }

    /** A script function: keeps the JSON texts it is called with. */
    static final class Got implements JsFunctionCallback {
        final List<Object> all = new ArrayList<>();

        @Override
        public Object callback(Object... args) {
            Collections.addAll(all, args);
            return null;
        }

        Map<?, ?> map(int i) {
            return JsonParser.parseMap((String) all.get(i));
        }

        Map<?, ?> last() {
            return map(all.size() - 1);
        }
    }
}
