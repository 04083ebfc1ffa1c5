/*
 * Wraps one private SharedPreferences file behind typed setters and getters. Each setter writes
 * asynchronously with apply, and each getter returns a fixed default when its key is absent.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * Singleton that stores the user's preferences: token, name, address, address id and guest flag.
 * initPreferences must be called before any other method is used.
 */
public final class PreferenceStore {

    public SharedPreferences prefs;

    /**
     * The instance is created when InstanceHolder is first loaded, which the JVM does lazily and
     * thread-safely.
     */
    public static class InstanceHolder {
        public static final PreferenceStore instance = new PreferenceStore();
    }

    //no outer instance allowed!
    private PreferenceStore() {
    }

    public void initPreferences(Application application) {
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        // prefs ends up as this named private file, and every getter and setter reads and writes
        // it.
        prefs = application.getSharedPreferences("NZK_PREFERENCES", Context.MODE_PRIVATE);
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public void setAddress(String address) {
        prefs.edit().putString("address", address).apply();
    }

    public void setAddressId(int addressId) {
        prefs.edit().putInt("address_id", addressId).apply();
    }

    public void setGuest(boolean isGuest) {
        prefs.edit().putBoolean("is_guest", isGuest).apply();
    }

    public String getToken() {
        // A stored token comes back with "Bearer " in front, so "abc" gives "Bearer abc". With no
        // token key the result is "".
        return prefs.contains("token") ? "Bearer " + prefs.getString("token", null) : "";
    }

    public String getAddress() {
        return prefs.contains("address") ? prefs.getString("address", "") : "";
    }

    public int getAddressId() {
        return prefs.contains("address_id") ? prefs.getInt("address_id", 0) : 0;
    }

    public boolean isLoggedIn() {
        // A stored token always produces a non-empty "Bearer " string, so this is true exactly
        // when the token key exists.
        return prefs.contains("token") && !getToken().equals("");
    }

    public boolean isGuest() {
        return prefs.contains("is_guest") && prefs.getBoolean("is_guest", false);
    }
}
