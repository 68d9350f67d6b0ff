/*
 * Pairs an image's attribute map with the getter that builds its drawable.
 */
package app.image3;

import java.util.HashMap;

public class ImageRequest {

  public HashMap params;
  public AjxImageGetter getter;

  public ImageRequest(HashMap params, AjxImageGetter getter) {
    this.params = params;
    this.getter = getter;
  }
}
