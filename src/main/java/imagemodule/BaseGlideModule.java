package imagemodule;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The base of the app's Glide module: the app lists its components in code, so Glide reads no
 * modules from the manifest.
 */
public abstract class BaseGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
