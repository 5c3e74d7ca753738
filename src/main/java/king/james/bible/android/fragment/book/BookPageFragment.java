/*
 * Builds a reader page for one pager position from TextDataService as a list of prebuilt text
 * rows, one for each paragraph. createRow styles each row from the preferences and adds underline
 * spans, one icon character for each bookmark or note, and a background for each search match,
 * then gives the marks to the view. Because the icons shift the shown text, the positions of
 * marks, selections and scroll targets are converted between paragraph positions and shown
 * positions by counting icons. Selecting text opens or updates a BookDialog, whose listener calls
 * onSpansChanged to rebuild the rows. The position methods report the scroll place as a row index
 * plus a fraction of that row's height, which scrollToPosition turns back into pixels.
 */
package king.james.bible.android.fragment.book;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import king.james.bible.android.db.service.TextDataService;
import king.james.bible.android.dialog.BookDialog;
import king.james.bible.android.event.BookPageSelectedEvent;
import king.james.bible.android.event.CreateDialogEvent;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.BookmarkSpan;
import king.james.bible.android.model.CenterImageSpan;
import king.james.bible.android.model.NoteSpan;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.model.SpanItem;
import king.james.bible.android.model.comparator.SpanItemComparator;
import king.james.bible.android.model.navigation.BookPageScrollModel;
import king.james.bible.android.model.navigation.PositionReturn;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.MarkerTextBookView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * One comment as a reader page: a list of its paragraphs, each a MarkerTextBookView showing the
 * saved marks (colours drawn behind the text, underlines, bookmark and note icons after the marked
 * words) and the searched words. Selecting words offers the BookDialog.
 */
public class BookPageFragment extends Fragment implements BookDialog.OnBookSpanListener {

    /**
     * Chooses which page TextDataService returns; it must be set before onCreateView.
     */
    private int pagerPosition;
    /**
     * Never null; setSearchText turns null into the empty string.
     */
    private String searchText = "";
    private boolean exactPhrase;
    private boolean activeFragment;
    /**
     * Stays 0 until onCreateView, and also when the page has no paragraphs.
     */
    private long rootChapterId;

    private ListView listView;
    private List<Paragraph> paragraphs = new ArrayList<>();
    /**
     * Rows are built ahead of time, one for each paragraph at the same index, and the adapter
     * hands them out as they are.
     */
    private final List<MarkerTextBookView> rows = new ArrayList<>();

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    public void setSearchText(String searchText, boolean exactPhrase) {
        this.searchText = searchText == null ? "" : searchText;
        this.exactPhrase = exactPhrase;
    }

    public void setActiveFragment(boolean activeFragment) {
        this.activeFragment = activeFragment;
    }

