/*
 * Loads the marks a subclass supplies, looks up a page title for each and sorts them, all on a
 * worker thread while a progress dialog shows. runInUI then stores the result in mBookmarkBooks
 * and initActions draws the list and hides the dialog. Typing in the search box rebuilds the
 * adapter from the rows that match. Tapping a row hands its chapter and position to the activity,
 * and the delete button confirms, removes the mark from the database and from the list, and then
 * shows the filter again. A subclass provides the layout, its views, the marks, their text and the
 * labels.
 */
package king.james.bible.android.fragment.book;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.dialog.ProgressDialog;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookmarkBook;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.model.comparator.BookmarkBookComparator;
import king.james.bible.android.service.BookService;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.ThreadLauncher;
import king.james.bible.android.utils.builder.ParagraphBuilder;
import king.james.bible.android.utils.listener.ThreadListener;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * A list of saved marks, newest first, each with the title of its page and its text: built on a
 * worker thread behind a spinner, narrowed by the search box; a row opens the reader there, and
 * its delete button removes the mark once confirmed.
 */
public abstract class BaseBookSpanFragment extends Fragment implements View.OnClickListener {

    protected BiblePreferences mPreferences;
    protected BibleDataBase mBibleDataBase;
    protected View mContainerView;
    protected ListView mListView;
    protected LinearLayout noEntries;
    /**
     * The full loaded list. It is empty until loading ends and is then replaced in whole; a search
     * only ever shows a filtered copy of it.
     */
    protected List<BookmarkBook> mBookmarkBooks = new ArrayList<>();

