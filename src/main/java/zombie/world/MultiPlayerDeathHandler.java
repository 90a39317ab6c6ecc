/*
 * Handles player deaths in a multiplayer game. Each death plays a scream, spawns gibs, schedules
 * the player for removal and hides their HUD. The game-over screen appears once the number of
 * deaths equals the number of players.
 */
package zombie.world;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import common.sound.SoundManager;

import zombie.common.AndroidUI;
import zombie.game.GibManager;
import zombie.game.Player;
import zombie.game.factory.PlayerFactory;
import zombie.maths.MathsLibrary;

@Singleton
public class MultiPlayerDeathHandler implements PlayerDeathHandler {
	/**
	 * Counts every `onDeath` call across this singleton's lifetime, whichever player died.
	 */
	private int deathCount = 0;
	private final IObjectManager objectManager;
	private final AndroidUI ui;
	private final ScoringSystem scoreboard;
	private final SoundManager soundManager;
	private final MathsLibrary mathsLib;
	private final GibManager gibber;
	private final PlayerFactory fac;
	
	@Inject
	public MultiPlayerDeathHandler(IObjectManager objectManager, AndroidUI ui, ScoringSystem scoreboard, SoundManager manager, MathsLibrary mLibrary, GibManager gibman, PlayerFactory fac) {
		this.objectManager = objectManager;
		this.ui = ui;
		this.scoreboard = scoreboard;
		this.soundManager = manager;
		this.mathsLib =mLibrary;
		this.gibber = gibman;
		this.fac = fac;
	}
	@Override
	public void onDeath(Player player) {
		deathCount++;
		soundManager.playSound(soundManager.SCREAM);
		gibber.spawnGibs(25, player.getLocationByRef(), mathsLib.randomUnitVector());
		objectManager.scheduleRemove(player);
		player.getHud().setHudEnabled(false);
		// Example: with 2 players, the second death triggers game over. If the current round is 5,
		// the UI is given 4.
		if(deathCount == fac.getPlayers().length) {
			ui.onGameOver(scoreboard.getCurrentRound() -1);
		}
	}
}
