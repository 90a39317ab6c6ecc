/*
 * Describes a semi-automatic rifle through constant overrides of the GunWithAmmo hooks, leaving
 * firing to the base class. It trades rate of fire for damage: 6 per shot with a 1.1 delay,
 * compared with the pistol's 1 damage and 0.15 delay.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.lib.IStringProvider;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.common.WeaponType;
import zombie.game.GunWithAmmo;
import zombie.maths.MathsLibrary;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.world.ILevelTracer;

public class Springfield extends GunWithAmmo
{

	@Inject
	public Springfield(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.garand;
	}

	@Override
	public String getName()
	{
		return "Springfield rifle";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_springfield_description;
	}

	@Override
	public boolean locked()
	{
		return false;
	}

	/**
	 * The same ammo price as the M1911, despite six times the damage per shot.
	 */
	@Override
	protected int getAmmoCost()
	{
		return 100;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_garand;
	}

	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_garand;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 25;
	}

	@Override
	protected int getDamage()
	{
		return 6;
	}

	/**
	 * The longest delay among the shown guns apart from the RPG's 1.8.
	 */
	@Override
	protected float getDelayBetweenShots()
	{
		return 1.1f;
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

	/**
	 * The purchase cost of 400 ties with the M1911 for the cheapest of the shown guns.
	 */
	@Override
	protected int getPurchaseCost()
	{
		return 400;
	}

}
