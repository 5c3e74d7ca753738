/*
 * Holds one saved mark on a paragraph. startPosition and endPosition are offsets into the
 * paragraph's plain text. offsetPosition is set at display time, and the start and end offset
 * getters add it so the mark lands on the shown text. Being transient, offsetPosition stays out of
 * the object's serialized form. BookSpanType defaults to Empty rather than null.
 */
package king.james.bible.android.model;

/**
 * A saved mark on one paragraph of a comment: a highlight, underline, bookmark or note between
 * two character positions of the paragraph's plain text.
 */
public class BookSpan {
    private long id;
    private long commentId;
    private long chapterId;
    private long chapterRootId;
    private int position;
    private long date;
    private int startPosition;
    private int endPosition;
    private String text;
    /**
     * Defaults to Empty, so a new span never has a null type.
     */
    private BookSpanType bookSpanType = BookSpanType.Empty;
    /** Characters that bookmark and note icons put in front of this span in the shown text. */
    private transient int offsetPosition;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterRootId() {
        return chapterRootId;
    }

    public void setChapterRootId(long chapterRootId) {
        this.chapterRootId = chapterRootId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BookSpanType getBookSpanType() {
        return bookSpanType;
    }

    public void setBookSpanType(BookSpanType bookSpanType) {
        this.bookSpanType = bookSpanType;
    }

    public int getOffsetPosition() {
        return offsetPosition;
    }

    public void setOffsetPosition(int offsetPosition) {
        this.offsetPosition = offsetPosition;
    }

    /**
     * Start in the shown text: a start of 10 with 2 icon characters before it gives 12.
     */
    public int getStartOffsetPosition() {
        return startPosition + offsetPosition;
    }

    public int getEndOffsetPosition() {
        // End shifted by the same offset, so the span keeps its length: 15 with offset 2 gives 17.
        return endPosition + offsetPosition;
    }
}
