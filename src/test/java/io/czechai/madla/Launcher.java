/*
 * Starts MainActivity, then sends each call in the calls system property in order and prints one
 * line per reply: channel, method, an arrow and the reply.
 */
package io.czechai.madla;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches MainActivity under Robolectric and plays the Flutter side's part. It
 * sends each call of the "calls" property, a JSON list of [channel, method, arguments], to the
 * channel that MainActivity registered and prints the reply. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no property set, it makes a single updates info call with empty arguments.
        JSONArray calls = new JSONArray(System.getProperty("calls", "[[\"updates\", \"info\", {}]]"));
        for (int i = 0; i < calls.length(); i++) {
            JSONArray call = calls.getJSONArray(i);
            // optJSONObject gives null when the third element is missing or is not an object, so
            // arguments may be left out.
            Reply reply = Reply.call(activity, call.getString(0), call.getString(1), call.optJSONObject(2)).await();
            System.out.println(call.getString(0) + " " + call.getString(1) + " -> " + reply);
        }
    }
}
