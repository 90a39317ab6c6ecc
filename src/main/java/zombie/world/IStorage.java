/*
 * Simple string key-value storage with a switchable key namespace.
 */
package zombie.world;

public interface IStorage {
    void putString(String key, String value);

    String getString(String key);

    void clear();

    void setNamespace(String namespace);
}
