/*
 * Reuses the general settings screen inside the book section, hiding the rows for red letters,
 * italic words, the sound button and every audio option once the parent has built the view.
 */
package king.james.bible.android.fragment.book;

import android.os.Bundle;
import android.view.View;

import king.james.bible.android.fragment.SettingsFragment;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class SettingsBookFragment extends SettingsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs first so the parent's setup of this view is done before any row is hidden. GONE
        // also takes each row out of the layout, so no blank gaps are left.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.redLettersModeRelativeLayout).setVisibility(View.GONE);
        view.findViewById(R.id.italicWordsRelativeLayout).setVisibility(View.GONE);
        settingsSoundButtonHolder.hideButton();
        view.findViewById(R.id.hideAudioRelativeLayout).setVisibility(View.GONE);
        view.findViewById(R.id.languageAudioRelativeLayout).setVisibility(View.GONE);
        view.findViewById(R.id.audioSpeechRateRelativeLayout).setVisibility(View.GONE);
        view.findViewById(R.id.audioPitchRelativeLayout).setVisibility(View.GONE);
    }
}
