/*
 * A pooled mine that takes bullet and splash damage and, once its health falls to zero or below,
 * starts a 0.3 second timer instead of exploding at once. When the timer fires, the mine deals
 * splash damage for its owner, spawns an explosion, schedules its own removal and hands itself to
 * the release callback. The constructor builds and commits the rendering, collision, timer and
 * splash-registration components. init must run before each use to reset location, health and
 * owner.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.component.AARectRegistrarComponent;
import zombie.game.component.RenderableComponent;
import zombie.game.component.SplashDamageRegistrator;
import zombie.game.component.TimerEventRaisingComponent;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IDynamicsManager;
import zombie.world.IObjectManager;
import zombie.world.ISplashDamageManager;
import zombie.world.ISplashDamageReceiver;
import zombie.world.PooledObject;

public class Mine extends UpdateableGameObject implements IShootable,
		ISplashDamageReceiver, PooledObject<Mine> {

	private static final int DAMAGE = 80;
	/**
	 * The radius is passed to the splash manager already squared: 14400 for a radius of 120 units.
	 */
	private static final int DAMAGE_RADIUS_SQUARED = 120 * 120;
	private static final int MAX_HEALTH = 5;
	private static final Vector2 DIMENSIONS = new Vector2(10, 10);

	private Processable<Mine> callback;
	private int health;

	/**
	 * Runs when the timer fires. Damage and the explosion are centred on the live location before
	 * removal is scheduled, and the pool callback runs last.
	 */
	private final Runnable onExplode = new Runnable() {

		@Override
		public void run() {
			// DEAL SPLASH DAMAGE
			splasher.dealSplashDamage(getLocationByRef(),
					DAMAGE_RADIUS_SQUARED, DAMAGE, myPlayer);
			exploder.spawnExplosion(getLocationByRef(), DAMAGE);
			objectManager.scheduleRemove(Mine.this);

			// The callback is null until setReleaseCallback has been called, so a mine outside a
			// pool just removes itself.
			if (callback != null) {
				callback.Process(Mine.this);
			}
		}

	};
	private final ISplashDamageManager splasher;
	private final SoundManager soundManager;
	private final ExplosionManager exploder;
	private final IObjectManager objectManager;
	private final TimerEventRaisingComponent timer;

	@Inject
	public Mine(TextureLibrary textureLibrary, IRenderer renderer,
			IDynamicsManager dynamics, ISplashDamageManager splasher,
			SoundManager soundManager, ExplosionManager exploder,
			IObjectManager objectManager) {
		this.splasher = splasher;
		this.soundManager = soundManager;
		this.exploder = exploder;
		this.objectManager = objectManager;

		TexturedQuad quad = new TexturedQuad(
				textureLibrary.allocateTexture(R.drawable.texture_mine),
				this.getLocationByRef(), DIMENSIONS.X(), DIMENSIONS.Y());
		addUpdatable(new RenderableComponent(quad, this, renderer));

		addUpdatable(new AARectRegistrarComponent(this, DIMENSIONS, dynamics,
				4));

		// Used to pause explosion for a moment.
		timer = new TimerEventRaisingComponent(onExplode, 0.3f);
		addUpdatable(timer);

		addUpdatable(new SplashDamageRegistrator(this, this, splasher));

		commitUpdatables();
	}

	/**
	 * Resets the per-use state so a pooled mine can be triggered again. The owner is the
	 * originator passed with the explosion's splash damage.
	 */
	public void init(Vector2 location, Player owner) {
		this.getLocationByRef().initialise(location);
		health = MAX_HEALTH;
		myPlayer = owner;
	}

	@Override
	public void handleBullet(Vector2 bulletDirection, Vector2 hitPoint, int damage,
			Player originator) {
		handleDamage(damage);
	}

	@Override
	public void damage(Vector2 incidentVec, int amount, Player originator) {
		handleDamage(amount);
	}

	/**
	 * The health guard makes the timer start only once. For example, at health 5 a 3-damage hit
	 * leaves 2 and plays the metal sound. A second 3-damage hit gives -1 and starts the timer, and
	 * any later hits are ignored.
	 */
	private void handleDamage(int amount) {
		if (health > 0) {
			health -= amount;

			if (health <= 0) {
				timer.start();
			} else {
				soundManager.playSound(soundManager.BULLET_METAL);
			}
		}
	}

	@Override
	public void setReleaseCallback(Processable<Mine> callback) {
		this.callback = callback;
	}

}
