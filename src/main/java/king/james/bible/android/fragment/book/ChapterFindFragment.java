package king.james.bible.android.fragment.book;

import androidx.fragment.app.Fragment;

/**
 * The search screen.
 */
public class ChapterFindFragment extends Fragment {

    /**
     * Where a search looks: every top chapter, the top chapters of one mode, or the chosen ones.
     * A larger mode is the _id of the one top chapter to search.
     */
    public enum SearchMode {
        ALL(0), MODE_1(1), MODE_2(2), MODE_3(3), SELECTED(4);

        private final int mode;

        SearchMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        public static int getMaxMod() {
            return SELECTED.mode;
        }
    }
}
