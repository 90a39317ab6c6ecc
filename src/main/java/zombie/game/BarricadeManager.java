/*
 * Holds the level's barricades in a fixed array and finds the first one whose trigger radius
 * contains a given point.
 */
package zombie.game;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

import zombie.maths.Vector2;
import zombie.world.LevelData;

@Singleton
public class BarricadeManager {
	private final Barricade[] barricades;
	
    public BarricadeManager(List<Barricade> barricades) {
    	this.barricades = barricades.toArray(new Barricade[0]);
	}

	@Inject
	public BarricadeManager(LevelData level) {
		this(level.barricades);
	}

	public Barricade inRangeOfActiveBarricade(Vector2 location) {
        Barricade result = inRangeOfBarricade(location, 1);
        // Only the first barricade in range is tested for activity, so an inactive one earlier in
        // the array hides any active one in range after it.
        if (result != null && !result.isActive()) {
            result = null;
        }
        return result;
	}
	
	public Barricade inRangeOfBarricade(Vector2 location, float radiusMultiplier) {
		for (Barricade barricade : barricades) {
            // The multiplier scales the squared radius, so 4 doubles the reach.
            if (Vector2.distanceSquared(barricade.getLocationByRef(), location) < barricade.triggerRadiusSquared * radiusMultiplier) {
                return barricade;
            }
        }

        return null;
	}
}
