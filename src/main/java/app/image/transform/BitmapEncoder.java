package app.image.transform;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import data.ByteArrayResource;

import app.image.request.ImageRequest;

import app.image.resource.ResourceRef;

public class BitmapEncoder implements ResourceTransformer {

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
  public ResourceRef transform(ResourceRef resource, ImageRequest request) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Bitmap bitmap = (Bitmap) resource.get();
    bitmap.compress(format, quality, baos);
    resource.close();
    return new ByteArrayResource(baos.toByteArray());
  }
}
