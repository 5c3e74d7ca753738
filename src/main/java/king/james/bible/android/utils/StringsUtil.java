/*
 * Holds one lazily created StringsUtil instance behind getInstance; init accepts a Context but
 * does nothing with it.
 */
package king.james.bible.android.utils;

import android.content.Context;

public class StringsUtil {
    private static StringsUtil instance;

    private StringsUtil() {
    }

    public static StringsUtil getInstance() {
        if (instance == null)
            synchronized (StringsUtil.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null)
                    instance = new StringsUtil();
            }
        return instance;
    }

    public void init(Context context) {
    }
}
