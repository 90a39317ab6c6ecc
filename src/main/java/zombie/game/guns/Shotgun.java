/*
 * Fires a spread of 16 pellets per shot by calling the base GunWithAmmo shot once for each pellet,
 * each time with a randomly perturbed direction. The other overrides set fixed shop, HUD, sound
 * and timing values. JackHammer subclasses this class and inherits the spread unchanged.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.lib.IStringProvider;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.common.WeaponType;
import zombie.game.GunWithAmmo;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.world.ILevelTracer;

public class Shotgun extends GunWithAmmo
{
	/**
	 * Number of times the base shot runs per trigger pull; with 1 damage each, a volley can deal
	 * up to 16 if every pellet hits.
	 */
	private static final int	numPellets	= 16;

	@Inject
	public Shotgun(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
	}

	/**
	 * Each pellet passes through super.doShot, so any tracing, hit handling or statistics in the
	 * base class happen 16 times per volley.
	 */
	@Override
	protected void doShot(final Vector2 direction)
	{
		for (int t = 0; t < numPellets; t++)
		{
			// randomOneEighthCone produces a new direction around the aimed one for each pellet,
			// which is what fans the volley out.
			super.doShot(mathsLib.randomOneEighthCone(direction));
		}
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.shotgun;
	}
	
	@Override
	public String getName()
	{
		return "Shotgun";
	}
	
	@Override
	public int getDescription()
	{
		return R.string.item_shotgun_description;
	}
	
	@Override
	public boolean locked()
	{
		return false;
	}

	@Override
	protected int getAmmoCost()
	{
		return 300;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_shotgun;
	}

	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_shotgun;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 25;
	}

	/**
	 * Damage is per pellet, not per volley.
	 */
	@Override
	protected int getDamage()
	{
		return 1;
	}

	@Override
	protected float getDelayBetweenShots()
	{
		return 1.0f;
	}

	@Override
	protected boolean automatic()
	{
		return false;
	}

	@Override
	protected WeaponType getType()
	{
		return WeaponType.RIFLE;
	}

	@Override
	protected int getPurchaseCost()
	{
		return 3000;
	}

}
