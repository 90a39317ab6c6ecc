/*
 * Describes an automatic submachine gun through constant overrides of the GunWithAmmo hooks, with
 * firing left to the base class. Its values sit between the M1911 and the MP5: cheaper and slower
 * than the MP5, with 100 rounds against 150.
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

public class UMP45 extends GunWithAmmo
{

	@Inject
	public UMP45(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.ump;
	}

	@Override
	public String getName()
	{
		return "UMP 45";
	}

	/**
	 * The description resource is named item_type45 and does not follow the class name.
	 */
	@Override
	public int getDescription()
	{
		return R.string.item_type45_description;

	}

	@Override
	public boolean locked()
	{
		return false;
	}

	/**
	 * At 2500 it is the cheapest of the shown automatic guns.
	 */
	@Override
	protected int getPurchaseCost()
	{
		return 2500;
	}

	@Override
	protected int getAmmoCost()
	{
		return 250;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_ump;
	}

	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_ump;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 100;
	}

	@Override
	protected int getDamage()
	{
		return 1;
	}

	/**
	 * A delay of 0.13 is slightly faster than the M1911's 0.15, but slower than the MP5's 0.075.
	 */
	@Override
	protected float getDelayBetweenShots()
	{
		return 0.13f;
	}

	@Override
	protected boolean automatic()
	{
		return true;
	}

	@Override
	protected WeaponType getType()
	{
		return WeaponType.RIFLE;
	}

}
