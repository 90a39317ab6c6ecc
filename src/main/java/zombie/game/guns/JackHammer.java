/*
 * Defines an automatic, locked variant of the shotgun that keeps all of Shotgun's firing behaviour
 * and changes only its rate of fire, prices and availability. Because it extends Shotgun rather
 * than GunWithAmmo, each shot still fans 16 pellets through Shotgun.doShot and reuses its sound,
 * round count, damage and weapon type.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.lib.IStringProvider;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.maths.MathsLibrary;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.world.ILevelTracer;

public class JackHammer extends Shotgun
{

	@Inject
	public JackHammer(final ILevelTracer levelTracer, final IRenderer renderer, final MathsLibrary mathsLib, final TextureLibrary texLib,
			final SoundManager soundManager, final AnimationLibraryManager animationLibrary, final IStringProvider provider)
	{
		super(levelTracer, renderer, mathsLib, texLib, soundManager, animationLibrary, provider);
	}

	@Override
	protected boolean automatic()
	{
		return true;
	}

	/**
	 * A delay of 0.33 against Shotgun's 1.0 gives three times the fire rate, so three volleys of
	 * 16 pellets each mean 48 pellet traces in the time one plain Shotgun volley takes.
	 */
	@Override
	protected float getDelayBetweenShots()
	{
		return 0.33f;
	}

	@Override
	protected int getAmmoCost()
	{
		return 1000;
	}

	@Override
	public int getDescription()
	{
		return R.string.item_jackhammer_description;

	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_jackhammer;
	}

	@Override
	public String getName()
	{
		return "Jackhammer";
	}

	@Override
	public int getShopImage()
	{
		return R.drawable.jackhammer;
	}

	@Override
	protected int getPurchaseCost()
	{
		return 18000;
	}

	@Override
	public boolean locked()
	{
		return true;
	}

	/**
	 * Unlike RPG, this weapon is not offered to super users.
	 */
	@Override
	public boolean availableToSuperUsers()
	{
		return false;
	}

}
