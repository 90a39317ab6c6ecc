/*
 * Control surface for the heads-up display. It extends Updateable, so it also receives update
 * calls; its setters show, hide or fill single display elements, and showShop opens a shop for a
 * player inventory.
 */
package zombie.renderer;

import zombie.game.Updateable;
import zombie.world.PlayerInventory;

public interface IHUD extends Updateable {

    void setHUDItemImage(TextureLibrary.Texture item);

    void setItemImageVisible(boolean b);

    void setItemSelectButtonsVisible(boolean b);

    void setAVisible(boolean b);

    void setBVisible(boolean b);

    void setEVisible(boolean b);

    void setMoney(int amt);

    void setAmmoVisible(boolean b);

    void setAmmo(int ammo);

    void setHudEnabled(boolean b);

    void showShop(PlayerInventory playerInventory);
}
