/*
 * An abstract base that holds an integer-initialised position and leaves the per-frame update to
 * subclasses.
 */
package zombie.game;

import zombie.maths.Vector2;

public abstract class Entity {

	protected Vector2 location;

	public Entity(int x, int y) {
		location = new Vector2(x, y);
	}

	public abstract void update(float deltaTime);
}
