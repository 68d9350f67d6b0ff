/*
 * Names cache files by the MD5 of the URI plus its short extension.
 */
package app.cache;

import android.text.TextUtils;

import app.codec.Md5Utils;

public class FileNameGenerator implements KeyGenerator {

  public FileNameGenerator() {
  }

  @Override
  public String generate(String imageUri) {
    String extension = extractExtension(imageUri);
    String name = Md5Utils.md5(imageUri);
    return TextUtils.isEmpty(extension) ? name : (name + "." + extension);
  }


  /**
   * Extracts file extension from image URI
   *
   * @param imageUri Image URI
   * @return File extension
   */
  private String extractExtension(String imageUri) {
    int dotPosition = imageUri.lastIndexOf('.');
    int slashPosition = imageUri.lastIndexOf('/');
    // An extension is kept only when the last dot follows the last slash and at most four
    // characters follow it. For "a/b.jpeg" the dot is at 3 and 3+6 > 8, giving "jpeg"; "a/b.abcde"
    // gives "".
    String extension = (dotPosition == -1 || dotPosition <= slashPosition || dotPosition + 2 + 4 <= imageUri.length()) ? (""
    )
        : (imageUri.substring(dotPosition + 1, imageUri.length()));
    return extension;
  }
}
