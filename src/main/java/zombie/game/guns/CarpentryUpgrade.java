/*
 * A one-time shop upgrade that raises the player's repair speed and barricade health. It records
 * that it was bought and saves that flag through IStorage, so the effects can be applied again on
 * load.
 */
package zombie.game.guns;

import laststand.common.R;

import zombie.game.Barricade;
import zombie.game.Player;
import zombie.ui.ShopInventoryItem;
import zombie.world.IStorage;

public class CarpentryUpgrade implements ShopInventoryItem
{
    private boolean purchased;
    
	@Override
	public int getShopImage()
	{
		return R.drawable.texture_hammers;
	}

	@Override
	public String getName()
	{
		return "Carpentry";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_carpentry_description;
	}

	@Override
	public String getCostLabel()
	{
		// Produces for example "Cost:2000", with no space after the colon.
		return "Cost:" + getCurrentCost();
	}

	@Override
	public String getContentsLabel()
	{
		return null;
	}

	@Override
	public String getPurchaseButtonText()
	{
		return "Purchase";
	}

	@Override
	public int getCurrentCost()
	{
		return 2000;
	}

	@Override
	public boolean locked() {
		return true;
	}

	@Override
	public boolean shouldDisplay()
	{
		return !purchased;
	}

	@Override
	public void handlePurchase(Player player)
	{
		player.setRepairSpeed(25f);
		Barricade.UpgradeHealth(2);
        purchased = true;
	}
	
	@Override
	public void handleSerialise(IStorage serialiser)
	{
	    serialiser.putString("purchased", Boolean.toString(purchased));
	}
	
	@Override
	public void handleDeserialise(IStorage i, Player owner)
	{
	    String purchasedStr = i.getString("purchased");
	    // A missing key leaves purchased as it was.
	    if (purchasedStr != null)
	    {
	        purchased = Boolean.parseBoolean(purchasedStr);
	        // Only the flag is stored, so the repair speed and barricade bonus are restored by
	        // running handlePurchase again for the owner.
	        if (purchased)
	        {
	            handlePurchase(owner);
	        }
	    }
	}

    @Override
    public boolean availableToSuperUsers()
    {
        return true;
    }
}
