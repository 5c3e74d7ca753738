package king.james.bible.android.model.chapter;

/**
 * A chapter as the contents show it: short and long name, colour mode and id.
 */
public class ChapterShortNameAndMode {
    /**
     * All fields are final: an entry cannot change once built, so a change means a new object.
     */
    private final String shortName;
    private final String longName;
    private final int mode;
    private final long id;

    public ChapterShortNameAndMode(String shortName, String longName, int mode, long id) {
        this.shortName = shortName;
        this.longName = longName;
        this.mode = mode;
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public int getMode() {
        return mode;
    }

    /**
     * This id is what getChaptersBookList takes to list the chapter's sub-chapters.
     */
    public long getId() {
        return id;
    }
}
