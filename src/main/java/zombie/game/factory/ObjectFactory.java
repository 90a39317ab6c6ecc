/*
 * Contract for level-entry factories: parse single objects, or accumulate entries into one
 * compound object.
 */
package zombie.game.factory;

import java.util.List;

public interface ObjectFactory<T>
{
    T deserialise(String identifier, List<String> data);

    boolean compoundDeserialise(String identifier, List<String> data);

    T getCompoundObject();
}
