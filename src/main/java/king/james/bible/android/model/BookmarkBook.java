package king.james.bible.android.model;

/**
 * A row of the highlight and note lists: the span, the title of its page and the text shown.
 */
public class BookmarkBook {
    /**
     * No field is reassigned after construction, though the span itself can still change through
     * its setters.
     */
    private final BookSpan bookSpan;
    private final String title;
    private final String text;

    public BookmarkBook(BookSpan bookSpan, String title, String text) {
        this.bookSpan = bookSpan;
        this.title = title;
        this.text = text;
    }

    public BookSpan getBookSpan() {
        return bookSpan;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
