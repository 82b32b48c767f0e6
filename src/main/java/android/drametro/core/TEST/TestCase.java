/*
 * Supplies fixed sample data through static helpers: numbered string arrays, a list adapter that
 * shows them, and NameCard arrays built from given avatar URLs. getTestAdapter takes its rows from
 * getTestStringArr, so the count passed to the adapter is the number of rows it shows. Two public
 * seven-element float arrays hold sample fractions. The helpers keep no state between calls; each
 * returns newly built objects.
 */
package android.drametro.core.TEST;

import android.content.Context;
import android.drametro.core.biz.passport.models.NameCard;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.widget.ArrayAdapter;

public class TestCase {
    private static final String TAG = "TestCase#";
    private static String NUMBER = "123456789";
    private static String NUMBER_NEW = "1234567890";
    private static String CODE = "1234";
    private static String TOKEN = "user id";
    private static final AppCallback<String> sTestStringCallback = new AppCallback<String>() {
        @Override
        public void callback(String data) {
            LogUtils.e(TAG, StringUtils.makeSafe(data));
        }

        @Override
        public void onError(Exception e) {
            LogUtils.e(TAG, "error", e);
        }
    };

    /**
     * Returns null rather than an empty array when count is zero or negative; otherwise the array
     * holds count one-based labels, so count 3 gives {"1", "2", "3"}.
     */
    public static String[] getTestStringArr(int count) {
        String[] _strings = null;
        if (count > 0) {
            _strings = new String[count];
            for (int i = 0; i < _strings.length; i++) {
                // Adding one makes labels start at 1, so index 0 holds "1" and the last index
                // holds String.valueOf(count).
                _strings[i] = String.valueOf(i + 1);
            }
        }
        return _strings;
    }
    public static ArrayAdapter<String> getTestAdapter(Context ctx, int count) {
        // Rows use the platform's single-text list item layout and read 1 through count, taken
        // straight from getTestStringArr.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_expandable_list_item_1,
                getTestStringArr(count));
        return adapter;
    }

    public static void login(Context ctx) {
    }


    public static NameCard[] getNameCards(String... urlObs) {
        // Builds one card per argument at the same index, so with no arguments the result is an
        // empty array; a null varargs array throws NullPointerException when its length is read.
        NameCard[] nc = new NameCard[urlObs.length];
        for (int i = 0; i < urlObs.length; i++) {
            nc[i] = new NameCard();
            nc[i].setAvatar_url(urlObs[i]);
            // Every card gets this same fixed display name; only the avatar URL differs between
            // cards.
            nc[i].setName("X位面Y时空N级大幼导师");
        }
        return nc;
    }

    public static void loginCode(Context ctx) {
    }

    public static void regist(Context ctx) {
    }

    public static void registCode(Context ctx) {
    }

    public static void getChangeNumberSafeCode(Context ctx) {
    }

    public static void getChangeNumberNewCode(Context ctx) {
    }

    public static void verifyChangeNumberSafeNumber(Context ctx) {
    }

    public static void verifyChangeNumberNewNumber(Context ctx) {
    }

    public static void setSafeNumber(Context ctx) {
    }

    public static void setSafeNumberNew(Context ctx) {
    }

    public static void verifyOldSafeNumber(Context ctx) {
    }

    public static void getSafeMobileCode(Context ctx) {
    }

    public static void getOldSafeMobileCode(Context ctx) {
    }

    public static void getNewSafeMobileCode(Context ctx) {
    }

    /**
     * Seven values between 0.3 and 0.9; the array is public and not final, so callers can replace
     * it or change its elements.
     */
    public static float[] mTEST_LAST = new float[] {0.4f, 0.6f, 0.5f, 0.8f, 0.77f, 0.3f, 0.9f};
    /**
     * Same length as mTEST_LAST, so the two can be read index by index; values run from 0.5 to
     * 0.88.
     */
    public static float[] mTEST = new float[] {0.5f, 0.88f, 0.7f, 0.5f, 0.6f, 0.77f, 0.50f};
    private String[] urls1 = {
            "http://images.example/photos/photo_a.jpg",
            "http://images.example/photos/photo_b.jpg?1024x683_120",
            "http://images.example/photos/photo_c.jpg",
            "http://images.example/photos/photo_d.jpg",
            "http://images.example/photos/photo_e.jpg",
            "http://images.example/photos/photo_f.jpg?1024x682_120",
            "http://images.example/photos/photo_g.jpg?1024x682_120",
            "http://images.example/photos/photo_h.jpg?1024x678_120",
            "http://images.example/photos/photo_i.jpg?1024x678_120"
    };
    private String[] urls2 = {
            "http://images.example/photos/photo_f.jpg?1024x682_120",
            "http://images.example/photos/photo_a.jpg",
            "http://images.example/photos/photo_d.jpg",
            "http://images.example/photos/photo_i.jpg?1024x678_120"
    };

    private String[] urls3 = {
            "http://images.example/photos/photo_f.jpg?1024x682_120",
            "http://images.example/photos/photo_a.jpg",
            "http://images.example/photos/photo_d.jpg",
            "http://images.example/photos/photo_i.jpg?1024x678_120",
            "http://images.example/photos/photo_e.jpg",
            "http://images.example/photos/photo_h.jpg?1024x678_120"

    };
    private String url = "http://images.example/photos/photo_j.jpg";
}
