/*
 * Contract for turning a string argument into a raw Map.
 */
package app.map;

import java.util.Map;

public interface MapLookup {
    Map lookup(String mapJson);
}
