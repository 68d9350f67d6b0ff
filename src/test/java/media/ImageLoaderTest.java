package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import image.ImageLoaderAdapter;
import image.loader.ImageLoadCallback;
import image.loader.ImageLoader;
import loader.LoadCallback;
import service.ServiceLocator;
import testsupport.Waits;

/** The image loader component (Glide with the app's module) as the app and the engine use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ImageLoaderTest {
    /**
     * The Robolectric application; its cache dir holds every file these tests write and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Records each callback outcome in arrival order, with a failure stored as the string "failed"
     * so one list holds both kinds; tests wait for it to become non-empty and then read element 0.
     */
    static final class Got<T> implements ImageLoadCallback<T> {
        final List<Object> results = new ArrayList<>();

        @Override
        public void onSuccess(T object) {
            results.add(object);
        }

        @Override
        public void onFailure() {
            results.add("failed");
        }
    }

    /**
     * Writes a solid blue ARGB bitmap of the given size as a PNG under the fixed name picture.png,
     * so each call overwrites the last file; the tests use 40 x 30.
     */
    private File png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void loadsFilesAndSvgForTheAppAndTheEngine() throws Exception {
        ImageLoader loader = ServiceLocator.get(ImageLoader.class);
        File png = png(40, 30);

        Got<Bitmap> bitmap = new Got<>();
        loader.loadBitmap(png.getAbsolutePath(), 7, bitmap);
        Waits.until(() -> !bitmap.results.isEmpty());
        assertEquals(40, ((Bitmap) bitmap.results.get(0)).getWidth());

        MockWebServer server = new MockWebServer();
        // The single queued response carries the same PNG bytes, so the remote load decodes a 40 x
        // 30 picture and its height of 30 shows it was decoded, not just fetched.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(png.toPath()))));
        Got<Bitmap> remote = new Got<>();
        loader.loadBitmap(server.url("/p.png").toString(), remote);
        Waits.until(() -> !remote.results.isEmpty());
        assertEquals(30, ((Bitmap) remote.results.get(0)).getHeight());
        // Shut down only after the result has arrived, since the load runs asynchronously against
        // this server.
        server.shutdown();

        File svg = new File(app.getCacheDir(), "shape.svg");
        // A 20 x 10 SVG whose red rectangle covers only the right half (x from 10 to 20), so the
        // drawn bitmap has red at (15, 5) and transparent 0 at (5, 5) on the left.
        Files.write(svg.toPath(), ("<?xml version=\"1.0\"?><svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" "
                + "height=\"10\"><rect x=\"10\" y=\"0\" width=\"10\" height=\"10\" fill=\"#ff0000\"/></svg>")
                .getBytes(StandardCharsets.UTF_8));
        Got<Bitmap> vector = new Got<>();
        loader.loadBitmap("file://" + svg.getAbsolutePath(), vector);
        Waits.until(() -> !vector.results.isEmpty());
        Bitmap drawn = (Bitmap) vector.results.get(0);
        assertEquals(20, drawn.getWidth());
        assertEquals(Color.RED, drawn.getPixel(15, 5));
        assertEquals(0, drawn.getPixel(5, 5));

        // The engine's provider: view, url, width, height, then the page's id.
        List<Object> engine = new ArrayList<>();
        // The adapter takes the same PNG and hands its callback a Drawable rather than a Bitmap.
        new ImageLoaderAdapter().loadDrawable(new ImageView(app), png.getAbsolutePath(), 20, 15, 3, new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                engine.add(result);
            }

            @Override
            public void onFailure() {
                engine.add("failed");
            }
        });
        Waits.until(() -> !engine.isEmpty());
        assertTrue(engine.get(0) instanceof Drawable);

        // Sizes are read off the main thread, as the engine's layout does; path:// is a bundle file.
        AjxFileInfo.load(new AjxFileInfo("ajx_file_base", app.getCacheDir().getPath(), ""), app.getAssets());
        // supplyAsync runs the lookup on the common fork-join pool, off the main thread; the
        // result is only read after Waits.until sees the future done.
        CompletableFuture<float[]> size = CompletableFuture.supplyAsync(() -> loader.getImageSize("path://picture.png", 0));
        Waits.until(size::isDone);
        assertArrayEquals(new float[]{40, 30}, size.get(), 0);
        AjxFileInfo.load(null, null);
    }

    @Test
    public void aMissingFileFailsAndAnEmptyUrlHasNoSize() {
        ImageLoader loader = ServiceLocator.get(ImageLoader.class);
        Got<Drawable> got = new Got<>();
        // The file is never created, so the load ends in onFailure and the list holds "failed".
        loader.loadDrawable(new File(app.getCacheDir(), "none.png").getAbsolutePath(), 0, got);
        Waits.until(() -> !got.results.isEmpty());
        assertEquals("failed", got.results.get(0));
        // An empty URL gives a zero-length array, not null, and the call returns it without a
        // callback or a wait.
        assertEquals(0, loader.getImageSize("", 0).length);
    }
}
