package app.cache;

import app.ajx.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Trims run one at a time on a single background thread, so accept() returns without waiting for
 * the disk work.
 */
public abstract class FileCache implements FileSink {

  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  static long totalSize(List<File> files) {
    long ret = 0;
    for (File f : files) {
      ret += f.length();
    }
    return ret;
  }

  /*
   * Given a file, touch it so the corresponding
   * last modify timestamp will be updated. Then
   * trim the cache directory(a.k.a the parent directory)
   * and remove files if no more space is available.
   */
  private void addFile(final File file) throws IOException {
    FileUtils.touch(file);
    FileCache.this.trim(FileUtils.listFiles(file.getParentFile()));
  }

  private void trim(final List<File> files) {
    long totalSize = totalSize(files);
    int size = files.size();
    // Files are checked in list order. The running totals drop only when delete() succeeds, so a
    // file that could not be removed still counts against later checks.
    for (File f : files) {
      if (!shouldKeep(f, totalSize, size)) {
        long fileSize = f.length();
        boolean success = f.delete();
        if (success) {
          --size;
          totalSize -= fileSize;
        }
      }
    }
  }

  @Override
  public void accept(File f) {
    executor.submit(new TrimTask(f));
  }

  private class TrimTask implements Callable<Void> {

    private final File file;

    private TrimTask(File file) {
      this.file = file;
    }

    @Override
    public Void call() throws IOException {
      FileCache.this.addFile(file);
      return null;
    }
  }

  protected abstract boolean shouldKeep(File file, long totalSize, int size);
}
