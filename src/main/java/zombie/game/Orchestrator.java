/*
 * Runs the round cycle in the PRE_PROCESS phase. The orchestrator stays PAUSED until startSpawning
 * is called. In SPAWNING it spawns zombies at randomised gaps until the round's quota is reached.
 * In WAITING it waits until no zombie has been alive for over 5 seconds, then announces the round
 * end, advances the round and writes a checkpoint. In INTERVAL it waits 10 seconds and starts
 * spawning again. The zombie count grows geometrically per round, while zombie health and speed
 * grow linearly.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.IStringProvider;
import common.sound.SoundManager;

import laststand.common.R;

import stdlib.EventBus;

import zombie.common.AndroidUI;
import zombie.game.factory.PlayerFactory;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.world.ICheckpointManager;
import zombie.world.ScoringSystem;
import zombie.world.SpawnStrategy;
import zombie.world.ZombieManager;

public class Orchestrator implements PhasedUpdatable {

	private static final int BASE_ZOMBIE_HEALTH = 4;
	private static final int INCREMENTAL_HEALTH_PER_ROUND = 2;
	private static final float INCREMENTAL_SPEED_PER_ROUND = 0.2f;
	private static final float ROUND_INTERVAL = 10;
	// Per game, so a multiplayer game's counts do not carry over to a later single-player one.
	private int INITIAL_ZOMBIES_PER_ROUND = 12;
	/**
	 * The quota is computed as INITIAL_ZOMBIES_PER_ROUND times this multiplier raised to the round
	 * number. Both values are raised in the constructor when there is more than one player.
	 */
	private float ROUND_ZOMBIE_COUNT_MULTIPLIER = 1.45f;

	private enum State {
		PAUSED, SPAWNING, WAITING, INTERVAL
	}

	private float timeInInterval;

	// Time spent with no zombies alive before the round is ended.
	float timeInPreInterval;

	private float timeSinceRoundStart;
	private float timeTillNextSpawn;

	private State state = State.PAUSED;
	private int roundNumber = 1;
	private int maxZombies = INITIAL_ZOMBIES_PER_ROUND;
	boolean doneTurboZombie = false, doneMidRoundPause = false;

	private final PlayerFactory factory;
	private final ScoringSystem scoreboard;
	private final SpawnStrategy spawnStrategy;
	private final ZombieManager manager;
	private final SoundManager soundManager;
	private final MathsLibrary mathsLib;
	private final ICheckpointManager checkpointManager;
	private final AndroidUI ui;
	private final EventBus eventBus;
	private final IStringProvider stringProvider;

	@Inject
	public Orchestrator(ZombieManager manager, SpawnStrategy spawnStrategy,
			ICheckpointManager checkpointManager,
			PlayerFactory playerFactory, ScoringSystem scoreboard,
			SoundManager soundManager, MathsLibrary mathsLib, AndroidUI ui,
			EventBus eventBus, IStringProvider stringProvider) {
		this.factory = playerFactory;
		this.scoreboard = scoreboard;
		this.spawnStrategy = spawnStrategy;
		this.manager = manager;
		this.soundManager = soundManager;
		this.mathsLib = mathsLib;
		this.checkpointManager = checkpointManager;
		this.ui = ui;
		this.eventBus = eventBus;
		this.stringProvider = stringProvider;
		
		if (playerFactory.getNumPlayers() > 1) {
			INITIAL_ZOMBIES_PER_ROUND = 18;
			ROUND_ZOMBIE_COUNT_MULTIPLIER = 1.65f;
		}

		scoreboard.setCurrentRound(1);
	}

	@Override
	public PHASE getRunPhase() {
		return PHASE.PRE_PROCESS;
	}

	/**
	 * Jumps straight to a round, for example when resuming. Single-player level 3 gives 12 × 1.45³
	 * ≈ 36.58, which truncates to 36. Because the exponent is the round itself, round 1 already
	 * gives 17, not 12.
	 */
	public void setLevel(int level) {
		roundNumber = level;
		maxZombies = (int) (INITIAL_ZOMBIES_PER_ROUND * (float) Math.pow(
				ROUND_ZOMBIE_COUNT_MULTIPLIER, level));
	}

	@Override
	public void update(float tickDelta) {
		timeSinceRoundStart += tickDelta;

		switch (state) {
		case SPAWNING:
			timeTillNextSpawn -= tickDelta;

			if (timeTillNextSpawn <= 0) {
				// Picks the next gap. Before round 6 it is 1.0 plus mathsLib.random(2.0); from
				// round 6 on it is 0.5 plus mathsLib.random(0.9).
				timeTillNextSpawn = (roundNumber >= 6 ? 0.5f : 1.0f)
						+ mathsLib.random(roundNumber >= 6 ? 0.9f : 2.0f);

				// The third zombie of each round spawns at double speed
				if (manager.numSpawnedZombies() == 2) {
					doSpawn(2);
				} else {
					doSpawn(1);
				}

				// The count is checked after the spawn, and integer halving is used. With a quota
				// of 17 the extra 10 seconds are added once the 8th zombie is out.
				if (manager.numSpawnedZombies() == maxZombies / 2) {
					// pause for ~10s
					timeTillNextSpawn += 10;
					doneMidRoundPause = true;
				}

				if (manager.numSpawnedZombies() >= maxZombies) {
					state = State.WAITING;
				}
			}
			break;
		case WAITING:
			if (!manager.zombiesAlive()) {
				timeInPreInterval += tickDelta;

				// Wait 5 seconds after the last zombie has died
				if (timeInPreInterval > 5) {
					timeInInterval = 0;
					soundManager.playSound(soundManager.ROUND_END, 50);
					ui.showToast(String.format("%s: %s",
							stringProvider.getString(R.string.toast_end_of_round),
							roundNumber));
					System.out.println(String.format("Round %s took %s",
							roundNumber, timeSinceRoundStart));
					roundNumber++;
					// roundNumber has already been incremented here, so the checkpoint receives
					// the number of the round about to be played.
					checkpointManager.writeCheckpoint(this, factory);
					state = State.INTERVAL;
					doneMidRoundPause = false;
				}
			} else {
				// Any living zombie resets the countdown, so the 5 seconds must pass with none
				// alive the whole time.
				timeInPreInterval = 0;
			}
			break;
		case INTERVAL:
			timeInInterval += tickDelta;

			// startSpawning switches the state to SPAWNING, so this branch triggers only once per
			// interval.
			if (timeInInterval > ROUND_INTERVAL) {
				startSpawning();
				soundManager.playSound(soundManager.ROUND_START, 50);
			}

			break;

		case PAUSED:
			break;
		}
	}

	/**
	 * Starts a round from any state, including the initial PAUSED. It resets the round clock and
	 * the manager's spawn count, then recomputes the quota from the current roundNumber.
	 */
	public void startSpawning() {
		timeSinceRoundStart = 0;
		manager.resetSpawnCount();
		scoreboard.setCurrentRound(roundNumber);

		maxZombies = (int) (INITIAL_ZOMBIES_PER_ROUND * (float) Math.pow(
				ROUND_ZOMBIE_COUNT_MULTIPLIER, roundNumber));

		// No start-of-round toast for the first round
		if (roundNumber != 1) {
			ui.showToast(String.format("%s: %s",
					stringProvider.getString(R.string.toast_start_of_round),
					roundNumber));
		}
		eventBus.fireEvent(EventBus.Event.ROUND_START, roundNumber);
		state = State.SPAWNING;
	}

	public int getRoundNumber() {
		return roundNumber;
	}

	/**
	 * Speed scales with round: round 1 gives a roundSpeed of 1.3. If randomNormalised returns 0.5,
	 * the speed is 0.78 + 0.65 = 1.43, or 2.86 with a multiplier of 2. The result is clamped to at
	 * least 1. Health is 4 plus 2 per round after the first, so round 3 zombies get 8.
	 */
	private void doSpawn(float speedMultiplier) {
		Vector2 loc = spawnStrategy.getSpawnPoint();

		float roundSpeed = 1.3f + INCREMENTAL_SPEED_PER_ROUND * (roundNumber - 1);
		float spd = 0.6f * roundSpeed + mathsLib.randomNormalised() * roundSpeed;

		spd = Math.max(1, spd * speedMultiplier);
		manager.doSpawn(loc,
				BASE_ZOMBIE_HEALTH + INCREMENTAL_HEALTH_PER_ROUND
						* (roundNumber - 1), spd);
	}
}
