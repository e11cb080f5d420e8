/*
 * Background Runnable that calls DownloadSaver.saveFile and posts the outcome through the handler
 * as an IndexedTask with index 8, carrying the result object and the saved location, "permission"
 * or null.
 */
package app.speech;

import android.content.Context;
import android.os.Handler;

import app.tasks.IndexedTask;

// Uložení souboru na pozadí; výsledek (cesta, "permission" nebo null) se pošle přes handler.
public final class DownloadTask implements Runnable { public final Context context; public final String path; public final String fileName;
public final String mime; public final Handler handler; public final q4.m_2 result;

public DownloadTask(Context context, String path, String fileName, String mime, Handler handler, q4.m_2 result) {
  this.context = context; this.path = path; this.fileName = fileName; this.mime = mime; this.handler = handler; this.result = result;
}

@Override
public void run() {
  String saved;
  try {
    saved = DownloadSaver.saveFile(context, path, fileName, mime);
  } catch (Exception ex) { saved = null; }
  handler.post(new IndexedTask(8, result, saved));
} }
