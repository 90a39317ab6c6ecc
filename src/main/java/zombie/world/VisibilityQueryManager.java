/*
 * Answers two questions about players for world objects: whether a rectangle overlaps any player's
 * camera view, and the squared distance from a point to the nearest player.
 */
package zombie.world;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import zombie.game.Player;
import zombie.game.factory.PlayerFactory;
import zombie.maths.AaRect;
import zombie.maths.Vector2;

@Singleton
public class VisibilityQueryManager
{
	private final AaRect rect;
	private final PlayerFactory players;

	@Inject
	public VisibilityQueryManager(PlayerFactory players, AaRect rect)
	{
		this.rect = rect;
		this.players = players;
	}

	public boolean isVisible(AaRect boundaries)
	{
		boolean visible = false;

		for (Player player : players.getPlayers())
		{
			// The one injected rectangle is rebuilt around each camera with the fixed extents 533
			// and 300, so every call shares its state.
			rect.Initialise(player.CAMERA.LocationByRef(), 533, 300);

			if (boundaries.intersects(rect))
			{
				visible = true;
				break;
			}
		}

		return visible;
	}

	public float getSquaredDistanceToClosestPlayer(Vector2 point)
	{
		// With no players, Float.MAX_VALUE is returned.
		float closest = Float.MAX_VALUE;

		for (Player player : players.getPlayers())
		{
			closest = Math.min(closest, Vector2.distanceSquared(player.getLocationByRef(), point));
		}

		return closest;
	}
}
