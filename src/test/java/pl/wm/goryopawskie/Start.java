/*
 * The splash schedules its start of the home activity, so the looper is advanced three seconds to
 * reach it. That intent is then used to build the home activity, which receives the same extras a
 * real start would give it. NATIVE graphics mode makes draw() produce real pixels for the PNG. The
 * printed toolbar texts, the element-type main menus and the four footer texts describe the home
 * without opening the picture.
 */
package pl.wm.goryopawskie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app in Robolectric from its splash, writes a picture of
 * the home to target/home.png and prints what the home shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(PGOSplashActivity.class);
        // Three seconds must cover the splash's delay; if the delay is longer, next is null and
        // the home is built without the splash's intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(PGOActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = home.getWindow().getDecorView();
        // The size comes from the decor view after setup() has laid it out. A zero width or height
        // would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Started " + splash.getClass().getSimpleName() + " -> " + home.getClass().getSimpleName());
        System.out.println("Toolbar: " + ((TextView) home.findViewById(R.id.title)).getText()
                + " / " + ((TextView) home.findViewById(R.id.subtitle)).getText());
        for (menus menu : MObjects.getMainMenus()) {
            // Only menus of type "element" are printed as carousel entries; header and separator
            // rows are skipped.
            if (menu.isElement()) {
                System.out.println("Carousel: " + menu.getName());
            }
        }
        for (int id : new int[]{R.id.footer_text1, R.id.footer_text2, R.id.footer_text3, R.id.footer_text4}) {
            System.out.println("Footer: " + ((TextView) home.findViewById(id)).getText());
        }
        System.out.println("Screen picture: target/home.png");
    }
}
