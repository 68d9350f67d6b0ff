/*
 * Answers engine component-measurement requests by returning whatever float array
 * FloatProviderHolder gives for the page and component paths.
 */
package app.image;

import com.autonavi.jni.ajx3.platform.ackor.IDeviceService;

import app.ajx.view.FloatProviderHolder;

public class ComponentMeasurer implements IDeviceService.IComponentMeasurement {
    @Override
    public float[] measure(String pagePath, String componentPath) {
        float[] result = FloatProviderHolder.queryFloats(pagePath, componentPath);
        return result;
    }
}
