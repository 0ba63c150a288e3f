package app.georadius.geotrack.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session fields saved at login (HashKey, UserName, DomainName, ...), kept in SharedPreferences.
 */
public class UserPreference {
    SharedPreferences sharedPreferences;

    public UserPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("VehicleTracking", Context.MODE_PRIVATE);
    }

    public static UserPreference getInstance(Context context) {
        return new UserPreference(context);
    }

    public void saveData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Gives "" for a key that was never saved.
     */
    public String getData(String key) {
        return sharedPreferences.getString(key, "");
    }
}
