/*
 * Names PGOActivity as the BasicActivity subclass the core application launches.
 */
package pl.wm.goryopawskie;

import pl.wm.coreguide.CoreApplication;
import pl.wm.coreguide.activities.BasicActivity;

public class PGOApplication extends CoreApplication {

    @Override
    protected Class<? extends BasicActivity> getAppIntentClass() {
        return PGOActivity.class;
    }
}
