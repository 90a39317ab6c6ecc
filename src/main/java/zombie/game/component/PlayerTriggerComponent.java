/*
 * On each process-phase tick, passes every player strictly inside a circle around a location to a
 * callback, so a player who stays inside is reported again every tick. Initialise must run before
 * update.
 */
package zombie.game.component;

import com.google.inject.Inject;

import common.lib.Processable;

import zombie.game.Player;
import zombie.maths.Vector2;
import zombie.world.PlayerManager;

public class PlayerTriggerComponent extends BaseComponent
{
	private Processable<Player> callback;
	private Vector2 location;
	private float radiusSquared;

	private final PlayerManager manager;

	@Inject
	public PlayerTriggerComponent(PlayerManager manager)
	{
		this.manager = manager;
	}

	public void Initialise(Vector2 parentLocation, float radius, Processable<Player> callback)
	{
		this.location = parentLocation;
		// Keeping the squared radius lets the per-tick test compare squared distances without a
		// square root; a radius of 3 is stored as 9.
		this.radiusSquared = radius*radius;
		this.callback = callback;
	}

	@Override
	public PHASE getRunPhase()
	{
		return PHASE.PROCESS;
	}

	@Override
	public void update(float delta)
	{
		for (Player player : manager.getPlayers())
		{
			if (Vector2.distanceSquared(location, player.getLocationByRef()) < radiusSquared)
			{
				callback.Process(player);
			}
		}
	}
}
