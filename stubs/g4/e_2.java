package g4;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter embedding's FlutterActivity (minified g4.e_2): a plain Activity that
 * also plays the engine's messenger, holding the channels created on it by name.
 */
public class e_2 extends Activity {
    public final Map<String, r4.i_2> channels = new HashMap<>();
}
