/*
 * A rectangle from which zombie spawn points are drawn uniformly at random. Initialise must run
 * first, because getRandomSpawnPoint reads the bottom-left corner it stores.
 */
package zombie.game;

import com.google.inject.Inject;

import zombie.maths.AaRect;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;

public class ZombieSpawnArea {

	private Vector2 lowerLeftCorner;
	private final Vector2 location = new Vector2();
	private final AaRect boundaries = new AaRect();
	private final MathsLibrary mathsLib;
	

	@Inject
	public ZombieSpawnArea(MathsLibrary mathsLib) {
		super();
		this.mathsLib = mathsLib;
	}

	public void Initialise(Vector2 location, Vector2 size) {
		this.location.initialise(location);
		this.boundaries.Initialise(location, size.X(), size.Y());
		// Where location sits within the rectangle is up to AaRect; the corner is read back from
		// it rather than assumed.
		lowerLeftCorner = boundaries.bottomLeftCorner();
	}

	public Vector2 getRandomSpawnPoint() {
		float x = lowerLeftCorner.X()
				+ (boundaries.width() * mathsLib.randomNormalised());
		float y = lowerLeftCorner.Y()
				+ (boundaries.height() * mathsLib.randomNormalised());
		// Returns mathsLib.tempA, which other code such as Zombie.handleBullet overwrites, so
		// callers must copy the point before that happens.
		return mathsLib.tempA.initialise(x, y);
	}

	public AaRect getBoundaries() {
		return this.boundaries;
	}

	public Vector2 getLocation() {
		return this.location;
	}
}
