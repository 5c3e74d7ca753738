/*
 * Shows the reading settings and an import button, and writes each change to the shared
 * BiblePreferences as soon as a control moves. onCreateView inflates the layout, wires the back
 * and import buttons and calls bind, which fills every control from the saved values. bind
 * detaches each control's listener before setting its value, so restoring a value never counts as
 * a change, and then attaches the listener that saves. startImport runs an ImportTask on a backup
 * file and, once it succeeds, calls bind again so the controls show whatever the import wrote.
 */
package king.james.bible.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;

import king.james.bible.android.task.BaseTask;
import king.james.bible.android.task.ImportTask;
import king.james.bible.android.utils.BiblePreferences;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * The settings: night mode, text size, line spacing, font and brightness, each saved as it
 * changes and shown by the reader; and the import of a backup file placed at
 * Android/data/(package)/files/backup.json.
 */
public class SettingsFragment extends Fragment {

    /**
     * File name that startImport looks for in the directory returned by getExternalFilesDir(null).
     */
    public static final String BACKUP_FILE = "backup.json";

    /** The button that reads the page aloud. */
    public static class SettingsSoundButtonHolder {
        private final View button;

        SettingsSoundButtonHolder(View button) {
            this.button = button;
        }

        /**
         * GONE takes the button out of the layout, so it leaves no empty gap where it was.
         */
        public void hideButton() {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onCreateView and null before the view exists; protected so a subclass can hide the
     * button.
     */
    protected SettingsSoundButtonHolder settingsSoundButtonHolder;
    private BiblePreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared preferences instance: bind reads from it and every listener below writes to
        // it and saves it.
        preferences = BiblePreferences.getInstance();
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        settingsSoundButtonHolder = new SettingsSoundButtonHolder(view.findViewById(R.id.settings_sound_button));
        view.findViewById(R.id.settings_back).setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        view.findViewById(R.id.settings_import).setOnClickListener(v -> startImport(view));
        // Runs last, once the layout is inflated, because bind looks up the controls and sets the
        // background on this view.
        bind(view);
        return view;
    }

    /** Shows the saved values and saves each change. */
    private void bind(View view) {
        view.setBackgroundResource(preferences.isNightMode() ? R.color.page_background_n : R.color.page_background);
        CheckBox nightMode = view.findViewById(R.id.settings_night_mode);
        // Without this, setChecked would fire the previous listener, which saves and repaints,
        // every time bind runs again after an import.
        nightMode.setOnCheckedChangeListener(null);
        nightMode.setChecked(preferences.isNightMode());
        nightMode.setOnCheckedChangeListener((button, checked) -> {
            preferences.setNightMode(checked);
            preferences.save();
            view.setBackgroundResource(checked ? R.color.page_background_n : R.color.page_background);
        });
        // Bar position 0 is size 12: a saved size of 18 shows as 6, and moving to 6 sets 12 + 6 =
        // 18 again.
        bindSeekBar(view.findViewById(R.id.settings_text_size), Math.round(preferences.getTextSize()) - 12,
                progress -> preferences.setTextSize(12 + progress));
        // Spacing is stored as a factor and the bar counts tenths above 1: 1.5 shows as 5, and 5
        // maps back to 1 + 5 / 10 = 1.5.
        bindSeekBar(view.findViewById(R.id.settings_spacing), Math.round((preferences.getSpacing() - 1) * 10),
                progress -> preferences.setSpacing(1 + progress / 10f));
        // Brightness is a fraction and the bar counts hundredths: 0.7 shows as 70.
        bindSeekBar(view.findViewById(R.id.settings_brightness), Math.round(preferences.getBrightness() * 100),
                progress -> preferences.setBrightness(progress / 100f));
        RadioGroup font = view.findViewById(R.id.settings_font);
        font.setOnCheckedChangeListener(null);
        String[] fonts = getResources().getStringArray(R.array.fonts);
        // Buttons and font names are matched by index, so radio child i must stand for fonts[i];
        // if no name matches, no button is checked.
        for (int i = 0; i < fonts.length; i++) {
            if (fonts[i].equals(preferences.getFontType())) {
                font.check(font.getChildAt(i).getId());
            }
        }
        font.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps the checked button back to its index and stores the font name at that index.
            preferences.setFontType(fonts[group.indexOfChild(group.findViewById(checkedId))]);
            preferences.save();
        });
    }

    private interface ProgressSetter {
        void set(int progress);
    }

    private void bindSeekBar(SeekBar seekBar, int progress, ProgressSetter setter) {
        // Detached for the same reason as the check box: setProgress would otherwise save the
        // value it is only restoring.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // fromUser is ignored, so every step is saved at once, including changes made in
                // code after this listener is attached.
                setter.set(value);
                preferences.save();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void startImport(final View view) {
        // Builds the path from the directory getExternalFilesDir(null) returns plus BACKUP_FILE.
        File file = new File(getActivity().getExternalFilesDir(null), BACKUP_FILE);
        boolean settingCheck = ((CheckBox) view.findViewById(R.id.settings_import_settings)).isChecked();
        boolean importCheck = ((CheckBox) view.findViewById(R.id.settings_import_replace)).isChecked();
        new ImportTask(getActivity(), file, settingCheck, importCheck, new BaseTask.OnCallbackHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                // The task can finish after the fragment has left its activity; with no activity
                // there is nothing to toast on.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), done ? R.string.import_done : R.string.import_failed, Toast.LENGTH_LONG).show();
                // The import may have changed the stored settings, so the controls are read again
                // from the preferences.
                bind(view);
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.import_failed, Toast.LENGTH_LONG).show();
                }
            }
        }).executeAsyncTask();
    }
}
