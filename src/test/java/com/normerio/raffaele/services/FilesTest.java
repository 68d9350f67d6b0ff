package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.ScriptPage;

/** Files by URI scheme (file, asset) for page scripts (ajx.file, ajx.path) and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FilesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesWriteReadAndDeleteFilesInTheAppsFolders() throws Exception {
        ScriptPage page = new ScriptPage("services");
        // The internal dir reported to scripts is a subfolder of the files folder, not the folder
        // that documents URIs map onto.
        assertEquals(new File(app.getFilesDir(), "1000").getAbsolutePath(), page.call("ajx.path", "getInternalDir"));

        // a file in a folder that is not there yet
        String note = "file://internal/documents/notes/a.txt";
        ScriptPage.Got wrote = new ScriptPage.Got();
        page.call("ajx.file", "write", note, "hello", wrote);
        // The write succeeds although notes/ did not exist, so it creates missing parent folders.
        assertEquals(true, wrote.await());
        File onDisk = new File(app.getFilesDir(), "notes/a.txt");
        assertEquals("hello", new String(Files.readAllBytes(onDisk.toPath()), StandardCharsets.UTF_8));
        // Five bytes of UTF-8 give a size of 5 as a long; the digest comes back as 32 upper-case
        // hex characters.
        assertEquals(5L, page.call("ajx.file", "getSize", note));
        assertEquals("5D41402ABC4B2A76B9719D911017C592", page.call("ajx.file", "getMD5", note));
        ScriptPage.Got read = new ScriptPage.Got();
        page.call("ajx.file", "read", note, read);
        assertEquals("hello", read.await());

        assertEquals(true, page.call("ajx.file", "isExists", "asset://ajx_file_base/bundle_info.json"));
        // Two and three slashes after asset: both reach the same asset path.
        page.call("ajx.file", "read", "asset:///ajx_file_base/bundle_info.json", read = new ScriptPage.Got());
        assertTrue(((String) read.await()).contains("main.ajx"));

        // a bare path whose file name has a space
        String spaced = new File(app.getFilesDir(), "my notes.txt").getAbsolutePath();
        // The space is left raw, not percent-encoded, and the path still resolves.
        page.call("ajx.file", "write", spaced, "hi", wrote = new ScriptPage.Got());
        assertEquals(true, wrote.await());
        assertTrue(new File(spaced).exists());
        assertEquals(true, page.call("ajx.file", "isExists", spaced));
    }

    @Test
    public void aWebPageDeletesOneTemporaryFileOnly() throws Exception {
        File keep = new File(app.getCacheDir(), "keep.txt");
        File gone = new File(app.getCacheDir(), "upload/b.txt");
        gone.getParentFile().mkdirs();
        Files.write(keep.toPath(), "k".getBytes(StandardCharsets.UTF_8));
        Files.write(gone.toPath(), "b".getBytes(StandardCharsets.UTF_8));
        ScriptPage page = new ScriptPage("services");

        String delete = "{\"action\":\"deleteFileAction\",\"filePath\":\"file://internal/temporary/upload/b.txt\"}";
        // Result 1 when the file existed and was removed; asking again for the now missing file
        // answers 2, and keep.txt in the cache root stays.
        assertEquals(1, page.action(delete).reply().getInt("result"));
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals(2, page.action(delete).reply().getInt("result"));
    }
}
