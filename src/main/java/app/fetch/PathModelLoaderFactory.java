package app.fetch;

import android.content.Context;
import android.net.Uri;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Glide's loader for PathModel: an AJX bundle file (path://) is read from the engine's file set,
 * an asset:// url from the app's assets, http(s) through Glide's url loader, and a content, file
 * or resource Uri (or a plain file path) through Glide's Uri loaders.
 */
public class PathModelLoaderFactory implements ModelLoaderFactory<PathModel, InputStream> {
    private final Context context;

    public PathModelLoaderFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader<PathModel, InputStream> build(MultiModelLoaderFactory factory) {
        return new Loader(factory.build(GlideUrl.class, InputStream.class), factory.build(Uri.class, InputStream.class));
    }

    @Override
    public void teardown() {
    }

    static final class Loader implements ModelLoader<PathModel, InputStream> {
        private final ModelLoader<GlideUrl, InputStream> urls;
        private final ModelLoader<Uri, InputStream> uris;

        Loader(ModelLoader<GlideUrl, InputStream> urls, ModelLoader<Uri, InputStream> uris) {
            this.urls = urls;
            this.uris = uris;
        }

        @Override
        public LoadData<InputStream> buildLoadData(PathModel model, int width, int height, Options options) {
            String url = model.url;
            ObjectKey key = new ObjectKey(model);
            if (url.startsWith("path://")) {
                return new LoadData<>(key, new BundleFileFetcher(url));
            }
            LoadData<InputStream> data;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                data = urls.buildLoadData(new GlideUrl(url), width, height, options);
            } else {
                data = uris.buildLoadData(toUri(url), width, height, options);
            }
            return data == null ? null : new LoadData<>(key, data.fetcher);
        }

        private static Uri toUri(String url) {
            if (url.startsWith("asset://")) {
                return Uri.parse("file:///android_asset/" + url.substring("asset://".length()));
            }
            if (url.startsWith("/")) {
                return Uri.fromFile(new File(url));
            }
            return Uri.parse(url);
        }

        @Override
        public boolean handles(PathModel model) {
            return model.url != null && !model.url.isEmpty();
        }
    }

    /** Reads a file of the AJX bundles (the engine's file set, patches first). */
    static final class BundleFileFetcher implements DataFetcher<InputStream> {
        private final String path;

        BundleFileFetcher(String path) {
            this.path = path;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            byte[] data = AjxFileInfo.getFileDataByPath(path);
            if (data == null) {
                callback.onLoadFailed(new FileNotFoundException(path));
            } else {
                callback.onDataReady(new ByteArrayInputStream(data));
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
