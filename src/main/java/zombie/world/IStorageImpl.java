/*
 * Implements IStorage with Android SharedPreferences, prefixing every key with the namespace
 * currently set.
 */
package zombie.world;

import android.content.SharedPreferences;

public class IStorageImpl implements IStorage {

    private final SharedPreferences preferences;
    private String namespace;

    public IStorageImpl(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void putString(String key, String value) {
        // Each write commits synchronously before returning.
        this.preferences.edit().putString(getFullKey(key), value).commit();
    }

    @Override
    public String getString(String key) {
        return this.preferences.getString(getFullKey(key), null);
    }

    @Override
    public void clear() {
        preferences.edit().clear().commit();
    }

    private String getFullKey(String key) {
        // Namespace root and key dollars give root_dollars; a null namespace produces the prefix
        // null, as in null_dollars.
        return String.format("%s_%s", namespace, key);
    }

    @Override
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

}
