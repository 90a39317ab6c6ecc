/*
 * Replaces the base hit-scan shot with a projectile. Each shot takes a pooled RPGMissile, places
 * it just ahead of and beside the player, and hands it to the object manager to be added to the
 * world. The remaining overrides are constants for shop, HUD, sound and timing.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.lib.IStringProvider;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.common.WeaponType;
import zombie.game.GunWithAmmo;
import zombie.game.RPGMissile;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.world.AutoPool;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;

public class RPG extends GunWithAmmo
{

	/**
	 * Pool of reusable missiles, created with room for 10, so firing does not allocate a new
	 * object per shot.
	 */
	private final AutoPool<RPGMissile>	rockets;
	private final IObjectManager				objectManager;

	/**
	 * Forward distance from the player's location, along their facing direction, at which a
	 * missile spawns.
	 */
	private static final int					MISSILE_Y_OFF	= 30;
	/**
	 * Sideways distance along the perpendicular of the facing direction, so the missile leaves
	 * from beside the player's centre.
	 */
	private static final int					MISSILE_X_OFF	= 8;

	@Inject
	public RPG(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IObjectManager objectManager,
			final AutoPool.AutoPoolFactory<RPGMissile> rockets, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
		this.rockets = rockets.getPool(10);
		this.objectManager = objectManager;
		setDrawFrameRate(20);
	}

	/**
	 * Spawn point is location + direction * 30 + perpendicular * 8. For a player at (100,100)
	 * facing (1,0) this is (130,100) shifted 8 units along the perpendicular of (1,0). The missile
	 * is initialised with the aimed direction and the player as owner, then scheduled for addition
	 * rather than added at once.
	 */
	@Override
	protected void doShot(final Vector2 direction)
	{
		// lets generate some kind of offset
		final Vector2 origin = mathsLib.scaleVec(player.getDirectionByRef(), MISSILE_Y_OFF);
		origin.Add(player.getLocationByRef());
		// tempB is a shared scratch vector in MathsLibrary, so its value is only meaningful until
		// the next call that reuses it.
		final Vector2 crossOrigin = mathsLib.tempB;
		player.getDirectionByRef().getCross(crossOrigin);
		crossOrigin.MultiplyBy(MISSILE_X_OFF);
		origin.Add(crossOrigin);

		final RPGMissile missile = rockets.take();
		missile.init(origin, direction, player);

		objectManager.scheduleAdd(missile);
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.rpg;
	}

	@Override
	public String getName()
	{
		return "RPG";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_rpg_description;
	}

	@Override
	public boolean locked()
	{
		return true;
	}

	@Override
	protected int getAmmoCost()
	{
		return 1500;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_rpg;
	}

	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_rpg;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 4;
	}

	/**
	 * Shot damage is 0, so anything the missile deals is not counted here.
	 */
	@Override
	protected int getDamage()
	{
		return 0;
	}

	@Override
	protected float getDelayBetweenShots()
	{
		return 1.8f;
	}

	@Override
	protected boolean automatic()
	{
		return false;
	}

	@Override
	protected WeaponType getType()
	{
		return WeaponType.RPG;
	}

	@Override
	protected int getPurchaseCost()
	{
		return 12000;
	}

	@Override
	public boolean availableToSuperUsers()
	{
		return true;
	}

}
