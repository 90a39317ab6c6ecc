/*
 * An `ICheckpointManager` that stores nothing. Clearing, writing and restoring do nothing, and it
 * always reports that no checkpoint exists.
 */
package zombie.world;

import zombie.game.Orchestrator;
import zombie.game.factory.PlayerFactory;

public class NoopCheckpointManager implements ICheckpointManager {

	@Override
	public void clearCheckpoint() {
		
	}

	@Override
	public boolean checkpointExists() {
		return false;
	}

	@Override
	public void writeCheckpoint(Orchestrator orchestrator, PlayerFactory playerFactory) {
		
	}

	@Override
	public void restoreCheckpoint(Orchestrator orchestrator, PlayerFactory playerFactory) {
		
	}

}
