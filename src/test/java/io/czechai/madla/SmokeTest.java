package io.czechai.madla;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("io.czechai.madla", a.getPackageName());
        System.out.println("CHANNELS " + a.channels.keySet() + " " + a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName);
    }
}
