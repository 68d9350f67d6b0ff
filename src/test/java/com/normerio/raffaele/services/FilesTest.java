package com.normerio.raffaele.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ajxcontext.IAjxContext;

/** Job 9: files by URI scheme (file, asset) for page scripts (ajx.file, ajx.path) and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FilesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesWriteReadAndDeleteFilesInTheAppsFolders() throws Exception {
        IAjxContext page = Scripts.page();
        assertEquals(new File(app.getFilesDir(), "1000").getAbsolutePath(),
                Scripts.call(page, "ajx.path", "getInternalDir"));

        String note = "file://internal/documents/a.txt";
        Scripts.Got wrote = new Scripts.Got();
        Scripts.call(page, "ajx.file", "write", note, "hello", wrote);
        Scripts.waitFor(wrote.values);
        assertEquals(true, wrote.last());
        File onDisk = new File(app.getFilesDir(), "a.txt");
        assertEquals("hello", new String(Files.readAllBytes(onDisk.toPath()), StandardCharsets.UTF_8));
        assertEquals(5L, Scripts.call(page, "ajx.file", "getSize", note));
        assertEquals("5D41402ABC4B2A76B9719D911017C592", Scripts.call(page, "ajx.file", "getMD5", note));
        Scripts.Got read = new Scripts.Got();
        Scripts.call(page, "ajx.file", "read", note, read);
        Scripts.waitFor(read.values);
        assertEquals("hello", read.last());

        assertEquals(true, Scripts.call(page, "ajx.file", "isExists", "asset://ajx_file_base/bundle_info.json"));
        Scripts.call(page, "ajx.file", "read", "asset:///ajx_file_base/bundle_info.json", read = new Scripts.Got());
        Scripts.waitFor(read.values);
        assertTrue(((String) read.last()).contains("main.ajx"));
    }

    @Test
    public void aWebPageDeletesOneTemporaryFileOnly() throws Exception {
        File keep = new File(app.getCacheDir(), "keep.txt");
        File gone = new File(app.getCacheDir(), "upload/b.txt");
        gone.getParentFile().mkdirs();
        Files.write(keep.toPath(), "k".getBytes(StandardCharsets.UTF_8));
        Files.write(gone.toPath(), "b".getBytes(StandardCharsets.UTF_8));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String delete = "{\"action\":\"deleteFileAction\",\"filePath\":\"file://internal/temporary/upload/b.txt\"}";
        assertEquals(1, Scripts.action(main, delete).getInt("result"));
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals(2, Scripts.action(main, delete).getInt("result"));
    }
}
