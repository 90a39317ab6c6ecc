/*
 * Creates ZombieSpawnAreas from entries starting with SPAWN_AREA, each with a position from two
 * floats and an optional size from the next two.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import zombie.game.ZombieSpawnArea;
import zombie.lib.Lists;
import zombie.maths.Vector2;

public class ZombieSpawnerFactory implements ObjectFactory<ZombieSpawnArea> {

    private final Provider<ZombieSpawnArea> spawnSpawner;

    @Inject
    public ZombieSpawnerFactory(Provider<ZombieSpawnArea> spawnSpawner) {
        this.spawnSpawner = spawnSpawner;
    }

    @Override
    public ZombieSpawnArea deserialise(String identifier, List<String> data) {

        if (!identifier.startsWith("SPAWN_AREA"))
            return null;

        List<Float> fData = Lists.apply(Lists.stringToFloat, data);

        ZombieSpawnArea result = spawnSpawner.get();
        // With exactly two numbers the size defaults to 50 by 50. Any other count reads four
        // numbers, so three numbers fail on get(3), and numbers after the fourth are ignored.
        if (fData.size() == 2)
            result.Initialise(new Vector2(fData.get(0), fData.get(1)), new Vector2(50.0f, 50.0f));
        else
            result.Initialise(new Vector2(fData.get(0), fData.get(1)), new Vector2(fData.get(2), fData.get(3)));

        return result;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public ZombieSpawnArea getCompoundObject() {
        return null;
    }
}
