/*
 * Registers AudioModule as AudioComponent for BundleLifecycle and AudioRecorder, with 100400 and
 * true in both calls, so one class backs both interfaces.
 */
package app.componentregistry;

import com.normerio.raffaele.bundle.interfaces.BundleLifecycle;

import audio.AudioRecorder;
import media.audio.AudioModule;
import registry.ComponentRegistry;

public abstract class AudioRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(BundleLifecycle.class, "AudioComponent", AudioModule.class, 100400, true);
        ComponentRegistry.register(AudioRecorder.class, "AudioComponent", AudioModule.class, 100400, true);
    }
}
