package zombie.world;

import zombie.game.Orchestrator;
import zombie.game.factory.PlayerFactory;

/**
 * Defines the interface for classes capable of persisting/restoring the current checkpoint
 */
public interface ICheckpointManager {
    /**
     * Writes or restores the checkpoint, clears it, or reports whether one exists.
     */
    void writeCheckpoint(Orchestrator orchestrator, PlayerFactory playerFactory);
    void restoreCheckpoint(Orchestrator orchestrator, PlayerFactory playerFactory);
    void clearCheckpoint();
    boolean checkpointExists();
}
