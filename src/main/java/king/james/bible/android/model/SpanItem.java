/*
 * Pairs a BookSpan with the way it is rendered (a background color, an underline, a bookmark or a
 * note span) and a caller-given min and max position. Each constructor sets one rendering and
 * leaves the other span fields null; only the color constructor sets colorSpan. isColorSpan also
 * requires the span type to be neither Bookmark nor Note, and the span position getters read
 * through to the BookSpan.
 */
package king.james.bible.android.model;

import android.text.style.UnderlineSpan;

public class SpanItem {

    private BookSpan bookSpan;
    private UnderlineSpan spanUnderline;
    private BookmarkSpan spanBookmark;
    private NoteSpan spanNote;
    /**
     * These bounds come from the caller and are kept apart from the BookSpan's own start and end,
     * which getPositionSpanMin and getPositionSpanMax return.
     */
    private int positionMin;
    private int positionMax;
    private boolean colorSpan = false;
    private int colorBackground;


    public SpanItem(BookSpan bookSpan, int colorBackground, int positionMin, int positionMax) {
        this.bookSpan = bookSpan;
        this.positionMin = positionMin;
        this.positionMax = positionMax;
        colorSpan = true;
        this.colorBackground = colorBackground;
    }

    public SpanItem(BookSpan bookSpan, UnderlineSpan spanUnderline, int positionMin, int positionMax) {
        this.bookSpan = bookSpan;
        this.positionMin = positionMin;
        this.positionMax = positionMax;
        this.spanUnderline = spanUnderline;
    }

    public SpanItem(BookSpan bookSpan, BookmarkSpan spanBookmark, int positionMin, int positionMax) {
        this.bookSpan = bookSpan;
        this.positionMin = positionMin;
        this.positionMax = positionMax;
        this.spanBookmark = spanBookmark;
        colorSpan = false;
    }

    public SpanItem(BookSpan bookSpan, NoteSpan spanNote, int positionMin, int positionMax) {
        this.bookSpan = bookSpan;
        this.positionMin = positionMin;
        this.positionMax = positionMax;
        this.spanNote = spanNote;
        colorSpan = false;
    }

    /**
     * A color item whose BookSpan is a Bookmark or Note still reports false; items from the other
     * constructors return false before the span type is read.
     */
    public boolean isColorSpan() {
        return colorSpan
                && !getBookSpan().getBookSpanType().equals(BookSpanType.Bookmark) &&
                !getBookSpan().getBookSpanType().equals(BookSpanType.Note);
    }

    public int getPositionMin() {
        return positionMin;
    }

    public int getPositionMax() {
        return positionMax;
    }

    public int getPositionSpanMin() {
        return bookSpan.getStartPosition();
    }

    public int getPositionSpanMax() {
        return bookSpan.getEndPosition();
    }

    public UnderlineSpan getSpanUnderline() {
        return spanUnderline;
    }
    public int getColorBackground() {
        return colorBackground;
    }

    public BookmarkSpan getSpanBookmark() {
        return spanBookmark;
    }

    public NoteSpan getSpanNote() {
        return spanNote;
    }

    public BookSpan getBookSpan() {
        return bookSpan;
    }

    public long getId(){
        return bookSpan.getId();
    }
}
