/*
 * Robolectric tests for the settings screen, which is opened from the navigation drawer before
 * each test. The first test changes night mode, text size, spacing, brightness and font, goes back
 * to the reader, and checks a reader row, the title bar colour, the window brightness and the
 * stored preferences. The second test writes a backup file and presses import twice: a broken file
 * must give an error toast, and a valid one must add its highlight and apply its settings.
 */
package king.james.bible.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.service.BookService;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.MarkerTextBookView;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainFragmentActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, so the launch already sees it.
        BookService.setLoadDay(true);
        activity = UiSupport.launch().get();
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 4, 4);
        UiSupport.idle();
    }

    @Test
    public void settingsAreSavedAndTakeEffectInTheReader() {
        // With default settings the red-letter row, the sound button and the pitch row are all
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.redLettersModeRelativeLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_sound_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.audioPitchRelativeLayout).getVisibility());
        ((CheckBox) activity.findViewById(R.id.settings_night_mode)).setChecked(true);
        ((SeekBar) activity.findViewById(R.id.settings_text_size)).setProgress(10);
        ((SeekBar) activity.findViewById(R.id.settings_spacing)).setProgress(5);
        ((SeekBar) activity.findViewById(R.id.settings_brightness)).setProgress(80);
        ((RadioButton) activity.findViewById(R.id.settings_font_serif)).setChecked(true);
        // Going back to the reader is where the changed settings must show, and idle lets the
        // queued redraw run.
        activity.onBackPressed();
        UiSupport.idle();

        MarkerTextBookView row = UiSupport.row(activity, 0);
        // The test expects seek bar progress 10 to give 22 sp, converted to pixels with the
        // display metrics so it compares with getTextSize, which returns pixels.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, activity.getResources().getDisplayMetrics());
        assertEquals(px, row.getTextSize(), 0.01f);
        // Spacing progress 5 is expected to give a line spacing multiplier of 1.5.
        assertEquals(1.5f, row.getLineSpacingMultiplier(), 0.01f);
        // Checking the row text and the title bar against these colour resources confirms that
        // night mode reached both views.
        assertEquals(activity.getColor(R.color.menu_text_color_n), row.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.title_bar_color_n), ((ColorDrawable) activity.findViewById(R.id.title_bar).getBackground()).getColor());
        // Brightness progress 80 out of 100 is expected to become a window brightness of 0.8.
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        // Reinitialised from the activity before reading, so the checks read the stored
        // preferences.
        BiblePreferences.getInstance().init(activity);
        assertEquals("Serif", BiblePreferences.getInstance().getFontType());
        assertTrue(BiblePreferences.getInstance().isNightMode());
    }

    @Test
    public void importFromSettingsShowsTheResult() throws Exception {
        // The import button reads this file from the app's external files folder.
        File backup = new File(activity.getExternalFilesDir(null), "backup.json");
        // Truncated JSON, so the import must fail with the read error toast.
        Files.writeString(backup.toPath(), "{\"spans\": [");
        activity.findViewById(R.id.settings_import).performClick();
        // The toast arrives after background work, so await keeps running the main looper until
        // one is shown.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The backup could not be read", ShadowToast.getTextOfLatestToast());

        // One yellow highlight plus a settings block that turns night mode on; those settings
        // apply only when the import-settings box is checked.
        Files.writeString(backup.toPath(), "{\"spans\": [{\"commentId\": 2, \"chapterId\": 5, \"chapterRootId\": 1,"
                + " \"position\": 0, \"startPosition\": 22, \"endPosition\": 29, \"bookSpanType\": \"BackgroundYellow\"}],"
                + " \"settings\": {\"nightMode\": true}}");
        ((CheckBox) activity.findViewById(R.id.settings_import_settings)).setChecked(true);
        activity.findViewById(R.id.settings_import).performClick();
        // The failure toast is still the latest one, so the wait is for this exact success text
        // rather than for any toast.
        TestSupport.await(() -> "Backup imported".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one highlight, from the single span in the file.
        assertEquals(1, BibleDataBase.getInstance().getAllHighlights().size());
        assertTrue(((CheckBox) activity.findViewById(R.id.settings_night_mode)).isChecked());
        assertFalse(BibleDataBase.getInstance().getAllHighlights().isEmpty());
    }
}
