/*
 * Lets script code pick images or PDFs through the MediaBridge service and get the result back as
 * one JSON string, {"code": ..., "data": ...}. Both methods pass the raw args string to the bridge
 * and wait for its (code, list) callback. pickImage also parses args locally, only to learn
 * whether each picked file path must be replaced by the file's Base64 content before the reply.
 * That image reply is built inside a task handed to AjxComponentRegistry.execute, while the PDF
 * reply is built directly in the bridge's callback.
 */
package com.normerio.raffaele.picker;

import registry.AjxComponentRegistry;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.parser.JsonParser;
import com.normerio.raffaele.picker.image.ImagePickerParam;
import com.normerio.raffaele.picker.interfaces.bean.MediaItemBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.Base64FileReader;

import ajxcontext.IAjxContext;

import app.picker2.MediaBridge;

import service.ServiceLocator;

@AjxModule("mediastore")
public class ModuleMediaStore extends AbstractModule {

    @AjxMethod("pickImage")
    public void pickImage(String args, final JsFunctionCallback callback) {
        ImagePickerParam param = ImagePickerParam.parse(args);
        // Args that parse to null count as "no Base64", so paths are returned unchanged.
        final boolean isReturnBase64 = param != null && param.isBase64();
        MediaBridge mediaBridge = ServiceLocator.get(MediaBridge.class);
        // The bridge receives the unparsed args string, not the parsed param.
        mediaBridge.pickImage(args, (item, list) -> {
            callJs(item, list, isReturnBase64, callback);
        });
    }

    public ModuleMediaStore(IAjxContext ajxContext) {
        super(ajxContext);
    }

    private void callJs(final int code, final List<MediaItemBean> list,
                        boolean isReturnBase64, final JsFunctionCallback callback) {
        // With no callback the picked result is dropped, though the picker UI has already run.
        if (callback == null) {
            return;
        }

        AjxComponentRegistry.getInstance().execute(() -> {
            if (isReturnBase64) {
                for (MediaItemBean bean : list) {
                    // Overwrites each bean's file path in place with the encoded content, so
                    // "data" carries file contents instead of paths.
                    bean.setFile(Base64FileReader.readFileAsBase64(new File(bean.getFile())));
                }
            }
            Map<String, Object> map = new HashMap<>(4);
            map.put("code", code);
            // "data" is serialised on its own first, so the outer JSON holds it as a nested JSON
            // string rather than an array.
            map.put("data", JsonParser.toJson(list));
            callback.callback(JsonParser.toJson(map));
        });
    }

    @AjxMethod("pickPdf")
    public void pickPdf(String args, final JsFunctionCallback callback) {
        // Unlike pickImage, a missing callback here stops the picker from being opened at all.
        if (callback == null) {
            return;
        }
        MediaBridge mediaBridge = ServiceLocator.get(MediaBridge.class);
        mediaBridge.pickPdf(args, (code, list) -> {
            Map<String, Object> map = new HashMap<>(4);
            map.put("code", code);
            map.put("data", JsonParser.toJson(list));
            callback.callback(JsonParser.toJson(map));
        });
    }

}
