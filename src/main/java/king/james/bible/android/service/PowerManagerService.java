package king.james.bible.android.service;

/**
 * Keeps when reading last started.
 */
public class PowerManagerService {
    private static PowerManagerService INSTANCE;

    private long startTime;

    public static synchronized PowerManagerService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PowerManagerService();
        }
        return INSTANCE;
    }

    /**
     * Marks the moment reading (re)started.
     */
    public void start() {
        // Wall-clock time, so a change of the device clock shifts any interval measured from it.
        startTime = System.currentTimeMillis();
    }
}
