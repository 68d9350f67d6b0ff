/*
 * Ignores the string argument and returns a fresh, empty HashMap on each call.
 */
package app.map;

import java.util.HashMap;
import java.util.Map;

public class EmptyMapLookup implements MapLookup {
  @Override
  public Map lookup(String mapJson) {
    return new HashMap<>();
  }
}
