package king.james.bible.android.event;

/**
 * The navigation drawer has opened.
 */
public class DrawerOpenEvent {
}
