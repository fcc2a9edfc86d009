package pl.wm.coreguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import pl.wm.coreguide.R;

/**
 * Stand-in for the maker's core library: shows splash_bg, then starts getActivityClass() after
 * getDelay() ms.
 */
public abstract class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.drawable.splash_bg);
        setContentView(splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, getActivityClass()));
                finish();
            }
        }, getDelay());
    }

    protected abstract Class<? extends Activity> getActivityClass();

    protected abstract long getDelay();
}
