package imageloader;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import m4.h_2;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void u(h_2 requestOptions) {
        // Options are stored only as ImageRequestOptions. Anything else is passed to a on a new
        // instance, so the stored options keep the subclass type.
        if (requestOptions instanceof ImageRequestOptions) {
            super.u(requestOptions);
        } else {
            super.u(new ImageRequestOptions().a(requestOptions));
        }
    }

    @Override
    public ImageRequestBuilder k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public ImageRequestBuilder p(Object model) {
        return (ImageRequestBuilder) super.p(model);
    }

    @Override
    public ImageRequestBuilder a(Class resourceClass) {
        // Builds the subclass directly, so callers receive an ImageRequestBuilder for any resource
        // class.
        return new ImageRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public ImageRequestBuilder i() {
        return (ImageRequestBuilder) super.i();
    }
}
