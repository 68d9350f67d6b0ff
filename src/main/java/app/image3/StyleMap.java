/*
 * Wraps a raw map of style values in its own type.
 */
package app.image3;

import java.util.HashMap;

public class StyleMap {

  public HashMap map;

  public StyleMap(HashMap map) {
    this.map = map;
  }
}
