/*
 * Runs the media and PDF pickers end to end from the main screen started by MainTestBase, over a
 * FakeMediaStore registered before the main screen starts. A script call or the web file chooser
 * makes the main screen start a picker for a result. The test takes that request, builds the
 * picker from the same intent, taps its cells, and passes the picker's result back to the main
 * screen, which then answers the caller. Script callers get JSON with a "code" (0 picked, 1
 * cancelled in these cases) and a "data" string listing the picked files. The one-slot request
 * array carries the start request out of started() so answer() can reply to that same request.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.raffaele.R;
import com.normerio.raffaele.picker.file.ui.PdfPickerActivity;
import com.normerio.raffaele.picker.image.internal.ui.MediaPickerActivity;
import com.normerio.raffaele.picker.image.internal.ui.SelectedPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.normerio.raffaele.parser.JsonParser;

import app.picker2.MediaBridge;
import app.webapi.WebViewHost;
import service.ServiceLocator;
import testsupport.FakeMediaStore;
import testsupport.MainTestBase;
import testsupport.ScriptPage;
import testsupport.Waits;

/** The pickers as the "mediastore" module starts them from the main screen. */
public class PickersTest extends MainTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeMediaStore media;

    /**
     * Makes a file of exactly the given length by setting its length, so the store's size column
     * and the real file agree; the returned absolute path becomes the row's path.
     */
    private String file(String name, long size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file.getAbsolutePath();
    }

    @Before
    public void setUp() throws Exception {
        // Registered under authority "media" before startMain so that any query from the pickers
        // reaches this fake store.
        media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        startMain();
    }

    /** The activity the main screen started for a result, started with its intent. */
    private <T extends Activity> T started(Class<T> type, ShadowActivity.IntentForResult[] request) {
        // Takes the next activity the main screen started for a result, so the calls must follow
        // the order of starts; the request is put in the caller's array for the later answer.
        request[0] = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
        // Builds the picker from the very intent the main screen sent, as the system would, and
        // runs it through setup.
        return Robolectric.buildActivity(type, request[0].intent).setup().get();
    }

    /** The picker's answer handed back to the main screen, as the system does. */
    private void answer(Activity picker, ShadowActivity.IntentForResult request) {
        // Hands the picker's result code and intent back against the original request intent, so
        // the main screen can match it to its pending request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A cell of the grid as it is laid out now. */
    private static View cell(RecyclerView grid, int position) {
        // Measures and lays out at an exact 1080 x 1920 so the RecyclerView binds holders;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void picksImagesOfAnAlbumWithinTheLimits() throws Exception {
        // Arguments are id, MIME type, size, path, date added, album, width and height; by date
        // the images sort b (300), c (200), a (100), and the video is left out.
        media.add(1, "image/jpeg", 2000, file("a.jpg", 2000), 100, "7", 0, 0);
        media.add(2, "image/png", 3000, file("b.png", 3000), 300, "7", 0, 0);
        media.add(3, "image/jpeg", 4000, file("c.jpg", 4000), 200, "8", 0, 0);
        media.add(4, "video/mp4", 5000, file("d.mp4", 5000), 400, "8", 0, 0);
        ScriptPage.Got got = new ScriptPage.Got();
        // Limits the pick to two; the store holds three images, so the third tap meets the limit.
        new ScriptPage("mediastore").call("mediastore", "pickImage", "{\"maxPickCount\":2}", got);

        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        MediaPickerActivity picker = started(MediaPickerActivity.class, request);
        RecyclerView grid = picker.findViewById(R.id.pickerGrid);
        // Images only, newest first, behind the camera cell; the album list starts at all media.
        Waits.until(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("All media", ((TextView) picker.findViewById(R.id.pickerAlbum)).getText());
        for (int cell = 1; cell <= 3; cell++) {
            // Positions 1 to 3 are b, c and a, newest first; the tap on a is the third and gets
            // refused.
            cell(grid, cell).findViewById(R.id.pickerCheck).performClick();
        }
        // The third pick is refused: two at most.
        Waits.until(() -> picker.getSupportFragmentManager().findFragmentByTag("refusal") != null);

        // The preview opens a SelectedPreviewActivity with the two accepted picks; applying it and
        // passing its result back makes the picker finish.
        picker.findViewById(R.id.pickerPreview).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        SelectedPreviewActivity selected = Robolectric.buildActivity(SelectedPreviewActivity.class, preview).setup().get();
        assertEquals(2, selected.previewAdapter.getCount());
        selected.findViewById(R.id.previewApply).performClick();
        shadowOf(picker).receiveResult(preview, shadowOf(selected).getResultCode(), shadowOf(selected).getResultIntent());
        assertTrue(picker.isFinishing());

        answer(picker, request[0]);
        Waits.until(() -> !got.values.isEmpty());
        // Code 0 means the pick went through; "data" holds a JSON string, decoded here as a list
        // of maps, each with a "file" path.
        assertEquals(0L, got.lastJson().get("code"));
        List<?> files = JsonParser.gson.fromJson((String) got.lastJson().get("data"), List.class);
        // The order is b then c, which is both the tap order and newest first.
        assertEquals(app.getCacheDir() + "/b.png", ((Map<?, ?>) files.get(0)).get("file"));
        assertEquals(app.getCacheDir() + "/c.jpg", ((Map<?, ?>) files.get(1)).get("file"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWebFileInputGetsPathsAndPicturesGoToTheAlbum() throws Exception {
        // One image in album "9", so the grid shows the camera cell plus this file: 2 items.
        media.add(5, "image/png", 3000, file("e.png", 3000), 500, "9", 0, 0);
        List<Object> picked = new ArrayList<>();
        // The callback gets a result code and the file list, recorded as one "code files" string
        // so the whole answer is checked with one string compare.
        ServiceLocator.get(WebViewHost.class).getFileChooser().showChooser(0, "", new String[]{"image/*"}, false,
                (code, files) -> picked.add(code + " " + files));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        MediaPickerActivity picker = started(MediaPickerActivity.class, request);
        RecyclerView grid = picker.findViewById(R.id.pickerGrid);
        Waits.until(() -> grid.getAdapter().getItemCount() == 2);
        cell(grid, 1).findViewById(R.id.pickerCheck).performClick();
        picker.findViewById(R.id.pickerApply).performClick();
        answer(picker, request[0]);
        // Code 0 and a one-file list holding the picked path.
        assertEquals("[0 [" + app.getCacheDir() + "/e.png]]", picked.toString());

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The saved picture's path is the last one handed to the media scanner, so the test reads
        // it from there.
        assertTrue(ServiceLocator.get(MediaBridge.class).saveImageToAlbum(bitmap));
        List<String> scanned = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
        File saved = new File(scanned.get(scanned.size() - 1));
        assertTrue(saved.getPath(), saved.isFile() && saved.getParent().endsWith("Pictures/raffaele/1000"));
        File text = new File(app.getCacheDir(), "note.png");
        // A file named .png that holds text, so saving it by path gives false rather than a saved
        // picture.
        Files.write(text.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        assertFalse(ServiceLocator.get(MediaBridge.class).saveImageToAlbum(text.getPath()));
    }

    private static String pdfName(RecyclerView list, int position) {
        return ((TextView) cell(list, position).findViewById(R.id.pdfName)).getText().toString();
    }

    @Test
    public void picksPdfsNewestFirstWithinTheLimits() throws Exception {
        // Storage read and write permissions are granted first so the PDF picker can list files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScriptPage script = new ScriptPage("mediastore");
        ScriptPage.Got got = new ScriptPage.Got();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // No PDF on the phone: going back answers "cancelled".
        script.call("mediastore", "pickPdf", "{\"maxSelectCount\":2,\"maxSelectSize\":1}", got);
        PdfPickerActivity picker = started(PdfPickerActivity.class, request);
        picker.findViewById(R.id.backButton).performClick();
        answer(picker, request[0]);
        assertEquals(1L, got.lastJson().get("code"));

        // By date the PDFs sort new (400), big (300), mid (200), old (100); the PNG is dropped, so
        // the list shows 4 rows.
        media.add(11, "application/pdf", 1000, file("old.pdf", 1000), 100, "9", 0, 0);
        // 2 << 20 is 2,097,152 bytes, 2 MB, which is over the 1 MB limit set by maxSelectSize 1.
        media.add(12, "application/pdf", 2 << 20, file("big.pdf", 2 << 20), 300, "9", 0, 0);
        media.add(13, "application/pdf", 2000, file("new.pdf", 2000), 400, "9", 0, 0);
        media.add(14, "application/pdf", 1500, file("mid.pdf", 1500), 200, "9", 0, 0);
        media.add(15, "image/png", 1500, file("f.png", 1500), 500, "9", 0, 0);
        script.call("mediastore", "pickPdf", "{\"maxSelectCount\":2,\"maxSelectSize\":1}", got);
        PdfPickerActivity pdfs = started(PdfPickerActivity.class, request);
        RecyclerView list = pdfs.findViewById(R.id.pdfRecyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("[new, big, mid, old]", List.of(pdfName(list, 0), pdfName(list, 1), pdfName(list, 2), pdfName(list, 3)).toString());
        // 2 MB is over the 1 MB limit; a third file is over the count
        cell(list, 1).performClick();
        Waits.until(() -> "Files over 1 MB can't be picked.".equals(ShadowToast.getTextOfLatestToast()));
        // Rows 0, 2 and 3 are new, mid and old; old is the third pick and gets the count toast, so
        // only new and mid stay selected.
        for (int row : new int[]{0, 2, 3}) {
            cell(list, row).performClick();
        }
        Waits.until(() -> "You can pick at most 2 files.".equals(ShadowToast.getTextOfLatestToast()));
        pdfs.findViewById(R.id.confirmButton).performClick();
        answer(pdfs, request[0]);
        // Code 0 with exactly the two accepted files, in list order: new, then mid.
        assertEquals(0L, got.lastJson().get("code"));
        List<?> files = JsonParser.gson.fromJson((String) got.lastJson().get("data"), List.class);
        assertEquals(app.getCacheDir() + "/new.pdf", ((Map<?, ?>) files.get(0)).get("file"));
        assertEquals(app.getCacheDir() + "/mid.pdf", ((Map<?, ?>) files.get(1)).get("file"));
        assertEquals(2, files.size());
    }
}
