package component;

import android.view.View;

import com.autonavi.jni.ajx3.core.JsRuntime;

import java.util.Map;

import app.ajx.view.ViewFactory;
import app.registry.ProviderLookup;
import registry.AjxComponentRegistry;

/**
 * The app's own AJX components: the modules of AjxModuleProvider go to the engine under their
 * script names, the widgets of AjxWidgetProvider to ViewFactory under their tags.
 */
public class DefaultComponentRegistry implements AjxComponentRegistry.Components {

    @Override
    public void registerComponents() {
        JsRuntime.get().getModules().registerAll(ProviderLookup.loadModules());
        Map<String, Class<? extends View>> widgets = ProviderLookup.loadWidgets();
        if (widgets != null) {
            for (Map.Entry<String, Class<? extends View>> widget : widgets.entrySet()) {
                ViewFactory.registerViewClass(widget.getKey(), widget.getValue());
            }
        }
    }
}
