package l0;

import android.media.AudioManager;

/** Stand-in for androidx's audio focus request (minified l0.f): b is its focus change listener. */
public final class f {
    public AudioManager.OnAudioFocusChangeListener b;
}
