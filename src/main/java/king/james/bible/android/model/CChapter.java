/*
 * Mutable holder for one chapter row, with a getter and setter for each of its seven fields and no
 * other logic. The setters accept any value, so nothing here checks that parentId names an
 * existing row or that rank is unique.
 */
package king.james.bible.android.model;

/**
 * A row of cchapters: a top chapter (parent 0) or one of its sub-chapters.
 */
public class CChapter {
    /**
     * id and parentId are long to match the row keys, while mode and rank are plain ints. A new
     * instance starts with every number at 0 and every string null.
     */
    private long id;
    private long parentId;
    private String title;
    private String shortTitle;
    private int mode;
    private int rank;
    private String toolbarTitle;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }
}
