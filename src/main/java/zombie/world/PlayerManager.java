/*
 * Shares one array of players across the game as a Guice singleton. It starts as an empty array
 * rather than null, and the array passed in is kept as it is, not copied.
 */
package zombie.world;

import com.google.inject.Singleton;

import zombie.game.Player;

/**
 * Holds the game's players, as Core hands them over, for the parts that look for players.
 */
@Singleton
public class PlayerManager {
	private Player[] players = new Player[0];

	public void setPlayers(Player[] players) {
		this.players = players;
	}

	public Player[] getPlayers() {
		return players;
	}
}
