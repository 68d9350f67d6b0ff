/*
 * Trimming policy that deletes files, in list order, while the running total size exceeds the
 * positive byte limit.
 */
package app.cache;

import java.io.File;

public class SizeLimitedCache extends FileCache {

  private final long maxSize;


  public SizeLimitedCache(long maxSize) {
    if (maxSize <= 0) {
      throw new IllegalArgumentException("Max size must be positive number!");
    }
    this.maxSize = maxSize;
  }


  @Override protected boolean shouldKeep(File file, long totalSize, int size) {
    return totalSize <= maxSize;
  }
}
