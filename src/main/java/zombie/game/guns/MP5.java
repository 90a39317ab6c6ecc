/*
 * Describes an automatic submachine gun purely through constant overrides of the GunWithAmmo
 * hooks, with no custom firing logic. Among the shown guns it has the shortest delay between shots
 * and the largest round count.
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

public class MP5 extends GunWithAmmo
{

	@Inject
	public MP5(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.machinegun;
	}

	@Override
	public String getName()
	{
		return "MP5 Navy";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_mp5_description;

	}

	@Override
	public boolean locked()
	{
		return false;
	}

	@Override
	protected int getPurchaseCost()
	{
		return 3000;
	}

	/**
	 * Ammo costs 300 here, while the one-off purchase price from getPurchaseCost is 3000.
	 */
	@Override
	protected int getAmmoCost()
	{
		return 300;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_machsmall;
	}

	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_mp5;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 150;
	}

	@Override
	protected int getDamage()
	{
		return 1;
	}

	/**
	 * At 0.075 between shots it fires about 13 times in the span of one Magnum delay of 0.9 (0.9 /
	 * 0.075 = 12, plus the opening shot).
	 */
	@Override
	protected float getDelayBetweenShots()
	{
		return 0.075f;
	}

	@Override
	protected boolean automatic()
	{
		return true;
	}

	/**
	 * Classed as RIFLE, as are the UMP45 and Shotgun, even though it is a submachine gun.
	 */
	@Override
	protected WeaponType getType()
	{
		return WeaponType.RIFLE;
	}

}
