/*
 * Reads the connection state through the application's ConnectivityManager and supplies a device
 * code. All three availability checks share one test.
 */
package unnamed;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.daltevan.android.common.context.LosApp;

/**
 * Network state of the application and the device id sent as device_code.
 */
public final class NetworkUtil {

    /**
     * The class has only static members and is never instantiated.
     */
    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) LosApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager yields null, which the availability checks report as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    /**
     * ANDROID_ID, or else a random id made once and kept in the app's preferences.
     */
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored code.
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("three_minute_classroom_app_config",
                Context.MODE_PRIVATE);
        id = preferences.getString("device_code", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // The first call makes and commits a random UUID, and later calls return that same one
            // until the app's data is cleared.
            preferences.edit().putString("device_code", id).commit();
        }
        return id;
    }
}
