package king.james.bible.android.event;

/**
 * Asks the open contents screen to close.
 */
public class ContentsMainBackEvent {
}
