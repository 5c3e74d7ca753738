/*
 * Carries the settings for one scroll of a book page: the position to return to, a delay, and
 * flags for animation and for scrolling to a given note. Position and delay are fixed in the
 * constructor; the flags and the note id start off and can be set later.
 */
package king.james.bible.android.model.navigation;

public class BookPageScrollModel {

    private PositionReturn positionReturn;
    private boolean animShow = false;
    private boolean scrollToNote = false;
    private long noteId = 0;
    /**
     * The only constructor replaces this default of 300 with the value it is given.
     */
    private int delay = 300;

    public BookPageScrollModel(PositionReturn positionReturn, int delay) {
        this.delay = delay;
        this.positionReturn = positionReturn;
    }

    public PositionReturn getPositionReturn() {
        return positionReturn;
    }

    public boolean isAnimShow() {
        return animShow;
    }

    public void setAnimShow(boolean animShow) {
        this.animShow = animShow;
    }

    public boolean isScrollToNote() {
        return scrollToNote;
    }

    public void setScrollToNote(boolean scrollToNote) {
        this.scrollToNote = scrollToNote;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public int getDelay() {
        return delay;
    }
}
