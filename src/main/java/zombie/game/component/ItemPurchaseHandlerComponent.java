/*
 * Each pre-process update passes every purchase recorded in the control snapshot to the player's
 * inventory.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.Player;
import zombie.input.ControlSnapshot;

/**
 * Adds purchased items to the player's inventory.
 */
public class ItemPurchaseHandlerComponent extends BaseComponent {

    private final Player player;
    private final ControlSnapshot controls;

    public ItemPurchaseHandlerComponent(ControlSnapshot playerControls, Player player) {

        this.player = player;
        this.controls = playerControls;
    }

    @Override
    public PHASE getRunPhase() {

        return PhasedUpdatable.PHASE.PRE_PROCESS;
    }

    @Override
    public void update(float tickDelta) {

        // Holds the snapshot's lock so that numPurchases and itemsPurchased are read as one
        // consistent pair. The count is not reset here.
        synchronized (controls) {
            for (int t = 0; t < controls.numPurchases; t++) {
                player.getInventory().handlePurchase(controls.itemsPurchased[t]);
            }
        }
    }
}
