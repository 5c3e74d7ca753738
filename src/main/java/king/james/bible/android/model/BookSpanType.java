/*
 * Lists the kinds of mark a text span can carry, with helpers to parse a stored name and to group
 * the highlight kinds.
 */
package king.james.bible.android.model;

public enum BookSpanType {

	Bookmark(),
	Note(),
	Underline(),
	BackgroundBlue(),
	BackgroundYellow(),
	BackgroundPink(),
	BackgroundGreen(),
	Empty(),
	Url();

	private BookSpanType() {
	}

	/**
	 * Any name that valueOf rejects, including null or a wrong-case name, yields Empty instead of
	 * an exception.
	 */
	public static BookSpanType getEnum(String val) {
		try {
			return valueOf(val);
		} catch (Exception e) {
			return Empty;
		}
	}

	public static boolean isColor(BookSpanType bookSpanType) {
		switch (bookSpanType) {
			case BackgroundBlue:
			case BackgroundPink:
			case BackgroundGreen:
			case BackgroundYellow:
			case Url:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Underline is listed here although isColor does not count it as a color.
	 */
	public static String[] getHighlights() {
		return new String[] { Underline.name(),
				BackgroundBlue.name(),
				BackgroundYellow.name(),
				BackgroundPink.name(),
				BackgroundGreen.name(),
				Url.name()};
	}

}
