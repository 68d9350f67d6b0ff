/*
 * Glide RequestManager whose builders are ImageRequestBuilder and whose stored default options are
 * kept as ImageRequestOptions. Glide's asBitmap, asDrawable and load all create their builder
 * through as, so their casts hold.
 */
package imageloader;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options are stored only as ImageRequestOptions. Anything else is passed to apply on a new
        // instance, so the stored options keep the subclass type.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public ImageRequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder load(Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    @Override
    public ImageRequestBuilder as(Class resourceClass) {
        // Replaces the base factory, using glide and context inherited from RequestManager, with
        // this manager as the builder's owner.
        return new ImageRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }
}
