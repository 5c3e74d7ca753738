package king.james.bible.android.model.navigation;

/**
 * A place in a page: the paragraph shown first and how far into it the view is scrolled.
 */
public class PositionReturn {
    /**
     * Both fields are final: a new place needs a new object.
     */
    private final int lastFullLoadPosition;
    private final float offsetCoefficient;

    public PositionReturn(int lastFullLoadPosition, float offsetCoefficient) {
        this.lastFullLoadPosition = lastFullLoadPosition;
        this.offsetCoefficient = offsetCoefficient;
    }

    public int getLastFullLoadPosition() {
        return lastFullLoadPosition;
    }

    public float getOffsetCoefficient() {
        return offsetCoefficient;
    }
}
