/*
 * Lazily creates one shared instance holding a playing flag. pause sets the flag to false, and
 * nothing in this class sets it to true.
 */
package king.james.bible.android.sound;

/**
 * Reading aloud: whether it is playing.
 */
public class SoundHelper {
    private static SoundHelper INSTANCE;

    private boolean playing;

    public static synchronized SoundHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SoundHelper();
        }
        return INSTANCE;
    }

    public void pause() {
        playing = false;
    }
}
