/*
 * Shared base for shop weapons bought in rounds. Each purchase adds a fixed number of rounds to
 * the ammunition, binds the weapon to the buyer's controls and renderable, and puts it in the
 * buyer's inventory. Serialising stores the purchased flag and the ammo count. Deserialising
 * replays a purchase, overwrites the ammo with the stored count, and removes the item from the
 * owner's inventory when it holds no ammo.
 */
package zombie.game;

import zombie.game.component.AnimatedRotatedRenderable;
import zombie.input.ControlSnapshot;
import zombie.ui.IItemWithAmmo;
import zombie.ui.ShopInventoryItem;
import zombie.world.IStorage;

/**
 * Abstract utility implementation of an expendable weapon bought in rounds from the shop.
 */
public abstract class BaseExpendableWeapon implements IItemWithAmmo, ShopInventoryItem {
    protected int ammunition;
    protected ControlSnapshot controls;
    protected Player player;
    protected AnimatedRotatedRenderable playerRenderable;

    @Override
    public boolean shouldDisplay() {
        return true;
    }

    @Override
    public String getCostLabel() {
        return "Cost:" + getCurrentCost();
    }

    @Override
    public String getContentsLabel() {
        return "Contents:" + getNumberOfRoundsAtPurchase();
    }

    @Override
    public int getAmmo() {
        return ammunition;
    }

    @Override
    public boolean availableToSuperUsers() {
        return true;
    }

    @Override
    public String getPurchaseButtonText() {
        return "Purchase";
    }

    @Override
    public final void handleDeserialise(IStorage serialiser, Player owner) {
        String isPurchased = serialiser.getString("purchased");

        if (isPurchased != null) {
            if (Boolean.parseBoolean(isPurchased)) {
                handlePurchase(owner);

                // Set after handlePurchase so the stored count replaces the rounds that the
                // replayed purchase added.
                ammunition = Integer.parseInt(serialiser.getString("ammo"));
            }

            // Runs even when the stored flag is false, so an item that was never bought and has
            // zero ammo is removed from the inventory.
            if (getAmmo() == 0) {
                owner.getInventory().removeItem(this);
            }
        }
    }

    private boolean purchased;

    @Override
    public final void handleSerialise(IStorage serialiser) {
        serialiser.putString("purchased", Boolean.toString(purchased));
        serialiser.putString("ammo", Integer.toString(getAmmo()));
    }

    @Override
    public void handlePurchase(Player purchaser) {
        player = purchaser;
        playerRenderable = player.renderable;
        controls = player.controls;

        // Adds rather than sets, so purchases stack; two purchases of a 10-round item give 20.
        ammunition += getNumberOfRoundsAtPurchase();

        purchaser.getInventory().addItem(this);

        purchased = true;
    }

    protected abstract int getNumberOfRoundsAtPurchase();
}
