/*
 * Implemented by everything the game ticks, including every PhasedUpdatable part.
 */
package zombie.game;

/**
 * Advanced once per frame by the elapsed time, in seconds.
 */
public interface Updateable {
	void update(float tickDelta);
}
