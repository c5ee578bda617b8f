// Stand-in for JPush (cn.jiguang.sdk:jpush): no push service here; a registration id and the broadcast names.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * init() gives this install a registration id, kept in the app's preferences; no messages arrive
 * from a server. A custom message reaches the app as the ACTION_MESSAGE_RECEIVED broadcast with
 * the EXTRA_* extras; a test can send that broadcast itself.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    /** Custom message: its content. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Extra fields of a message or notification, as a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (debugMode) {
            Log.d(TAG, "init, registration id " + id);
        }
    }

    /** This install's id; empty until init() has run once. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
