package app.image.transform;

import android.content.res.Resources;

import app.image.bitmap.ResourceUtils;

import app.util.Preconditions;

import app.image.request.ImageRequest;

import app.image.resource.ResourceRef;

public class ResourceBitmapTransformer implements ResourceTransformer {

  public final Resources resources;

  public ResourceBitmapTransformer(Resources resources) {
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Override
  public ResourceRef transform(ResourceRef resource, ImageRequest request) {
    return ResourceUtils.toBitmapRef(resources, resource);
  }
}
