/*
 * Receives files handed over for further handling, such as cache trimming.
 */
package app.cache;

import java.io.File;

public interface FileSink {
  void accept(File file);
}
