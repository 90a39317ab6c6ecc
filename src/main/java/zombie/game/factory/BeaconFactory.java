/*
 * Builds pathfinding Beacons from entries whose identifier starts with NAV, placing each at its
 * first two floats and numbering it with a running counter.
 */
package zombie.game.factory;

import java.util.List;

import zombie.lib.Lists;
import zombie.maths.Vector2;
import zombie.world.pathfinding.Beacon;

public class BeaconFactory implements ObjectFactory<Beacon> {

    /**
     * Counts the beacons built by this instance; it starts at zero and is never reset.
     */
    private int count = 0;

    @Override
    public Beacon deserialise(String identifier, List<String> data) {
        if(!identifier.startsWith("NAV"))
            return null;

        List<Float> fData = Lists.apply(Lists.stringToFloat, data);

        // The post-increment hands out 0, 1, 2 and so on, in the order the entries arrive.
        return new Beacon(new Vector2(fData.get(0), fData.get(1)), count++);
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public Beacon getCompoundObject() {
        return null;
    }
}
