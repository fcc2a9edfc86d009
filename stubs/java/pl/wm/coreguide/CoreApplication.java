package pl.wm.coreguide;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Stand-in for the maker's core library: sets up the image loader and the guide's database.
 */
public abstract class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        MObjects.init(this);
    }

    protected abstract Class<? extends BasicActivity> getAppIntentClass();
}
