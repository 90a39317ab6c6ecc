package zombie.world;

import zombie.game.Player;
import zombie.maths.Vector2;

public interface ISplashDamageReceiver extends ILocationProvider {
	/**
	 * Applies damage at a hit point, with the player causing it.
	 */
	void damage(Vector2 hitPoint, int amount, Player tractorBasher);
}
