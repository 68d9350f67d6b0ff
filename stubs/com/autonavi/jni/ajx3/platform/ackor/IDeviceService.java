package com.autonavi.jni.ajx3.platform.ackor;

/**
 * Stand-in for the AJX3 engine's device service hooks (written from this repo's callers): the
 * host measures components and images for the engine's layout.
 */
public interface IDeviceService {

    interface IComponentMeasurement {
        float[] measure(String pagePath, String componentPath);
    }

    interface IImgMeasurement {
        float[] measure(String path, float width, int widthMode, float height, int heightMode, int pageId);
    }
}
