/*
 * Maps tag-like widget names to Android View subclasses in a ConcurrentHashMap that is filled once
 * during class initialization and exposed through one getter. Unlike the module table, the values
 * are Class objects, so callers get the type directly without a name lookup.
 */
package com.normerio.raffaele.component.register;

import android.view.View;

import com.normerio.raffaele.audio.AjxAudioWaveView;
import com.normerio.raffaele.lottie.core.Ajx3LottieView;
import com.normerio.raffaele.pdf.AjxPdfView;
import com.normerio.raffaele.rtc.widget.RtcRemoteView;
import com.normerio.raffaele.webview.page.AjxWebView;
import com.normerio.raffaele.widgets.ajx3switch.Ajx3Switch;
import com.normerio.raffaele.widgets.circlechart.Ajx3CircleChart;
import com.normerio.raffaele.widgets.navbar.Ajx3NavBar;
import com.normerio.raffaele.widgets.scaleimg.AjxScaleImg;
import com.normerio.raffaele.widgets.scan.AjxQRView;
import com.normerio.raffaele.widgets.switchx.Ajx3SwitchX;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p> 描述：内部Ajx的Widget组件注册 </p>
 */
public class AjxWidgetProvider {
    public static final int DEFAULT_VALUE = 0; // 默认值

    /**
     * ConcurrentHashMap rejects null keys and values, so get(null) throws NullPointerException
     * instead of returning null. The bound on View limits entries to view types at compile time.
     */
    private static final Map<String, Class<? extends View>> ALL_WIDGETS = new ConcurrentHashMap<>(); //所有Ajx Widget存放处

    static {
        ALL_WIDGETS.put("rtc", RtcRemoteView.class);
        ALL_WIDGETS.put("audiowave", AjxAudioWaveView.class);
        ALL_WIDGETS.put("scaleimg", AjxScaleImg.class);
        ALL_WIDGETS.put("pdf", AjxPdfView.class);
        ALL_WIDGETS.put("navbar", Ajx3NavBar.class);
        ALL_WIDGETS.put("switchx", Ajx3SwitchX.class);
        ALL_WIDGETS.put("webview", AjxWebView.class);
        // "switch" and "switchx" are separate keys for different classes, and matching is exact,
        // so neither request falls back to the other.
        ALL_WIDGETS.put("scan",AjxQRView.class);
        ALL_WIDGETS.put("lottie", Ajx3LottieView.class);
        ALL_WIDGETS.put("circlechart", Ajx3CircleChart.class);
        ALL_WIDGETS.put("switch", Ajx3Switch.class);
    }

    /**
     * 获取所有组件
     *
     * @return map
     */
    public static Map<String, Class<? extends View>> getAllWidget() {
        // Hands out the live map, so an entry a caller adds at runtime is visible to all other
        // callers.
        return ALL_WIDGETS;
    }
}
