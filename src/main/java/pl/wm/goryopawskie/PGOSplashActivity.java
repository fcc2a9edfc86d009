/*
 * Sets up the core splash screen to open PGOActivity next, with a delay value of 3000.
 */
package pl.wm.goryopawskie;

import android.app.Activity;

import pl.wm.coreguide.activities.SplashActivity;

public class PGOSplashActivity extends SplashActivity {

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return PGOActivity.class;
    }

    @Override
    protected long getDelay() {
        return 3000;
    }
}
