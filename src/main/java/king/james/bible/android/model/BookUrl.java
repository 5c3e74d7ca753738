/*
 * Holds the parts of a book link as plain strings: chapter, rword, a chapter number and an array
 * of positions, each stored and read through accessors with no checks.
 */
package king.james.bible.android.model;

public class BookUrl {

	private String chapter, rword, chapter_num;	
	private String[] positions;
	
	public String getChapter() {
		return chapter;
	}
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	public String getRword() {
		return rword;
	}
	public void setRword(String rword) {
		this.rword = rword;
	}
	public String getChapterNum() {
		return chapter_num;
	}
	public void setChapterNum(String chapterNum) {
		this.chapter_num = chapterNum;
	}
	public String[] getPositions() {
		return positions;
	}
	public void setPositions(String[] positions) {
		this.positions = positions;
	}
}