    private EditText searchEditText;
    /**
     * Caches paragraphs by comment id, so each comment is read from the database at most once
     * while this fragment lives.
     */
    private final Map<Long, List<Paragraph>> paragraphs = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPreferences = BiblePreferences.getInstance();
        mBibleDataBase = BibleDataBase.getInstance();
        // The subclass layout must hold span_title, span_back and span_search, which are looked up
        // right after this.
        mContainerView = inflater.inflate(getViewResId(), container, false);
        ((TextView) mContainerView.findViewById(R.id.span_title)).setText(getToolbarTitleResId());
        mContainerView.findViewById(R.id.span_back).setOnClickListener(this);
        searchEditText = mContainerView.findViewById(R.id.span_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the filter on every edit. Before loading ends, mBookmarkBooks is still
                // empty, so a search then shows no rows.
                makeSearch();
            }
        });
        // The subclass must set mListView and noEntries here, since the next line and initList use
        // them.
        mapViews(mContainerView);
        mListView.setOnItemClickListener((parent, view, position, id) ->
                openInReader((BookmarkBook) parent.getItemAtPosition(position)));
        // Stays up until initActions hides it, once the loaded rows are shown.
        ProgressDialog.showProgressDialog(getActivity());
        ThreadLauncher.runThread(getActivity(), new ThreadListener() {
            // Filled only on the worker thread, and read on the UI thread only after
            // runInBackground has finished.
            private final List<BookmarkBook> models = new ArrayList<>();

            @Override
            public void runInBackground() {
                for (BookSpan bookSpan : getBookSpanList()) {
                    // Looks up the comment's position from the span's comment id and then the
                    // title of that position.
                    String title = BookService.getTitle(mBibleDataBase, mBibleDataBase.readCommentPosition(bookSpan.getCommentId()));
                    models.add(new BookmarkBook(bookSpan, title, getText(bookSpan)));
                }
                // Sorted once here, so both the full list and every filtered list keep this order.
                Collections.sort(models, new BookmarkBookComparator());
            }

            @Override
            public void runInUI() {
                // The fragment may have left its activity while the thread ran, and then there is
                // no list left to fill.
                if (getActivity() == null) {
                    return;
                }
                mBookmarkBooks = models;
                initActions();
            }
        });
        return mContainerView;
    }

    /**
     * Overridable hook run once the data is ready; it draws the full list and then hides the
     * dialog that onCreateView showed.
     */
    protected void initActions() {
        initList(mBookmarkBooks);
        ProgressDialog.hideProgressDialog();
    }

    /** The paragraphs of a comment, as the reader shows them. */
    protected List<Paragraph> getParagraphList(long commentId) {
        List<Paragraph> list = paragraphs.get(commentId);
        if (list == null) {
            // Builds the paragraphs from the comment text as read from the database; the 0 is
            // passed through to ParagraphBuilder unchanged.
            list = ParagraphBuilder.createModels(mBibleDataBase.readCommentById(commentId), 0);
            paragraphs.put(commentId, list);
        }
        return list;
    }

    protected void initList(final List<BookmarkBook> models) {
        // An empty list, whether nothing was saved or nothing matched, shows the no-entries view
        // in its place.
        noEntries.setVisibility(models.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public Object getItem(int position) {
                return models.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are just positions, so they carry no meaning beyond the current list.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every field and the delete listener below must be set
                // again for the current model.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_span, parent, false);
                BookmarkBook model = models.get(position);
                // Reads night mode for each row, so a list drawn after the mode changes uses the
                // new colour.
                int color = getResources().getColor(mPreferences.isNightMode() ? R.color.menu_text_color_n : R.color.dark_light_text, null);
                TextView title = row.findViewById(R.id.span_row_title);
                TextView text = row.findViewById(R.id.span_row_text);
                title.setText(model.getTitle());
                text.setText(model.getText());
                title.setTextColor(color);
                text.setTextColor(color);
                row.findViewById(R.id.span_row_delete).setOnClickListener(v -> confirmDelete(model));
                return row;
            }
        });
    }

    /**
     * The list that makeSearch filters; subclasses can return a different one.
     */
    protected List<BookmarkBook> getSearchModels() {
        return mBookmarkBooks;
    }

    /** Keeps the rows whose title or text holds what the search box holds. */
    protected void makeSearch() {
        // Trimmed and lowercased with the root locale, so "  Love " looks for "love" and finds it
        // in a title such as "God is Love".
        String search = searchEditText.getText().toString().trim().toLowerCase(Locale.ROOT);
        List<BookmarkBook> found = new ArrayList<>();
        for (BookmarkBook model : getSearchModels()) {
            // An empty search is contained in every string, so a blank box shows all rows.
            if (model.getTitle().toLowerCase(Locale.ROOT).contains(search)
                    || model.getText().toLowerCase(Locale.ROOT).contains(search)) {
                found.add(model);
            }
        }
        initList(found);
    }

    protected void postUpdateModels() {
        initList(mBookmarkBooks);
    }

    private void confirmDelete(final BookmarkBook model) {
        new AlertDialog.Builder(getActivity())
                .setMessage(getDeleteTextResId())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The database removal needs both the span id and its comment id.
                    mBibleDataBase.deleteBookSpan(model.getBookSpan().getId(), model.getBookSpan().getCommentId());
                    mBookmarkBooks.remove(model);
                    // Draws the full list, and makeSearch then replaces it with the rows that
                    // still match the box.
                    postUpdateModels();
                    makeSearch();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openInReader(BookmarkBook model) {
        // Only an activity that implements FragmentCallbackListener can open the reader; any other
        // activity leaves the tap doing nothing.
        if (!(getActivity() instanceof FragmentCallbackListener)) {
            return;
        }
        BookSpan bookSpan = model.getBookSpan();
        Bundle extra = new Bundle();
        extra.putInt(FragmentCallbackListener.EXTRA_SEL_START, bookSpan.getStartPosition());
        // The note id is added only when the subclass asks to scroll to the note, through
        // isScrollToNote.
        if (isScrollToNote()) {
            extra.putLong(FragmentCallbackListener.EXTRA_NOTE_ID, bookSpan.getId());
        }
        ((FragmentCallbackListener) getActivity()).onFragmentResultOk(bookSpan.getChapterRootId(),
                bookSpan.getChapterId() - 1, mBibleDataBase.readCommentPosition(bookSpan.getCommentId()),
                bookSpan.getPosition() + 1, extra);
    }

    @Override
    public void onClick(View view) {
        // Back is the only view registered with this listener, and it pops the back stack only
        // while attached.
        if (view.getId() == R.id.span_back && getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /** Opening a row scrolls to the note itself. */
    protected boolean isScrollToNote() {
        return false;
    }

    /**
     * Layout inflated in onCreateView.
     */
    protected abstract int getViewResId();

    /**
     * Must assign mListView and noEntries from the inflated view.
     */
    protected abstract void mapViews(View view);

    /**
     * Called on the worker thread.
     */
    protected abstract List<BookSpan> getBookSpanList();

    /**
     * Row text for a mark; also called on the worker thread.
     */
    protected abstract String getText(BookSpan bookSpan);

    /**
     * Message shown in the delete confirmation dialog.
     */
    protected abstract int getDeleteTextResId();

    /**
     * String resource shown as the screen title.
     */
    protected abstract int getToolbarTitleResId();
}
