/*
 * Glide transcoder that compresses a decoded bitmap into a byte array resource holding the encoded
 * image, JPEG at quality 100 unless another format and quality are given.
 */
package app.image.transform;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import data.ByteArrayResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapEncoder implements ResourceTranscoder {

  public final Bitmap.CompressFormat   format;
  public final int                     quality;

  public BitmapEncoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  @Override
  public Resource transcode(Resource resource, Options request) {
    // The source resource is recycled right after compressing, so its bitmap must not be used once
    // transcode returns; only the encoded bytes live on in the new resource.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Bitmap bitmap = (Bitmap) resource.get();
    bitmap.compress(format, quality, baos);
    resource.recycle();
    return new ByteArrayResource(baos.toByteArray());
  }
}
