/*
 * Starts the app from the splash in Robolectric, drives the paused main looper by hand to pass the
 * splash delay, then builds the next activity from the intent the splash started and checks what
 * the home shows: carousel fragment, title and footer text.
 */
package pl.wm.goryopawskie;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.wm.goryopawskie.carousel.CarouselHomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The splash hands over to PGOActivity after its 3 s, and PGOActivity shows the carousel home. */
    @Test
    public void splashReachesHome() {
        PGOSplashActivity splash = Robolectric.setupActivity(PGOSplashActivity.class);
        // Idling 2900 ms must start nothing and 100 ms more must start PGOActivity, which pins the
        // delay between 2900 and 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PGOActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent gives the home the same extras the splash sent.
        PGOActivity home = Robolectric.buildActivity(PGOActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CarouselHomeFragment);
        assertEquals(home.getString(R.string.app_name_part2), ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals("Skaner", ((TextView) home.findViewById(R.id.footer_text1)).getText().toString());
    }
}
