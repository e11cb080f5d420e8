/*
 * Copies a file from the app's cache directory into a subfolder of the public Downloads directory.
 * On API 29 and later it inserts a pending MediaStore Downloads entry, streams the bytes into it,
 * then clears the pending flag. Older versions need WRITE_EXTERNAL_STORAGE and write a new file
 * directly under a free name. The result is the entry's URI string or the file's absolute path,
 * "permission" when the older branch lacks the permission, or null when the file is refused or a
 * copy step fails.
 */
package app.speech;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.text.StringsKt;

// Uložení souboru z cache do veřejného adresáře Stažené/MADLA. Od Androidu 10 (Q) přes
// MediaStore API bez oprávnění, na starších verzích přímým zápisem s oprávněním
// WRITE_EXTERNAL_STORAGE. Instalační balíčky se neukládají.
public abstract class DownloadSaver {
  /**
   * Lower-case extensions compared with the text after the last dot of the name; a match makes
   * saveFile return null.
   */
  public static final Set<String> installerExtensions = SetsKt.setOf(
      new String[]{"apk", "apks", "apkm", "xapk", "aab"});

  // Úložiště mimo aplikaci smí posílat jen soubory z naší vlastní cache.
  // Žádná cesta z formuláře ani webu nemůže přečíst cizí soubor.
  public static String saveFile(Context context, String path, String fileName, String mime)
      throws IOException {
    File source = new File(path);
    String cacheRoot = context.getCacheDir().getCanonicalPath() + File.separator;
    // Canonical paths resolve ".." and symlinks, so cache/../x is judged by where it really
    // points. The trailing separator keeps a sibling directory such as cache2 from matching the
    // prefix.
    if (!source.isFile() || !source.getCanonicalPath().startsWith(cacheRoot)) return null;
    // Separators would turn the name into a subpath, so both become underscores: "a/b.txt" becomes
    // "a_b.txt".
    fileName = fileName.replace('/', '_').replace('\\', '_');
    if (StringsKt.isBlank(fileName)) fileName = "soubor";
    String extension = StringsKt.substringAfterLast(fileName, '.', "").toLowerCase(Locale.ROOT);
    if (installerExtensions.contains(extension)
        || mime.equalsIgnoreCase("application/vnd.android.package-archive")) {
      return null;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ContentResolver resolver = context.getContentResolver();
      ContentValues values = new ContentValues();
      values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
      values.put(MediaStore.Downloads.MIME_TYPE, mime);
      values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/MADLA");
      // A pending entry stays hidden while it is written, and the flag is cleared only after the
      // copy succeeds.
      values.put(MediaStore.Downloads.IS_PENDING, 1);
      Uri item = null;
      try { item = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values); }
      catch (Exception ignored) {}
      if (item != null) {
        try {
          try (OutputStream output = resolver.openOutputStream(item)) {
            if (output == null) throw new IllegalStateException("no stream");
            try (FileInputStream input = new FileInputStream(source)) {
              ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
            }
          }
          values.clear();
          values.put(MediaStore.Downloads.IS_PENDING, 0);
          resolver.update(item, values, null, null);
          return item.toString();
        } catch (Exception ignored) {
          // Any failure after insertion deletes the half-written entry, and the method falls
          // through to return null.
          try { resolver.delete(item, null, null); } catch (Exception ignore) {}
        }
      }
    } else {
      if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) return "permission";
      try {
        File downloads = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MADLA");
        if (!downloads.isDirectory() && !downloads.mkdirs()) return null;
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String suffix = dot > 0 ? fileName.substring(dot) : "";
        File target = new File(downloads, fileName);
        int n = 1;
        while (target.exists()) target = new File(downloads, base + " (" + (n++) + ")" + suffix);
        try (FileInputStream input = new FileInputStream(source);
             FileOutputStream output = new FileOutputStream(target)) {
          ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
        }
        return target.getAbsolutePath();
      } catch (Exception ignored) {}
    }
    return null;
  }
}
