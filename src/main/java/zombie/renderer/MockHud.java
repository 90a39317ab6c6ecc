/*
 * Every IHUD method, including update, has an empty body, so calls are accepted and ignored. This
 * lets it stand in wherever an IHUD is required without any display or stored state.
 */
package zombie.renderer;

import zombie.world.PlayerInventory;

public class MockHud implements IHUD {

    @Override
    public void setHUDItemImage(TextureLibrary.Texture item) {
    }

    @Override
    public void setItemImageVisible(boolean b) {
    }

    @Override
    public void setItemSelectButtonsVisible(boolean b) {

    }

    @Override
    public void setAVisible(boolean b) {

    }

    @Override
    public void setBVisible(boolean b) {

    }

    @Override
    public void setEVisible(boolean b) {

    }

    @Override
    public void setMoney(int amt) {

    }

    @Override
    public void setAmmoVisible(boolean b) {

    }

    @Override
    public void setAmmo(int ammo) {

    }

    @Override
    public void setHudEnabled(boolean b) {

    }

    @Override
    public void update(float tickDelta) {

    }

    @Override
    public void showShop(PlayerInventory playerInventory) {
    }
}
