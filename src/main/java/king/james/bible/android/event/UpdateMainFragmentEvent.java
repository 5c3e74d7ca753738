package king.james.bible.android.event;

import king.james.bible.android.model.navigation.FragmentCallBackModel;

/**
 * Opens the reader at the place the model gives.
 */
public class UpdateMainFragmentEvent {
    private final FragmentCallBackModel model;

    /**
     * Handled on the main thread by MainFragmentActivity, which also closes any screens over the
     * reader.
     */
    public UpdateMainFragmentEvent(FragmentCallBackModel model) {
        this.model = model;
    }

    public FragmentCallBackModel getModel() {
        return model;
    }
}
