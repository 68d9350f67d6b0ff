package uriloader;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads http and https {@link Uri}s through a loader for {@link GlideUrl} models.
 */
public class HttpUriLoader implements ModelLoader {

  /**
   * Matching is exact and case-sensitive. A Uri without a scheme gives null, which the set never
   * contains, so handles returns false.
   */
  public static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(
          Arrays.asList(
              "http",
              "https")));

  public static class Factory implements ModelLoaderFactory {
    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
    }
  }

  public final ModelLoader delegate;

  public HttpUriLoader(ModelLoader delegate) {
    this.delegate = delegate;
  }

  /**
   * @param model   A requested Uri model.
   * @param width   The width in pixels of the view or target the load is for.
   * @param height  The height in pixels of the view or target the load is for.
   * @param options The options to apply to the load.
   */
  public ModelLoader.LoadData buildUriLoadData(Uri model, int width, int height,
      Options options) {
    // The whole Uri string, query included, becomes the GlideUrl model. Size and options pass through
    // unchanged.
    return delegate.buildLoadData(new GlideUrl(model.toString()), width, height, options);
  }

  public boolean handles(Uri model) {
    return SUPPORTED_SCHEMES.contains(model.getScheme());
  }

  @Override
  public ModelLoader.LoadData buildLoadData(Object model, int width, int height,
      Options options) {
    // A model that is not a Uri fails this cast with ClassCastException.
    return buildUriLoadData((Uri) model, width, height, options);
  }

  @Override
  public boolean handles(Object model) {
    return handles((Uri) model);
  }
}
