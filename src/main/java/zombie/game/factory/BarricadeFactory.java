/*
 * Turns a level entry tagged exactly BARRICADE into a Barricade obtained from the injected
 * provider, with its location, size and direction read from six floats; it handles only
 * single-object deserialisation and never builds a compound object.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import zombie.game.Barricade;
import zombie.lib.Lists;
import zombie.maths.Vector2;

public class BarricadeFactory implements ObjectFactory<Barricade>
{
    @Inject
    private Provider<Barricade> provider;

    @Override
    public Barricade deserialise(String identifier, List<String> data)
    {
        // Any other identifier returns null, the signal that this factory does not handle the
        // entry.
        if(!identifier.equals("BARRICADE"))
            return null;

        // Data must hold at least six numbers, in the order location x, y, size x, y, direction x,
        // y; with fewer, get fails.
        List<Float> floatData = Lists.parseFloats(data);
        Vector2 location = new Vector2(floatData.get(0), floatData.get(1));
        Vector2 size = new Vector2(floatData.get(2), floatData.get(3));
        Vector2 direction = new Vector2(floatData.get(4), floatData.get(5));
        Barricade result = provider.get();
        result.initialise(location, size, direction);
        return result;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data)
    {
        return false;
    }

    @Override
    public Barricade getCompoundObject()
    {
        return null;
    }
}
