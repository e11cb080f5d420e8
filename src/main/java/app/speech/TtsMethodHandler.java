/*
 * Handles channel calls in one of two modes set at construction. Mode 0 accepts only
 * "saveToDownloads": it fills a blank name or mime with a default and starts a DownloadTask
 * thread, which answers result later. Any other mode serves "speak", "stop" and "settings". speak
 * stops the current speech and trims the text, then either speaks at once or stores the text and
 * result and creates the engine, whose init listener speaks the text when ready.
 */
package app.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import io.czechai.madla.MainActivity;

import kotlin.text.StringsKt;

// Obsluha volání z kanálů: při mode 0 uložení souboru do Stažených, jinak převod textu
// na řeč (speak, stop, settings).
public final class TtsMethodHandler implements r4.o_2 {
  public final int mode;
  public final MainActivity activity;
  public TtsMethodHandler(int mode, MainActivity activity){ this.mode = mode; this.activity = activity;
}

@Override
public void M(r4.n_2 call, q4.m_2 result) {
  switch (mode) { case 0: {
          if (!call.a.equals("saveToDownloads")) {
            result.a();
            return;
          }
          String path = (String) call.a("path");
          // A missing path becomes empty, which fails the cache-directory check, so the save
          // returns null.
          if (path == null) path = "";
          String fileName = (String) call.a("name");
          if (fileName == null) fileName = "";
          if (StringsKt.isBlank(fileName)) fileName = "soubor";
          
          String mime = (String) call.a("mime");
          if (mime == null) mime = "";
          if (StringsKt.isBlank(mime)) mime = "application/octet-stream";
          
          Context appContext = activity.getApplicationContext();
          Handler handler = new Handler(Looper.getMainLooper());
          new Thread(new DownloadTask(appContext, path, fileName, mime, handler, result)).start();
          return;
        } default: {
  switch (call.a) {
    case "speak": {
      activity.stopSpeaking();
      String text = (String) call.a("text");
      if (text != null) {
        // Oříznutí mezer a bílých znaků na obou koncích.
        int length = text.length(), start = 0, end = length - 1;
        boolean startFound = false;
        // Trims from the front until a non-space character, then from the back. For "  hi \n" this
        // gives start 2 and end 3, which is "hi". All-space text pushes start past end and yields
        // an empty string.
        while (start <= end) {
          char at = text.charAt(!startFound ? start : end);
          boolean space = (Character.isWhitespace(at)
              || Character.isSpaceChar(at));
          if (!startFound) {
            if (!space) startFound = true;
            else start++;
          }
          else {
            if (!space) break;
            else end--;
          }
        }
        text = text.subSequence(start, end + 1).toString();
      }
      if (text == null) text = "";
      // Empty text completes at once with TRUE and never touches the engine.
      if (text.length() == 0) {
        result.c(Boolean.TRUE);
        return;
      }
      activity.speakResult = result; activity.pendingText = text;
      // If the engine exists but is still initialising, the pending text waits for its init
      // listener.
      if (activity.ttsReady) activity.speakPendingText();
      else if (activity.textToSpeech == null) activity.textToSpeech = new TextToSpeech(activity,
          new TtsInitListener(activity));
      break;
    }
    case "stop": {
      activity.stopSpeaking();
      result.c(null);
      break;
    }
    case "settings": {
      try {
        activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
        result.c(null);
      } catch (Exception e) {
        result.b("TTS_SETTINGS",
            "Otevři v telefonu nastavení převodu textu na řeč.", null);
      }
      break;
    }
    default: result.a();
  }
} } }
}
