/*
 * Holds what a search found inside one top chapter, and lets results for the same chapter be
 * combined. The copy constructor gives the copy a list of its own, so a later add on either object
 * leaves the other's ids alone. add appends another result's ids into this one and adds its count.
 */
package king.james.bible.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One top chapter in a search: its range of sub-chapter ids and the ids of the comments found.
 */
public class CChapterFind {
    private long id;
    private String title;
    private int minSub;
    private int maxSub;
    private int count;
    /**
     * Starts as an empty list rather than null, so add and getChapters work on a fresh instance.
     * getChapters hands out this list itself, so changes made through it do not update count.
     */
    private List<Integer> chapters = new ArrayList<>();
    private boolean completeSearch;

    public CChapterFind() {
    }

    public CChapterFind(CChapterFind other) {
        id = other.id;
        title = other.title;
        minSub = other.minSub;
        maxSub = other.maxSub;
        count = other.count;
        chapters = new ArrayList<>(other.chapters);
        completeSearch = other.completeSearch;
    }

    /**
     * Merges the comments another unit of the same chapter found.
     */
    public void add(CChapterFind other) {
        // Ids are appended as they are, so an id found by both results appears twice. count is
        // summed, not taken from the list size: 3 plus 2 gives 5, which matches the list only if
        // both counts already matched their own lists.
        chapters.addAll(other.chapters);
        count += other.count;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMinSub() {
        return minSub;
    }

    public void setMinSub(int minSub) {
        this.minSub = minSub;
    }

    public int getMaxSub() {
        return maxSub;
    }

    public void setMaxSub(int maxSub) {
        this.maxSub = maxSub;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getChapters() {
        return chapters;
    }

    /**
     * The found comment ids; the count follows them.
     */
    public void setChapters(List<Integer> chapters) {
        this.chapters = chapters;
        // The given list is kept by reference, not copied, and count is reset to its size. For
        // example, a list of 4 ids sets count to 4.
        this.count = chapters.size();
    }

    public boolean isCompleteSearch() {
        return completeSearch;
    }

    public void setCompleteSearch(boolean completeSearch) {
        this.completeSearch = completeSearch;
    }
}
