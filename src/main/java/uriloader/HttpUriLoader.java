package uriloader;

import android.net.Uri;

import uriloader.h_2;
import uriloader.n_2;
import uriloader.o_2;
import uriloader.r_2;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads http and https {@link Uri}s through a loader for {@link h_2} models.
 */
public class HttpUriLoader implements n_2 {

  /**
   * Matching is exact and case-sensitive. A Uri without a scheme gives null, which the set never
   * contains, so handles returns false.
   */
  public static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(
          Arrays.asList(
              "http",
              "https")));

  public static class Factory implements o_2 {
    @Override
    public n_2 d(r_2 multiFactory) {
      return new HttpUriLoader(multiFactory.d(h_2.class, InputStream.class));
    }
  }

  public final n_2 delegate;

  public HttpUriLoader(n_2 delegate) {
    this.delegate = delegate;
  }

  /**
   * @param model   A requested Uri model.
   * @param width   The width in pixels of the view or target the load is for.
   * @param height  The height in pixels of the view or target the load is for.
   * @param options The options to apply to the load.
   */
  public n_2.a_2 buildUriLoadData(Uri model, int width, int height,
      v3.h_2 options) {
    // The whole Uri string, query included, becomes the h_2 model. Size and options pass through
    // unchanged.
    return delegate.b(new h_2(model.toString()), width, height, options);
  }

  public boolean handles(Uri model) {
    return SUPPORTED_SCHEMES.contains(model.getScheme());
  }

  @Override
  public n_2.a_2 b(Object model, int width, int height,
      v3.h_2 options) {
    // A model that is not a Uri fails this cast with ClassCastException.
    return buildUriLoadData((Uri) model, width, height, options);
  }

  @Override
  public boolean a(Object model) {
    return handles((Uri) model);
  }
}
