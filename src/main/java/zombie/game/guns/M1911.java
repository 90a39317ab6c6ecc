/*
 * Describes a semi-automatic pistol by overriding the GunWithAmmo hooks with fixed values for the
 * shop, HUD, sound and ballistics. No firing logic is overridden, so every shot goes through the
 * base class path unchanged.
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

public class M1911 extends GunWithAmmo
{

	@Inject
	public M1911(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.pistol;
	}

	@Override
	public String getName()
	{
		return "M1911";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_m1911_description;
	}

	@Override
	public boolean locked()
	{
		return false;
	}

	/**
	 * The price for ammunition, kept separate from the one-off purchase price returned by
	 * getPurchaseCost.
	 */
	@Override
	protected int getAmmoCost()
	{
		return 100;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 75;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_pistol_small;
	}

	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_handgun;
	}

	/**
	 * Returning false means a single shot per trigger, unlike the automatic MP5 and UMP45.
	 */
	@Override
	protected boolean automatic()
	{
		return false;
	}

	@Override
	protected WeaponType getType()
	{
		return WeaponType.PISTOL;
	}

	@Override
	protected int getDamage()
	{
		return 1;
	}

	/**
	 * Together with a damage of 1, this short delay makes the pistol the weak, fast-clicking
	 * starter weapon. Its purchase cost of 400 matches the Springfield.
	 */
	@Override
	protected float getDelayBetweenShots()
	{
		return 0.15f;
	}

	@Override
	protected int getPurchaseCost()
	{
		return 400;
	}
	
}
