/*
 * Lists saved highlights and lets the user filter them by color or underline with a row of radio
 * buttons. getCurrentModels reads mSelectedType and returns either all loaded entries or only
 * those whose span has that type. initActions, postUpdateModels, onClick and getSearchModels all
 * go through it, so the filter applies to both the shown list and search. getText turns a span
 * into the highlighted substring of its paragraph, with out-of-range offsets clamped.
 */
package king.james.bible.android.fragment.book;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.dialog.ProgressDialog;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.BookmarkBook;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class HighlightsBookFragment extends BaseBookSpanFragment {

    /**
     * Empty means no filter: it checks the all button and makes getCurrentModels return the full
     * list.
     */
    private BookSpanType mSelectedType = BookSpanType.Empty;

    @Override
    protected int getViewResId() {
        return mPreferences.isNightMode() ? R.layout.activity_highlights_n : R.layout.activity_highlights;
    }

    @Override
    protected void mapViews(View view) {
        mListView = view.findViewById(R.id.lv_highlights_result);
        noEntries = view.findViewById(R.id.no_entries_highlights);
        // Every radio button routes to this fragment's onClick, which maps the view id back to a
        // type.
        view.findViewById(R.id.highlights_radio_all).setOnClickListener(this);
        view.findViewById(R.id.highlights_radio_blue).setOnClickListener(this);
        view.findViewById(R.id.highlights_radio_yellow).setOnClickListener(this);
        view.findViewById(R.id.highlights_radio_red).setOnClickListener(this);
        view.findViewById(R.id.highlights_radio_green).setOnClickListener(this);
        view.findViewById(R.id.highlights_radio_uline).setOnClickListener(this);
    }

    @Override
    protected void initActions() {
        // The button for the current type is checked before the list is filled, so a type set
        // earlier through setSelectedType shows as selected.
        setCheckType();
        initList(getCurrentModels());
        ProgressDialog.hideProgressDialog();
    }

    private void setCheckType() {
        int resId;
        // Inverse of the mapping in onClick; any type without its own button, Empty included,
        // checks the all button.
        switch (mSelectedType) {
            case BackgroundBlue:
                resId = R.id.highlights_radio_blue;
                break;
            case BackgroundYellow:
                resId = R.id.highlights_radio_yellow;
                break;
            case BackgroundPink:
                resId = R.id.highlights_radio_red;
                break;
            case BackgroundGreen:
                resId = R.id.highlights_radio_green;
                break;
            case Underline:
                resId = R.id.highlights_radio_uline;
                break;
            default:
                resId = R.id.highlights_radio_all;
                break;
        }
        ((RadioButton) mContainerView.findViewById(resId)).setChecked(true);
    }

    @Override
    protected List<BookmarkBook> getSearchModels() {
        return getCurrentModels();
    }

    @Override
    protected List<BookSpan> getBookSpanList() {
        return mBibleDataBase.getAllHighlights();
    }

    @Override
    protected void postUpdateModels() {
        initList(getCurrentModels());
    }

    @Override
    protected String getText(BookSpan bookSpan) {
        // A span whose comment has no paragraphs yields an empty string instead of indexing into
        // an empty list.
        if (getParagraphList(bookSpan.getCommentId()).isEmpty()) {
            return "";
        }
        // The span's position picks the paragraph, and the stored HTML is turned into plain text;
        // the offsets below are applied to that plain text, not the HTML.
        final String html = getParagraphList(bookSpan.getCommentId()).get(bookSpan.getPosition()).getText();
        String subText = Html.fromHtml(html).toString();

        // Out-of-range offsets fall back to the text bounds. For a 10-character text, start 12
        // becomes 0, and end 0, end 15 or an end before the start becomes 10.
        int start = bookSpan.getStartPosition() < 0 || bookSpan.getStartPosition() >= subText.length() ? 0 : bookSpan.getStartPosition();
        int end = subText.length();
        return subText.substring(start, bookSpan.getEndPosition() >= subText.length() || bookSpan.getEndPosition() <= 0 || bookSpan.getEndPosition() < start ? end : bookSpan.getEndPosition());
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first. A radio id then updates the filter; any other id leaves
        // mSelectedType as it was but still refreshes the list and reruns the search.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.highlights_radio_all:
                mSelectedType = BookSpanType.Empty;
                break;
            case R.id.highlights_radio_blue:
                mSelectedType = BookSpanType.BackgroundBlue;
                break;
            case R.id.highlights_radio_yellow:
                mSelectedType = BookSpanType.BackgroundYellow;
                break;
            case R.id.highlights_radio_red:
                mSelectedType = BookSpanType.BackgroundPink;
                break;
            case R.id.highlights_radio_green:
                mSelectedType = BookSpanType.BackgroundGreen;
                break;
            case R.id.highlights_radio_uline:
                mSelectedType = BookSpanType.Underline;
                break;
        }
        initList(getCurrentModels());
        makeSearch();
    }

    /**
     * With a filter a new list is built on each call; without one mBookmarkBooks itself is
     * returned, so callers get the same list object.
     */
    private List<BookmarkBook> getCurrentModels() {
        if (mSelectedType == BookSpanType.Empty) {
            return mBookmarkBooks;
        }
        List<BookmarkBook> bookmarkBooks = new ArrayList<>();
        for (BookmarkBook book : mBookmarkBooks) {
            if (book.getBookSpan().getBookSpanType() == mSelectedType) {
                bookmarkBooks.add(book);
            }
        }
        return bookmarkBooks;
    }

    public BookSpanType getSelectedType() {
        return mSelectedType;
    }

    /**
     * Setting the type doesn't refresh the list or buttons; that happens at initActions or on the
     * next click.
     */
    public void setSelectedType(BookSpanType type) {
        this.mSelectedType = type;
    }

    @Override
    protected int getDeleteTextResId() {
        return R.string.delete_highlight;
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.highlights;
    }
}
