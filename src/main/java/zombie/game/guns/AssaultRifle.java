/*
 * Describes a fully automatic rifle as a set of fixed values handed to GunWithAmmo: shop image,
 * name, description, firing sound, HUD icon, purchase and ammo cost, rounds, damage, shot delay
 * and weapon type. Each override returns a constant, so the class holds no state of its own and
 * all firing behaviour comes from the base class.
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

public class AssaultRifle extends GunWithAmmo
{
    @Inject
    public AssaultRifle(ILevelTracer tracer, IRenderer renderer, MathsLibrary mathsLib, TextureLibrary texLib,
        SoundManager soundManager, AnimationLibraryManager animationLibrary, IStringProvider stringProvider)
    {
        // Every injected collaborator is passed straight to the base class; nothing is kept here.
        super(tracer, renderer, mathsLib, texLib, soundManager, animationLibrary, stringProvider);
    }
    
	@Override
	public int getShopImage()
	{
		return R.drawable.assault_rifle;
	}

	@Override
	public String getName() {
		// The name is a literal string, while the description is a resource id.
		return "Assault Rifle";
	}

    @Override
    public int getDescription()
    {
        return R.string.item_assaultrifle_description;
    }
    
	@Override
	protected int getFiringSound()
	{
		return R.raw.sound_assault_rifle;
	}

    @Override
    public boolean locked()
    {
        return true;
    }

    @Override
    public boolean availableToSuperUsers()
    {
        return false;
    }

    @Override
    protected int getPurchaseCost()
    {
        return 14000;
    }

	@Override
	protected int getAmmoCost()
	{
		return 500;
	}

	@Override
	protected int getHUDIconId()
	{
		return R.drawable.texture_assault_rifle;
	}

	@Override
	protected int getAmmoRounds()
	{
		return 175;
	}

	@Override
	protected int getDamage()
	{
		return 4;
	}

	@Override
	protected float getDelayBetweenShots()
	{
		return 0.1f;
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
