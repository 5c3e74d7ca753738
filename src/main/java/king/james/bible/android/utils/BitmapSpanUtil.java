package king.james.bible.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import king.james.bible.android.model.BookSpanType;

/**
 * Bitmaps filled with a highlight's colour, drawn behind the marked text.
 */
public class BitmapSpanUtil {
    private static BitmapSpanUtil INSTANCE;

    /**
     * The application context, so the singleton keeps no Activity alive.
     */
    private Context mContext;

    public static synchronized BitmapSpanUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BitmapSpanUtil();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        // Must run before a coloured type is asked for, since mContext is read only then.
        mContext = context.getApplicationContext();
    }

    /**
     * Blue, yellow, pink and green are highlight modes 1 to 4; a type without a colour of its own
     * gives a clear bitmap.
     */
    public Bitmap getBitmapFromResource(BookSpanType type, int width, int height) {
        // Every type without a case below keeps mode 0.
        int mode = 0;
        switch (type) {
            case BackgroundBlue:
                mode = 1;
                break;
            case BackgroundYellow:
                mode = 2;
                break;
            case BackgroundPink:
                mode = 3;
                break;
            case BackgroundGreen:
                mode = 4;
                break;
            default:
                break;
        }
        // createBitmap rejects a zero or negative size, so a 0 x 0 request gets a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        int colorResId = ColorUtil.getColorModeResId(mode);
        // A zero resource id means no colour; the bitmap stays transparent, as a new ARGB_8888
        // bitmap starts.
        if (colorResId != 0) {
            bitmap.eraseColor(mContext.getResources().getColor(colorResId, null));
        }
        return bitmap;
    }
}
