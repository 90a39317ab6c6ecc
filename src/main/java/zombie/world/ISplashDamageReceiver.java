package zombie.world;

import zombie.game.Player;
import zombie.maths.Vector2;

public interface ISplashDamageReceiver extends ILocationProvider {
	/**
	 * Applies damage pushed along the incident direction, with the player causing it.
	 */
	void damage(Vector2 incidentVec, int amount, Player originator);
}
