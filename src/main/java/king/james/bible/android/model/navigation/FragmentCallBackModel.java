/*
 * Bundles what a fragment needs to open a chapter. The chapter and sub-chapter ids, slider
 * position and rank are fixed at construction. The search text, selection start and note-scroll
 * settings can be set later, and setSearchText sets the text and the exact-phrase flag together.
 */
package king.james.bible.android.model.navigation;

public class FragmentCallBackModel {

	/**
	 * Has no initializer, so it reads false until setSearchText sets it.
	 */
	private boolean exactPhrase;

	private long chapter = 0;
	private long subChapter = 0;
	private int sliderPosition = 0;
	/**
	 * Defaults to -1, but the only constructor always overwrites it with the value passed in.
	 */
	private int positionRank = -1;
	private int selStart = 0;
	/**
	 * Starts as an empty string, not null, until setSearchText runs; passing null there makes it
	 * null.
	 */
	private String searchText = "";
	private boolean scrollToNote = false;
	private boolean updateArgs = true;
	private boolean animShow = false;
	private long noteId = 0;

	public FragmentCallBackModel(long chapter, long subChapter, int sliderPosition, int positionRank) {
		this.chapter = chapter;
		this.subChapter = subChapter;
		this.sliderPosition = sliderPosition;
		this.positionRank = positionRank;
	}

	public long getChapter() {
		return chapter;
	}

	public long getSubChapter() {
		return subChapter;
	}

	public int getSliderPosition() {
		return sliderPosition;
	}

	public int getPositionRank() {
		return positionRank;
	}

	public int getSelStart() {
		return selStart;
	}

	public void setSelStart(int selStart) {
		this.selStart = selStart;
	}

	public String getSearchText() {
		return searchText;
	}

	/**
	 * The updateArgs argument is ignored, so isUpdateArgs always returns true.
	 */
	public void setSearchText(String searchText, boolean exactPhrase, boolean updateArgs) {
		this.exactPhrase = exactPhrase;
		this.searchText = searchText;
	}

	public boolean isExactPhrase() {
		return exactPhrase;
	}

	public boolean isScrollToNote() {
		return scrollToNote;
	}

	public void setScrollToNote(boolean scrollToNote) {
		this.scrollToNote = scrollToNote;
	}

	public boolean isUpdateArgs() {
		return updateArgs;
	}

	public boolean isAnimShow() {
		return animShow;
	}

	public void setAnimShow(boolean animShow) {
		this.animShow = animShow;
	}

	public long getNoteId() {
		return noteId;
	}

	public void setNoteId(long noteId) {
		this.noteId = noteId;
	}
}
