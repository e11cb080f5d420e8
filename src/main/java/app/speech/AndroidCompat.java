/*
 * Static helpers: one makes an ImageDecoder allocate software bitmaps, the other builds a task
 * description from a label and color with icon resource 0.
 */
package app.speech;

import android.app.ActivityManager;
import android.graphics.ImageDecoder;

public abstract class AndroidCompat {
    public static void setSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static ActivityManager.TaskDescription createTaskDescription(String label, int color) {
        return new ActivityManager.TaskDescription(label, 0, color);
    }
}
