/*
 * Callback run when a player dies. Single-player and multiplayer versions decide when the game
 * ends.
 */
package zombie.world;

import zombie.game.Player;

public interface PlayerDeathHandler {
	public void onDeath(Player player);
}
