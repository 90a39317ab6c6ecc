/*
 * Creates DestructibleBarricades from entries whose identifier begins with DESTRUCTIBLE_BARRICADE.
 * It reads the same six floats as a plain barricade, plus an integer carried in the identifier
 * itself.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import zombie.game.DestructibleBarricade;
import zombie.lib.Lists;
import zombie.maths.Vector2;

public class DestructibleBarricadeFactory implements ObjectFactory<DestructibleBarricade> {

    private final Provider<DestructibleBarricade> maker;

    @Inject
    public DestructibleBarricadeFactory(Provider<DestructibleBarricade> maker) {
        this.maker = maker;
    }

    @Override
    public DestructibleBarricade deserialise(String identifier, List<String> data) {

        if(!identifier.startsWith("DESTRUCTIBLE_BARRICADE"))
            return null;

        // The data order is location x, y, then size x, y, then direction x, y.
        List<Float> floatData = Lists.parseFloats(data);
        Vector2 location = new Vector2(floatData.get(0), floatData.get(1));
        Vector2 size = new Vector2(floatData.get(2), floatData.get(3));
        Vector2 direction = new Vector2(floatData.get(4), floatData.get(5));
        DestructibleBarricade result = maker.get();
        // The identifier is split on underscores, so DESTRUCTIBLE_BARRICADE_40 gives the parts
        // DESTRUCTIBLE, BARRICADE and 40, and 40 is passed on. With no third part the array access
        // throws, and a non-numeric third part makes parseInt throw NumberFormatException.
        result.initialise(location, size, direction, Integer.parseInt(identifier.split("_")[2]));
        return result;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public DestructibleBarricade getCompoundObject() {
        return null;
    }
}
