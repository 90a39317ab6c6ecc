/*
 * Creates a Mine for each entry starting with MINE, placed at the first two floats of its data.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import zombie.game.Mine;
import zombie.lib.Lists;
import zombie.maths.Vector2;

public class MineFactory implements ObjectFactory<Mine> {

    /**
     * This is field injection, so mineProvider is set only when Guice builds the factory; an
     * instance made with new leaves it null.
     */
    @Inject
    Provider<Mine> mineProvider;


    @Override
    public Mine deserialise(String identifier, List<String> data) {
        if (!identifier.startsWith("MINE"))
            return null;

        List<Float> fData = Lists.apply(Lists.stringToFloat, data);

        Mine mine = mineProvider.get();

        // The second argument is null for every mine read from a level.
        mine.init(new Vector2(fData.get(0), fData.get(1)), null);

        return mine;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public Mine getCompoundObject() {
        return null;
    }
}
