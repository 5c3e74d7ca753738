/*
 * Mutable record for one paragraph of chapter text: its text, position, chapter, root chapter and
 * comment ids, and two span lists. Values are stored as given, with no copies or checks, and the
 * two lists are set independently, so nothing ties the NoColor list to the main one.
 */
package king.james.bible.android.model;

import java.util.List;

public class Paragraph{

    private long chapterId, chapterRootId, commentId;
    private String text;
    private int position;

    private List<BookSpan> mBookSpanList;
    private List<BookSpan> mBookSpanListNoColor;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<BookSpan> getBookSpanList() {
        return mBookSpanList;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getBookSpanList.
     */
    public void setBookSpanList(List<BookSpan> bookSpanList) {
        mBookSpanList = bookSpanList;
    }

    public List<BookSpan> getBookSpanListNoColor() {
        return mBookSpanListNoColor;
    }

    public void setBookSpanListNoColor(List<BookSpan> bookSpanList) {
        mBookSpanListNoColor = bookSpanList;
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

    /**
     * The start symbol position is not stored; this setter has no effect.
     */
    public void setStartSymbolPosition(int start) {
    }
}
