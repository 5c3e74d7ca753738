/*
 * Third contents level, showing the entries of one sub-chapter. setChapter supplies the chapter,
 * sub-chapter and title before the view is built. onCreateView shows the title and leaves loading
 * and filling the grid to the subclass's initGrid. prepareGridView, getColumnWidth and initEvent
 * are helpers for subclasses.
 */
package king.james.bible.android.fragment.contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.event.UpdateMainFragmentEvent;
import king.james.bible.android.model.navigation.FragmentCallBackModel;
import king.james.bible.android.utils.BiblePreferences;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Third level of the contents: the entries of one sub-chapter.
 */
public abstract class Contents3Fragment extends Fragment implements AdapterView.OnItemClickListener {

    protected GridView gridview;
    protected TextView titleTextView;
    protected List<String> itemsList;
    protected BibleDataBase bibleDB;
    protected BiblePreferences preferences;
    protected int chapter;
    protected int subChapter;
    private String title;

    /**
     * Must be called before onCreateView, which reads all three values.
     */
    public void setChapter(int chapter, int subChapter, String title) {
        this.chapter = chapter;
        this.subChapter = subChapter;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bibleDB = BibleDataBase.getInstance();
        preferences = BiblePreferences.getInstance();
        View view = inflater.inflate(R.layout.fragment_contents_grid, container, false);
        gridview = view.findViewById(R.id.contents_grid);
        titleTextView = view.findViewById(R.id.contents_title);
        titleTextView.setText(title);
        // Only the chapter is passed; the subclass reads subChapter from the field.
        initGrid(chapter);
        return view;
    }

    protected void prepareGridView() {
        gridview.setNumColumns(GridView.AUTO_FIT);
        // Width comes from getColumnWidth so a subclass can change it without changing the column
        // rule.
        gridview.setColumnWidth(getColumnWidth());
    }

    protected int getColumnWidth() {
        return getResources().getDimensionPixelOffset(R.dimen.contents_item_width);
    }

    /**
     * Only builds the event from the four values; posting it is left to the caller.
     */
    protected UpdateMainFragmentEvent initEvent(int chapter, int subChapter, int position, int rank) {
        return new UpdateMainFragmentEvent(new FragmentCallBackModel(chapter, subChapter, position, rank));
    }

    protected abstract List<String> getItemsList(int chapterNumber);

    protected abstract void initGrid(int chapterNumber);
}
