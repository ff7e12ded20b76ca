/*
 * Builds MainActivity through Robolectric's whole launch and checks that it is still open and has
 * a support action bar.
 */
package com.garnevik.watchface.bluecarbon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensWithItsActionBar() {
        // setup() takes the activity through create, start, resume and visible, so the checks see
        // it as it is right after launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportActionBar());
    }
}