    public long getRootChapterId() {
        return rootChapterId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy, or the bus keeps posting to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_book_page, container, false);
        // Must run after listView is set, since it reads the adapter from it.
        onSpansChanged();
        // The paragraphs carry the page's top chapter.
        rootChapterId = paragraphs.isEmpty() ? 0 : paragraphs.get(0).getChapterRootId();
        return listView;
    }

    /** Reads the page anew, with the marks as they are now. */
    @Override
    public void onSpansChanged() {
        // Requires listView to exist, so this only works once onCreateView has run.
        paragraphs = TextDataService.getPageModels(pagerPosition);
        rows.clear();
        for (int i = 0; i < paragraphs.size(); i++) {
            rows.add(createRow(paragraphs.get(i)));
        }
        // A page already shown keeps its place: the list only takes the new rows.
        if (listView.getAdapter() != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            return;
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return paragraphs.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, since each paragraph already has its own row.
                return rows.get(position);
            }
        });
    }

    private MarkerTextBookView createRow(final Paragraph paragraph) {
        BiblePreferences preferences = BiblePreferences.getInstance();
        final MarkerTextBookView view = new MarkerTextBookView(getActivity());
        // Sizes are in sp, so iconSize below is the text size in pixels and the icons grow with
        // the text.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferences.getTextSize());
        view.setLineSpacing(0, preferences.getSpacing());
        view.setTypeface(Typeface.create(getFontFamily(preferences.getFontType()), Typeface.NORMAL));
        view.setTextColor(getResources().getColor(preferences.isNightMode() ? R.color.menu_text_color_n : R.color.dark_light_text, null));
        int iconSize = (int) view.getTextSize();

        // A paragraph with no span list is treated like one with an empty list.
        List<BookSpan> spans = paragraph.getBookSpanList() == null ? new ArrayList<>() : paragraph.getBookSpanList();
        List<SpanItem> items = new ArrayList<>();
        for (BookSpan span : spans) {
            switch (span.getBookSpanType()) {
                case Underline:
                    items.add(new SpanItem(span, new UnderlineSpan(), span.getStartPosition(), span.getEndPosition()));
                    break;
                case Bookmark:
                    // Bookmarks and notes cover nothing: they start and end at the marked end,
                    // where their icon goes.
                    items.add(new SpanItem(span, new BookmarkSpan(new StyleSpan(0), null), span.getEndPosition(), span.getEndPosition()));
                    break;
                case Note:
                    items.add(new SpanItem(span, new NoteSpan(new StyleSpan(0), null), span.getEndPosition(), span.getEndPosition()));
                    break;
                default:
                    // Other types, such as colours, get no style span here; they are passed on to
                    // the view through init below.
                    items.add(new SpanItem(span, 0, span.getStartPosition(), span.getEndPosition()));
                    break;
            }
        }
        Collections.sort(items, new SpanItemComparator());

        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(paragraph.getText(), Html.FROM_HTML_MODE_LEGACY));
        int length = text.length();
        // Icons go in after the marked words, each one character; what follows moves along.
        List<Integer> iconPositions = new ArrayList<>();
        for (SpanItem item : items) {
            BookSpanType type = item.getBookSpan().getBookSpanType();
            if (type != BookSpanType.Bookmark && type != BookSpanType.Note) {
                continue;
            }
            // Records how many icons come before this one, which is the count already inserted.
            item.getBookSpan().setOffsetPosition(iconPositions.size());
            // Each icon moves the later text along by one, so the number already placed is added:
            // marks ending at 10 and 25 in a 40-character text put icons at 10 and 26. The cut at
            // length keeps an end past the text in range.
            int at = Math.min(item.getPositionMax(), length) + iconPositions.size();
            // U+FFFC is the object replacement character, which the image span below draws over.
            text.insert(at, "\uFFFC");
            Bitmap icon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                    type == BookSpanType.Note ? R.drawable.ic_note : R.drawable.ic_bookmark), iconSize, iconSize, true);
            text.setSpan(new CenterImageSpan(getActivity(), icon, 1f), at, at + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Stores the paragraph position, not the shown one, because the loop below compares it
            // with span start positions.
            iconPositions.add(item.getPositionMax());
        }
        for (SpanItem item : items) {
            BookSpan span = item.getBookSpan();
            if (item.getSpanBookmark() != null || item.getSpanNote() != null) {
                // Icon items were placed in the loop above.
                continue;
            }
            int offset = 0;
            // Counts the icons at or before this span's start: one icon at 10 and an underline
            // from 12 gives an offset of 1.
            for (int position : iconPositions) {
                if (position <= span.getStartPosition()) {
                    offset++;
                }
            }
            span.setOffsetPosition(offset);
            if (item.getSpanUnderline() != null) {
                // Offset positions are clamped, so a span running past the shown text is cut at
                // its end, not thrown out.
                text.setSpan(item.getSpanUnderline(), clamp(span.getStartOffsetPosition(), text), clamp(span.getEndOffsetPosition(), text),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Runs after the icons are in, so match positions are found in the same text the view
        // shows.
        markSearch(text);
        view.setText(text);
        view.init((int) view.getTextSize(), iconSize, spans, paragraph.getBookSpanListNoColor());
        view.setOnSelectionViewListener(new MarkerTextBookView.OnSelectionListener() {
            @Override
            public void onSelectionChanged(int position, int end, int top) {
                showBookDialog(paragraph, view);
            }

            @Override
            public void onClickChanged(int position, int top) {
                // A plain tap marks nothing.
            }
        });
        return view;
    }

    private static String getFontFamily(String fontType) {
        // Any other name falls back to sans-serif. A null fontType would throw in this switch.
        switch (fontType) {
            case "Serif":
                return "serif";
            case "Monospace":
                return "monospace";
            default:
                return "sans-serif";
        }
    }

    private static int clamp(int position, CharSequence text) {
        // Holds a position inside 0 to text.length(): -3 gives 0, and 50 on a 41-character text
        // gives 41.
        return Math.max(0, Math.min(position, text.length()));
    }

    private List<String> getSearchTerms() {
        List<String> terms = new ArrayList<>();
        String text = searchText.trim().toLowerCase(Locale.ROOT);
        if (exactPhrase) {
            terms.add(text);
        } else {
            // Splits on single spaces and drops terms of one character, so "a good  day" gives
            // "good" and "day", and the double space's empty piece is dropped.
            for (String term : text.split(" ")) {
                if (term.length() > 1) {
                    terms.add(term);
                }
            }
        }
        // Removes the empty string that an exact search with a blank box would leave.
        terms.remove("");
        return terms;
    }

    private void markSearch(SpannableStringBuilder text) {
        String lower = text.toString().toLowerCase(Locale.ROOT);
        int color = getResources().getColor(R.color.search_mark, null);
        for (String term : getSearchTerms()) {
            // Each search starts after the last match, so matches never overlap: "aa" in "aaa" is
            // marked only at 0.
            for (int at = lower.indexOf(term); at >= 0; at = lower.indexOf(term, at + term.length())) {
                // A new span for each match, because setting a span object that is already
                // attached moves it instead of adding a second one.
                text.setSpan(new BackgroundColorSpan(color), at, at + term.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Selection in the shown text, less the icons before it, is the place in the paragraph. */
    private int toTextPosition(Paragraph paragraph, int shown) {
        int ret = shown;
        for (BookSpan span : paragraph.getBookSpanListNoColor()) {
            // With an icon at shown position 10, a selection at shown position 15 maps back to 14.
            if (span.getEndOffsetPosition() < shown) {
                ret--;
            }
        }
        return ret;
    }

    private void showBookDialog(Paragraph paragraph, MarkerTextBookView view) {
        // Ordered so a selection dragged backwards still yields start before end; an empty
        // selection returns below.
        int start = Math.min(view.getSelectionStart(), view.getSelectionEnd());
        int end = Math.max(view.getSelectionStart(), view.getSelectionEnd());
        if (getActivity() == null || end <= start) {
            return;
        }
        // Drops the icon characters so the dialog gets only the words.
        String selected = view.getText().subSequence(start, end).toString().replace("\uFFFC", "");
        BookDialog dialog = (BookDialog) getActivity().getFragmentManager().findFragmentByTag(BookDialog.TAG);
        // Reuses an open dialog and only changes its selection, so dragging the handles does not
        // stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new BookDialog();
            dialog.setSelection(paragraph, toTextPosition(paragraph, start), toTextPosition(paragraph, end), selected, this);
            dialog.show(getActivity().getFragmentManager(), BookDialog.TAG);
            // New dialogs are announced on the bus, and this happens only when one is created.
            EventBus.getDefault().post(new CreateDialogEvent(dialog));
        } else {
            dialog.setSelection(paragraph, toTextPosition(paragraph, start), toTextPosition(paragraph, end), selected, this);
        }
    }

    /** Another page was turned to: the selection on this one goes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookPageSelectedEvent event) {
        // Runs on the main thread because it touches views; the page that was turned to keeps its
        // selection.
        if (event.getPosition() != pagerPosition) {
            for (MarkerTextBookView row : rows) {
                row.clearFocus();
            }
        }
    }

    /** The paragraph at the top of the page and how much of it is scrolled past. */
    public PositionReturn getFirstVisibleItemPositionBook() {
        // Null when the list is missing or nothing is laid out yet.
        if (listView == null || listView.getChildCount() == 0) {
            return null;
        }
        View first = listView.getChildAt(0);
        // A share of the first row's height: with padding 0, a top at -50 and a height of 200, the
        // offset is 0.25.
        float offset = first.getHeight() == 0 ? 0 : (listView.getPaddingTop() - first.getTop()) / (float) first.getHeight();
        return new PositionReturn(listView.getFirstVisiblePosition(), offset);
    }

    /** The line holding the first of the searched words. */
    public PositionReturn getPositionSearch() {
        List<String> terms = getSearchTerms();
        // Only the first term is looked for, and the first row that holds it wins; no terms or no
        // match gives the top of the page.
        for (int i = 0; i < rows.size() && !terms.isEmpty(); i++) {
            int at = rows.get(i).getText().toString().toLowerCase(Locale.ROOT).indexOf(terms.get(0));
            if (at >= 0) {
                return getLinePosition(i, at);
            }
        }
        return new PositionReturn(0, 0);
    }

    /** The line holding the given character of the paragraph at the given rank. */
    public PositionReturn getPositionBookSpan(int rank, int selStart) {
        if (rows.isEmpty()) {
            return new PositionReturn(0, 0);
        }
        // Out-of-range ranks are clamped to the first or last row.
        int row = Math.max(0, Math.min(rank, rows.size() - 1));
        int shown = selStart;
        // Each bookmark or note icon before the character moves it along by one.
        for (BookSpan span : paragraphs.get(row).getBookSpanListNoColor()) {
            // With a bookmark ending at 10, character 30 of the paragraph is shown at 31.
            if (span.getEndPosition() <= selStart) {
                shown++;
            }
        }
        return getLinePosition(row, shown);
    }

    /** The row and the top of the line holding a character of its shown text, as a share of the row's height. */
    private PositionReturn getLinePosition(int row, int shown) {
        MarkerTextBookView view = rows.get(row);
        // Measured, not read from the layout, so rows that are off screen still give a height.
        int height = measure(view);
        if (view.getLayout() == null || height == 0) {
            return new PositionReturn(row, 0);
        }
        int line = view.getLayout().getLineForOffset(Math.min(shown, view.getText().length()));
        // A line top of 120 with 8 of padding in a row 512 high gives 0.25.
        return new PositionReturn(row, (view.getTotalPaddingTop() + view.getLayout().getLineTop(line)) / (float) height);
    }

    /** The height a row takes in the list, laid out or not. */
    private int measure(View row) {
        // The width is the list's width less its side padding, fixed exactly, while the height is
        // left free, so the row reports its full wrapped height.
        row.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return row.getMeasuredHeight();
    }

    public void scrollToPosition(final BookPageScrollModel model) {
        if (listView == null) {
            return;
        }
        // The default target when no note is being scrolled to, or when the note's id is not on
        // this page.
        int position = model.getPositionReturn().getLastFullLoadPosition();
        float offset = model.getPositionReturn().getOffsetCoefficient();
        if (model.isScrollToNote()) {
            for (Paragraph paragraph : paragraphs) {
                for (BookSpan span : paragraph.getBookSpanListNoColor()) {
                    if (span.getId() == model.getNoteId()) {
                        // paragraph.getPosition() is used as the row rank; if more than one span
                        // has the id, the last one found wins.
                        PositionReturn at = getPositionBookSpan(paragraph.getPosition(), span.getStartPosition());
                        position = at.getLastFullLoadPosition();
                        offset = at.getOffsetCoefficient();
                    }
                }
            }
        }
        // Clamped to the rows there are; on an empty page this gives 0.
        final int item = Math.max(0, Math.min(position, rows.size() - 1));
        final float coefficient = offset;
        // Posted so it runs once the list is laid out and its width is known, which measure needs.
        listView.post(() -> {
            // The fraction is of the height of the row scrolled to.
            int height = rows.isEmpty() ? 0 : measure(rows.get(item));
            // A negative top moves the row up: 0.25 of a 400-pixel row puts its top 100 pixels
            // above the list.
            listView.setSelectionFromTop(item, -(int) (coefficient * height));
        });
    }

    /** Nothing to scroll to: the page stays at its top. */
    public void lockScrollByEmptyPosition() {
        if (listView != null) {
            // Jumps straight to the first row.
            listView.setSelection(0);
        }
    }
}
