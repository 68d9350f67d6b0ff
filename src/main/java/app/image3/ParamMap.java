/*
 * Wraps a raw map of parameters in its own type.
 */
package app.image3;

import java.util.HashMap;

public class ParamMap {

  public HashMap map;

  public ParamMap(HashMap map) {
    this.map = map;
  }
}
