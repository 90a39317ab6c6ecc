/*
 * Drives a real Orchestrator with fakes. A ZombieManager counts spawns and records each one's
 * health, a checkpoint manager records the round number when it is written, and proxies for sound
 * and UI record toasts; ROUND_START payloads are collected from the bus. Time advances in fixed
 * 0.05 s steps, and the checks cover spawn pacing, the delay before a round ends, the break before
 * round 2 and the rise in zombie health. The recording fields are shared by every orchestrator the
 * test builds.
 */
package zombie.game;

import static org.junit.Assert.*;

import common.sound.SoundManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stdlib.EventBus;

import zombie.common.AndroidUI;
import zombie.game.factory.PlayerFactory;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.world.ICheckpointManager;
import zombie.world.ScoringSystem;
import zombie.world.SoundSystem;
import zombie.world.ZombieManager;

/** Round progression: spawning a round's zombies, the end of a round, the break and the next round. */
public class OrchestratorTest {
	private final List<String> toasts = new ArrayList<String>();
	private final List<Integer> checkpoints = new ArrayList<Integer>();
	private final List<Object> roundStarts = new ArrayList<Object>();
	private final List<Float> healths = new ArrayList<Float>();
	/**
	 * Alive starts at 1, so round 1 cannot end until the test sets it to 0.
	 */
	private int spawned, alive = 1;

	@Test
	public void roundsFollowOneAnother() {
		EventBus bus = new EventBus();
		bus.registerForEvent(EventBus.Event.ROUND_START, roundStarts::add);
		// A two-player orchestrator is built first on its own bus and never updated, to show it
		// leaves round 1 of the next one unchanged.
		orchestrator(2, new EventBus());
		Orchestrator orchestrator = orchestrator(1, bus);
		orchestrator.startSpawning();
		assertEquals(List.of(1), roundStarts);

		run(orchestrator, 20);
		assertTrue("spawning pauses halfway through the round", spawned >= 8 && spawned < 17);
		run(orchestrator, 60);
		// 12 × 1.45 = 17.4, and 17 zombies spawn.
		assertEquals("12 * 1.45 zombies in round 1, whatever game came before", 17, spawned);
		assertEquals(4f, healths.get(0), 0);

		run(orchestrator, 10);
		assertTrue("no end while a zombie lives", checkpoints.isEmpty());
		alive = 0;
		run(orchestrator, 4.9f);
		assertTrue(checkpoints.isEmpty());
		// So the round ends between 4.9 and 5.1 seconds after the last zombie dies.
		run(orchestrator, 0.2f);
		assertEquals(List.of("Survived round: 1"), toasts);
		assertEquals("the checkpoint holds the round to come", List.of(2), checkpoints);

		run(orchestrator, 9.8f);
		assertEquals(List.of(1), roundStarts);
		// Round 2 starts between 9.8 and 10.1 seconds after the checkpoint.
		run(orchestrator, 0.3f);
		assertEquals(List.of("Survived round: 1", "Round: 2"), toasts);
		assertEquals(List.of(1, 2), roundStarts);
		run(orchestrator, 3);
		// The last zombie spawned has health 6, up from round 1's 4.
		assertEquals("round 2 zombies are tougher", 6f, healths.get(healths.size() - 1), 0);
	}

	private Orchestrator orchestrator(int players, EventBus bus) {
		return new Orchestrator(zombies(), () -> new Vector2(), checkpoints(),
				new PlayerFactory(null, players, null, 0), new ScoringSystem(), new SoundManager(sounds()),
				MathsLibrary.getInstance(1), ui(), bus, id -> id == laststand.common.R.string.toast_end_of_round ? "Survived round" : "Round");
	}

	private static void run(Orchestrator orchestrator, float seconds) {
		// The 0.001 margin absorbs float drift in t, so 0.2 s runs exactly 4 steps rather than 5.
		for (float t = 0; t < seconds - 0.001f; t += 0.05f) orchestrator.update(0.05f);
	}

	private ZombieManager zombies() {
		return new ZombieManager() {
			public int numSpawnedZombies() { return spawned; }
			public void resetSpawnCount() { spawned = 0; }
			public int numZombiesAlive() { return alive; }
			public boolean zombiesAlive() { return alive > 0; }
			public void doSpawn(Vector2 location, int health, float speed) {
				spawned++;
				healths.add((float) health);
			}
		};
	}

	private ICheckpointManager checkpoints() {
		return new ICheckpointManager() {
			// The round number is read when the checkpoint is written, so [2] means it has already
			// advanced by then.
			public void writeCheckpoint(Orchestrator o, PlayerFactory f) { checkpoints.add(o.getRoundNumber()); }
			public void restoreCheckpoint(Orchestrator o, PlayerFactory f) { }
			public void clearCheckpoint() { }
			public boolean checkpointExists() { return false; }
		};
	}

	private static SoundSystem sounds() {
		return (SoundSystem) Proxy.newProxyInstance(SoundSystem.class.getClassLoader(), new Class<?>[] { SoundSystem.class },
				(proxy, method, args) -> method.getName().equals("loadSound") ? new SoundSystem.Sound() : null);
	}

	private AndroidUI ui() {
		return (AndroidUI) Proxy.newProxyInstance(AndroidUI.class.getClassLoader(), new Class<?>[] { AndroidUI.class },
				(proxy, method, args) -> {
					// Only showToast's text is recorded; every UI call returns null.
					if (method.getName().equals("showToast")) toasts.add((String) args[0]);
					return null;
				});
	}
}
