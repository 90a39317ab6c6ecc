/*
 * A singleton that takes explosions from a pool of 40, places and sizes each one, schedules it
 * into the world and plays the small-explosion sound.
 */
package zombie.game;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import common.sound.SoundManager;

import zombie.maths.Vector2;
import zombie.world.AutoPool;
import zombie.world.IObjectManager;

@Singleton
public class ExplosionManager {
	private final AutoPool<Explosion> explosions;
	private final IObjectManager objectManager;
	private final SoundManager soundManager;

	@Inject
	public ExplosionManager(AutoPool.AutoPoolFactory<Explosion> explosions,
			IObjectManager objectManager, SoundManager soundManager) {
		this.explosions = explosions.getPool(40);
		this.objectManager = objectManager;
		this.soundManager = soundManager;
	}

	public void spawnExplosion(Vector2 location, float size) {
		// Unlike the decal and gib managers, nothing catches an exception from take here, so it
		// reaches the caller.
		Explosion explosion = explosions.take();
		explosion.init(location, size);
		objectManager.scheduleAdd(explosion);
		soundManager.playSound(soundManager.SMALL_EXPLOSION);
	}
}
