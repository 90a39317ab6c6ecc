/*
 * Describes a locked, slow, high-damage pistol through constant overrides of the GunWithAmmo
 * hooks. Firing is left to the base class. The values make it the opposite of the M1911: 100
 * damage per shot against 1, with a 0.9 delay and only 35 rounds.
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

public class Magnum extends GunWithAmmo
{

	@Inject
	public Magnum(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.magnum;
	}

	@Override
	public String getName()
	{
		return "Super Magnum";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_magnum_description;
	}

	@Override
	public boolean locked()
	{
		return true;
	}

	/**
	 * A locked weapon with a high purchase price of 10000. Only the JackHammer and RPG are priced
	 * higher among the shown guns.
	 */
	@Override
	protected int getPurchaseCost()
	{
		return 10000;
	}

	@Override
	protected int getAmmoCost()
	{
		return 400;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_magnum;
	}

	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_magnum;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 35;
	}

	/**
	 * One hit does the damage of a hundred M1911 hits.
	 */
	@Override
	protected int getDamage()
	{
		return 100;
	}

	@Override
	protected float getDelayBetweenShots()
	{
		return 0.9f;
	}

	@Override
	protected boolean automatic()
	{
		return false;
	}

	/**
	 * Shares the PISTOL type with the M1911 despite its very different stats.
	 */
	@Override
	protected WeaponType getType()
	{
		return WeaponType.PISTOL;
	}

}
