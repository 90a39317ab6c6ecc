/*
 * Builds ShootableLine spans from SPAN and UNSHOOTABLE_SPAN entries, both reading an origin and a
 * direction from four floats. The unshootable variant differs only in a flag value set after
 * initialisation.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import zombie.lib.Lists;
import zombie.maths.Vector2;
import zombie.world.ShootableLine;

public class SpanFactory implements ObjectFactory<ShootableLine> {
    @Inject
    Provider<ShootableLine> builder;

    @Override
    public ShootableLine deserialise(String identifier, List<String> data) {
        // These are exact matches, unlike the prefix checks in the other factories, so SPAN_2 is
        // rejected and returns null.
        if(!identifier.equals("SPAN") && !identifier.equals("UNSHOOTABLE_SPAN"))
            return null;

        // The data order is origin x, y, then direction x, y, and further numbers are ignored.
        List<Float> fData = Lists.apply(Lists.stringToFloat, data);
        Vector2 origin = new Vector2(fData.get(0), fData.get(1));
        Vector2 direction = new Vector2(fData.get(2), fData.get(3));

        ShootableLine shootable = builder.get();

        shootable.initialise(origin, direction);
        // flag value for a span that cannot be shot
        if(identifier.equals("UNSHOOTABLE_SPAN"))
            shootable.FLAGS = 2;

        return shootable;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public ShootableLine getCompoundObject() {
        return null;
    }
}
