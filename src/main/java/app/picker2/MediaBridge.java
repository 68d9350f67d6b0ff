/*
 * Declares saving an image to the album from a bitmap or a file path, and PDF or image picking
 * that reports to a PickResultListener.
 */
package app.picker2;

import android.graphics.Bitmap;

public interface MediaBridge {

    boolean saveImageToAlbum(Bitmap bitmap);

    boolean saveImageToAlbum(String imagePath);

    void pickPdf(String requestUUID, PickResultListener pickResultListener);

    void pickImage(String requestUUID, PickResultListener pickResultListener);

}
