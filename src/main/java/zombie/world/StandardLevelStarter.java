/*
 * Begins a level by starting the orchestrator's spawning and placing every player from the level's
 * cutscene start location. Then, in single player only, it restores a saved checkpoint if one
 * exists, or else plays the intro cutscene. Whether the game is multiplayer is fixed at
 * construction from the injected player count.
 */
package zombie.world;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import zombie.game.IntroCutscene;
import zombie.game.Orchestrator;
import zombie.game.factory.PlayerFactory;
import zombie.maths.Vector2;

public class StandardLevelStarter implements ILevelStarter
{
	private final Orchestrator orchestrator;
	private final boolean multiplayer;
	private final ICheckpointManager checkpoint;
	private IntroCutscene cutscene;
	private final PlayerFactory factory;
	private final Vector2 playerStartLocation;

	@Inject
	public StandardLevelStarter(Orchestrator orchestrator, @Named("numPlayers") Integer numPlayers, ICheckpointManager checkpointManager, IntroCutscene cutscene, PlayerFactory factory, LevelData data)
	{
		this.orchestrator = orchestrator;
		this.multiplayer = numPlayers.intValue() > 1;
		this.checkpoint = checkpointManager;
		this.cutscene = cutscene;
		this.factory = factory;
		this.playerStartLocation = data.cutscene.playerStartLocation;
	}

	@Override
	public void startLevel()
	{
		orchestrator.startSpawning();

		// Each player is initialised from start, and start is then shifted by (30,30). With three
		// players, they are placed at the start location, then +30,+30, then +60,+60.
		Vector2 start = new Vector2(playerStartLocation);

		for (int t = 0; t < factory.getPlayers().length; t++)
		{
			factory.getPlayers()[t].getLocationByRef().initialise(start);
			start.Add(30,30);
		}

		// The else belongs to the inner if, so in multiplayer neither the checkpoint restore nor
		// the cutscene runs.
		if (!multiplayer)
		if (checkpoint.checkpointExists())
			checkpoint.restoreCheckpoint(orchestrator, factory);
		else
			cutscene.start();
	}
}
