/*
 * Saves devotional mode first when the system property asks for it. It then builds and starts
 * MainFragmentActivity under Robolectric and lets the main looper run for a second. Finally it
 * prints the title and first pager child's text, and draws the decor view into a PNG.
 */
package king.james.bible.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.utils.BiblePreferences;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Starts the app under Robolectric, prints its title and page text and writes target/screen.png.
 * Not part of the test run: see the README. -Dlauncher.mode=devotional opens the devotional.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The mode is saved before the activity is built, so it is already stored when the
        // activity starts.
        if ("devotional".equals(System.getProperty("launcher.mode"))) {
            BiblePreferences.getInstance().init(RuntimeEnvironment.getApplication());
            BiblePreferences.getInstance().setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
            BiblePreferences.getInstance().save();
        }
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Runs main-looper tasks posted with delays of up to one second, so work the activity
        // queued during setup has finished before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println("Title: " + ((TextView) root.findViewById(R.id.title_text)).getText());
        // Takes child 0 of the pager, the first attached page view, and gathers the text under it.
        View page = ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.pager)).getChildAt(0);
        System.out.println("Page: " + collectText(page));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }

    private static String collectText(View view) {
        // A TextView ends the walk with its text and a newline. A ViewGroup joins its children's
        // text in child order, and any other view adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(collectText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
