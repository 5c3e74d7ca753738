/*
 * Turns the inherited chapter search into a devotional search where the user picks titles or
 * content. postPrepareMode hides the parent's radio group, shows the devotional panel, restores
 * the saved choice and registers the listeners. isTitleSearch then reads the title button. Each
 * change is written to preferences, saved, and followed by checkSearchMode.
 */
package king.james.bible.android.fragment.book.devotional;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import king.james.bible.android.fragment.book.ChapterFindFragment;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class ChapterFindDevotionalFragment extends ChapterFindFragment {

    private RadioButton contentRadioButton;
    private RadioButton titleRadioButton;

    @Override
    protected void postPrepareMode(View view) {

        searchRadioGroup.setVisibility(View.GONE);

        view.findViewById(R.id.devotionalPanel).setVisibility(View.VISIBLE);

        contentRadioButton = view.findViewById(R.id.contentRadioButton);
        titleRadioButton = view.findViewById(R.id.titleRadioButton);
        // The saved choice is checked before the listeners are registered, so restoring it
        // triggers no write or save.
        if (preferences.isBookSearchTitle()) {
            titleRadioButton.setChecked(true);
        } else {
            contentRadioButton.setChecked(true);
        }
        contentRadioButton.setOnCheckedChangeListener(this);
        titleRadioButton.setOnCheckedChangeListener(this);

    }

    @Override
    protected boolean isTitleSearch() {
        // titleRadioButton is only set in postPrepareMode, so calling this earlier throws a
        // NullPointerException.
        return titleRadioButton.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.contentRadioButton:
                // Only the newly checked button writes. The one being unchecked also fires, with
                // false, and is ignored, so one switch gives one write.
                if (isChecked) {
                    preferences.setBookSearchTitle(false);
                }
                break;
            case R.id.exactPhraseCheckBox:
                preferences.setExactPhrase(isChecked);
                break;
            case R.id.titleRadioButton:
                if (isChecked) {
                    preferences.setBookSearchTitle(true);
                }
                break;
        }
        // Saves and rechecks the search mode for every id, even ones the switch ignores.
        preferences.save();
        checkSearchMode();
    }
}
