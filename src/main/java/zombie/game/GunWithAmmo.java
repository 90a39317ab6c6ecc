/*
 * GunWithAmmo is a shop item with two states: not yet bought, and bought. The purchased flag
 * changes the cost label, price, button text and what a purchase does. The first purchase fills
 * the gun to a full load, and later ones add a load. Serialising stores the flag and ammo as
 * strings. Deserialising replays a purchase and then restores the saved ammo count.
 */
package zombie.game;

import common.lib.IStringProvider;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.component.AbstractGun;
import zombie.maths.MathsLibrary;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.ui.ShopInventoryItem;
import zombie.world.ILevelTracer;
import zombie.world.IStorage;

/*
 * Base for shop guns that are bought once and afterwards restocked with
 * ammunition.
 */
public abstract class GunWithAmmo extends AbstractGun implements
		ShopInventoryItem {

	private boolean purchased;
	private final IStringProvider stringProvider;

	public GunWithAmmo(ILevelTracer levelTracer, IRenderer renderer,
			MathsLibrary mathsLib, TextureLibrary texLib,
			SoundManager soundManager,
			AnimationLibraryManager animationLibrary,
			IStringProvider stringProvider) {
		super(levelTracer, renderer, mathsLib, texLib, soundManager,
				animationLibrary);
		// A null provider is rejected at construction because every label method calls it.
		if (stringProvider == null) {
			throw new IllegalStateException();
		}
		this.stringProvider = stringProvider;
	}

	@Override
	public boolean shouldDisplay() {
		return true;
	}

	@Override
	public String getCostLabel() {
		// Builds "<cost label>:<already owned label>" once bought, otherwise "<cost
		// label>:<current cost>".
		return purchased ? String.format("%s:%s",
				stringProvider.getString(R.string.label_cost),
				stringProvider.getString(R.string.label_already_owned))
				: String.format("%s:%s",
						stringProvider.getString(R.string.label_cost),
						getCurrentCost());
	}

	@Override
	public String getContentsLabel() {
		// Builds "<ammunition label>:$<ammo cost> <for label> <rounds>".
		return String.format("%s:$%s %s %s", stringProvider
				.getString(R.string.label_ammunition), getAmmoCost(),
				stringProvider.getString(R.string.label_for), getAmmoRounds());
	}

	/**
	 * Returns a label indicating whether this purchase will result in a new
	 * weapon, or just an ammo purchase.
	 */
	@Override
	public String getPurchaseButtonText() {
		return stringProvider.getString(purchased ? R.string.label_purchase_ammunition
				: R.string.label_purchase);
	}

	@Override
	public int getCurrentCost() {
		return purchased ? getAmmoCost() : getPurchaseCost();
	}

	@Override
	public boolean availableToSuperUsers() {
		return true;
	}

	@Override
	public void handlePurchase(Player purchaser) {
		AddToPlayer(purchaser, purchaser.controls, purchaser.renderable);
		if (purchased) {
			// Restocking adds to what is left; with 30 rounds per load and 5 remaining, a purchase
			// gives 35.
			addAmmo(getAmmoRounds());
		} else {
			// The first purchase sets the ammo to exactly one load.
			setAmmo(getAmmoRounds());
		}
		// addItem runs on every purchase, not only the first.
		purchaser.getInventory().addItem(this);
		purchased = true;
	}

	@Override
	public void handleDeserialise(IStorage serialiser, Player owner) {
		String value = serialiser.getString("purchased");
		// A missing value, or anything parseBoolean does not read as "true", leaves the gun
		// unbought.
		if (value != null && Boolean.parseBoolean(value)) {
			handlePurchase(owner);
			// This overwrites the ammo set by handlePurchase. A missing or non-numeric "ammo"
			// value throws NumberFormatException.
			setAmmo(Integer.parseInt(serialiser.getString("ammo")));
			// an empty gun is of no use, so drop it from the inventory
			if (getAmmo() == 0) {
				owner.getInventory().removeItem(this);
			}
		}
	}

	@Override
	public void handleSerialise(IStorage serialiser) {
		// The keys "purchased" and "ammo" must match the ones read in handleDeserialise.
		serialiser.putString("purchased", Boolean.toString(purchased));
		serialiser.putString("ammo", Integer.toString(getAmmo()));
	}

	protected abstract int getAmmoCost();

	protected abstract int getPurchaseCost();
}
