/*
 * A deployable item that places a sentry turret in front of the player. Turrets come from a pool
 * of 40 and are initialised with the player's position, facing and ownership, then scheduled for
 * addition to the world. Its HUD texture is allocated once in the constructor and reused.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.guns.turrets.SentryTurret;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.TextureLibrary;
import zombie.world.AutoPool;
import zombie.world.IObjectManager;

public class TurretLayer extends ItemLayer
{

	/**
	 * Scratch vector reused on every deploy to avoid allocating the offset vector each time.
	 */
	private final Vector2							tempVec	= new Vector2();
	private final MathsLibrary					mathsLib;
	private final TextureLibrary.Texture			texture;
	private final AutoPool<SentryTurret>	turrets;

	@Inject
	public TurretLayer(final IObjectManager objectManager, final SoundManager soundManager, final TextureLibrary textureLibrary,
			final AnimationLibraryManager animationLibrary, final AutoPool.AutoPoolFactory<SentryTurret> turretFactory,
			final MathsLibrary mathsLib)
	{
		super(objectManager, soundManager, animationLibrary);
		this.mathsLib = mathsLib;
		texture = textureLibrary.allocateTexture(R.drawable.texture_dragon);
		// At most 40 turrets can be taken from the pool; once it is exhausted, take fails and
		// deployItem returns early.
		turrets = turretFactory.getPool(40);
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.dragon;
	}

	@Override
	public String getName()
	{
		return "Dragon sentry";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_dragon_description;
	}

	/**
	 * A fixed price of 3000 regardless of state.
	 */
	@Override
	public int getCurrentCost()
	{
		return 3000;
	}

	@Override
	public boolean locked()
	{
		return true;
	}

	@Override
	protected void deployItem()
	{
		SentryTurret turret;
		try
		{
			turret = turrets.take();
		} catch (IllegalStateException e)
		{
			// no free turret in the pool, nothing is deployed
			return;
		}
		// The offset is the facing direction scaled by 8. For a player at (50,50) facing (0,1) the
		// turret spawns at (50,58).
		tempVec.initialise(player.getDirectionByRef()).MultiplyBy(8.0f);
		// tempVec returns a shared MathsLibrary scratch vector, so origin must be consumed by
		// turret.initialise before any other call reuses it.
		final Vector2 origin = mathsLib.tempVec(player.getLocationByRef()).Add(tempVec);
		turret.initialise(origin, player.getDirectionByRef(), player);
		// Scheduling the addition rather than adding directly lets the object manager choose when
		// the turret joins the world.
		objectManager.scheduleAdd(turret);
	}

	@Override
	protected TextureLibrary.Texture getHUDIcon()
	{
		return texture;
	}

	/**
	 * Each purchase yields a single deployable turret.
	 */
	@Override
	protected int getNumberOfRoundsAtPurchase()
	{
		return 1;
	}

}
