/*
 * Ends the game on the first death of the single player and reports the last completed round, one
 * less than the current round.
 */
package zombie.world;

import com.google.inject.Inject;

import zombie.common.AndroidUI;
import zombie.game.Player;

public class SinglePlayerDeathHandler implements PlayerDeathHandler {
	private final AndroidUI ui;
	private final ScoringSystem scoreboard;
	
	@Inject
	public SinglePlayerDeathHandler(AndroidUI ui, ScoringSystem scoreboard) {
		this.ui = ui;
		this.scoreboard = scoreboard;
	}
	@Override
	public void onDeath(Player player) {
		ui.onGameOver(scoreboard.getCurrentRound() - 1);
	}
}
