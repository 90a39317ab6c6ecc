/*
 * Saves and restores one checkpoint as string entries in IStorage, scoped by namespace. Writing
 * stores a marker and a mode name under the null namespace, then the player's position, dollars
 * and round number under root. It then lets each inventory item serialise into a namespace named
 * after its class. Restoring reads the same keys back from the same namespaces, so the two methods
 * must change together.
 */
package zombie.world;

import com.google.inject.Inject;

import zombie.common.GauntletModule;
import zombie.common.menu;
import zombie.game.Orchestrator;
import zombie.game.Player;
import zombie.game.factory.PlayerFactory;
import zombie.maths.Vector2;
import zombie.ui.ShopInventoryItem;

public class CheckpointManager implements ICheckpointManager {
    private final IStorage storage;
    public final static String ROOT_NAMESPACE = "root";

    @Inject
    public CheckpointManager(IStorage storage) {
        this.storage = storage;
    }

    @Override
    public void writeCheckpoint(Orchestrator orchestrator, PlayerFactory pf) {
        // These two keys go into the unset namespace, where the menu reads them.
        storage.setNamespace(null);
        storage.putString("checkpoint", "present");
        // Under the null namespace, level holds the mode name; under root it holds the round
        // number, so the two never overwrite each other.
        storage.putString("level", menu.LEVEL_MODULE instanceof GauntletModule ?
                "gauntlet" : "survival");
        storage.setNamespace(ROOT_NAMESPACE);
        storage.putString("checkpoint", "present");
        Player p = pf.getLocalPlayer();
        Vector2 location = p.getLocationByRef();
        storage.putString("playerX", String.valueOf(location.values[0]));
        storage.putString("playerY", String.valueOf(location.values[1]));
        storage.putString("dollars",
                String.valueOf(p.getInventory().getDollars()));
        storage.putString("level", String.valueOf(orchestrator.getRoundNumber()));
        for (ShopInventoryItem item : p.getInventory().getItems()) {
            // Each item class gets its own key prefix from Class.toString, and the same prefix
            // must be used when restoring.
            storage.setNamespace(item.getClass().toString());
            item.handleSerialise(storage);
        }
    }

    @Override
    public void restoreCheckpoint(Orchestrator orchestrator, PlayerFactory pf) {
        storage.setNamespace(ROOT_NAMESPACE);
        // Without the root marker nothing is read. Once it is present, the parse calls below throw
        // if any of the keys is missing or is not a number.
        if (storage.getString("checkpoint") != null) {

            float pX = Float.parseFloat(storage.getString("playerX"));
            float pY = Float.parseFloat(storage.getString("playerY"));
            int dollars = Integer.parseInt(storage.getString("dollars"));
            int level = Integer.parseInt(storage.getString("level"));

            Player p = pf.getLocalPlayer();
            Vector2 location = p.getLocationByRef();
            location.initialise(pX, pY);
            p.getInventory().setUSD(dollars);
            for (ShopInventoryItem item : p.getInventory().getItems()) {
                storage.setNamespace(item.getClass().toString());
                item.handleDeserialise(storage, p);
            }
            orchestrator.setLevel(level);
        } else {
            return;
        }
    }

    @Override
    public void clearCheckpoint() {
        // In IStorageImpl this removes every stored key across all namespaces, including the
        // menu's entries under the null namespace.
        storage.clear();
    }

    @Override
    public boolean checkpointExists() {
        storage.setNamespace(ROOT_NAMESPACE);
        return storage.getString("checkpoint") != null;
    }
}
