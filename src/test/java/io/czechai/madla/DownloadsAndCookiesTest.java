/*
 * Drives the downloads and cookies channels of a started MainActivity through Reply, while
 * Robolectric's content resolver records media inserts and updates. save sends path, name and mime
 * to saveToDownloads and waits for the answer. The copy tests read the bytes back through the
 * registered Uri. The refusal tests expect a success reply with a null value and no insert at all.
 */
package io.czechai.madla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class DownloadsAndCookiesTest {
    private MainActivity activity;
    private ShadowContentResolver media;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow resolver whose insert and update statements and registered streams the tests
        // inspect.
        media = shadowOf(activity.getApplicationContext().getContentResolver());
    }

    private Reply save(String path, String name, String mime) throws Exception {
        // Waits for the answer with await, so the reply is in hand before the assertions run.
        return Reply.call(activity, "downloads", "saveToDownloads", Map.of("path", path, "name", name, "mime", mime)).await();
    }

    private File cached(String name, byte[] content) throws Exception {
        // Putting the file directly in the cache directory is what lets saveToDownloads accept it.
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** The media provider's part: the first row inserted keeps what is written to it. */
    private Uri nextDownload(ByteArrayOutputStream stored) {
        // Output and input are tied to the same buffer, so reading the Uri returns exactly what
        // the copy wrote.
        Uri uri = Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1");
        media.registerOutputStream(uri, stored);
        media.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(stored.toByteArray()));
        return uri;
    }

    @Test
    public void saveToDownloadsCopiesACacheFileIntoTheDownloadsFolder() throws Exception {
        byte[] content = "přepis rozhovoru".getBytes("UTF-8");
        Uri uri = nextDownload(new ByteArrayOutputStream());
        // The slash in the requested name becomes an underscore, so no subfolder is created.
        Reply reply = save(cached("prepis.txt", content).getPath(), "rozhovor/prepis.txt", "text/plain");
        // The reply value is the new row's Uri as a string.
        assertEquals(uri.toString(), reply.value);
        try (InputStream copy = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(content, copy.readAllBytes());
        }
        ContentValues row = media.getInsertStatements().get(0).getContentValues();
        assertEquals("rozhovor_prepis.txt", row.getAsString(MediaStore.Downloads.DISPLAY_NAME));
        assertEquals("text/plain", row.getAsString(MediaStore.Downloads.MIME_TYPE));
        // Every file goes under Download/MADLA, whatever name was requested.
        assertEquals("Download/MADLA", row.getAsString(MediaStore.Downloads.RELATIVE_PATH));
        // After the copy the row is updated to IS_PENDING 0, which makes the MediaStore entry
        // visible to other apps.
        assertEquals(0, (int) media.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Downloads.IS_PENDING));
    }

    @Test
    public void blankNameAndMimeGetDefaults() throws Exception {
        nextDownload(new ByteArrayOutputStream());
        // A name of a single space counts as blank and gets soubor; an empty mime falls back to
        // application/octet-stream.
        save(cached("x.bin", new byte[] {1}).getPath(), " ", "");
        ContentValues row = media.getInsertStatements().get(0).getContentValues();
        assertEquals("soubor", row.getAsString(MediaStore.Downloads.DISPLAY_NAME));
        assertEquals("application/octet-stream", row.getAsString(MediaStore.Downloads.MIME_TYPE));
    }

    private void assertRefused(Reply reply) {
        // A refusal is not an error reply: its kind is success and its value is null.
        assertEquals("success", reply.kind);
        assertNull(reply.value);
    }

    @Test
    public void saveToDownloadsRefusesFilesOutsideTheCacheAndInstallers() throws Exception {
        File cache = activity.getCacheDir();
        File files = new File(activity.getFilesDir(), "secret.txt");
        Files.write(files.toPath(), new byte[] {1});
        // cache2 starts with the cache path as text, so this checks that being inside the cache is
        // decided by directory and not by string prefix.
        File sibling = new File(cache.getParentFile(), "cache2/secret.txt");
        sibling.getParentFile().mkdirs();
        Files.write(sibling.toPath(), new byte[] {1});
        String note = cached("note.txt", new byte[] {1}).getPath();

        assertRefused(save(files.getPath(), "a.txt", "text/plain"));
        // The .. segment leads out of the cache into files, so the path has to be resolved before
        // the check.
        assertRefused(save(cache.getPath() + "/../files/secret.txt", "a.txt", "text/plain"));
        assertRefused(save(sibling.getPath(), "a.txt", "text/plain"));
        // The cache directory itself does not count as a file inside it.
        assertRefused(save(cache.getPath(), "a.txt", "text/plain"));
        // The .apk check ignores case, and either the name alone or the mime alone is enough to
        // refuse.
        assertRefused(save(note, "update.APK", "text/plain"));
        assertRefused(save(note, "note.txt", "application/vnd.android.package-archive"));
        // None of the refused calls may have inserted a row.
        assertTrue(media.getInsertStatements().isEmpty());
    }

    @Test
    public void setCookieWritesTheCookieAndRepliesTheWriteResult() throws Exception {
        Map<String, Object> cookie = Map.of("url", "https://czechai.example/", "value", "session=abc");
        // The reply value is TRUE, and the cookie can then be read back for the same URL.
        assertEquals(Boolean.TRUE, Reply.call(activity, "cookies", "setCookie", cookie).value);
        assertEquals("session=abc", CookieManager.getInstance().getCookie("https://czechai.example/"));
    }
}
