package com.autonavi.minimap.ajx3.widget.property;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import app.ajx.util.NumberUtils;

/**
 * Stand-in for the AJX3 engine's image key parser (written from this repo's callers): an image key
 * "linear-gradient(&lt;angle&gt;deg, &lt;colour&gt;, &lt;colour&gt;...)" (the angle may be left out: 180deg,
 * top to bottom, as in CSS) becomes the gradient over a box of the size; any other key none.
 */
public final class ShaderParser {
    private ShaderParser() {
    }

    public static Shader parse(String imageKey, float width, float height) {
        if (imageKey == null || !imageKey.trim().startsWith("linear-gradient(") || !imageKey.trim().endsWith(")")) {
            return null;
        }
        String body = imageKey.trim();
        body = body.substring("linear-gradient(".length(), body.length() - 1);
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0) {
                parts.add(body.substring(start, i).trim());
                start = i + 1;
            }
        }
        parts.add(body.substring(start).trim());
        double angle = 180;
        if (parts.get(0).endsWith("deg")) {
            angle = Double.parseDouble(parts.remove(0).replace("deg", "").trim());
        }
        if (parts.size() < 2) {
            return null;
        }
        int[] colors = new int[parts.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = NumberUtils.parseColor(parts.get(i));
        }
        double radians = Math.toRadians(angle);
        float dx = (float) Math.sin(radians) * width / 2;
        float dy = (float) -Math.cos(radians) * height / 2;
        return new LinearGradient(width / 2 - dx, height / 2 - dy, width / 2 + dx, height / 2 + dy, colors, null,
                Shader.TileMode.CLAMP);
    }
}
