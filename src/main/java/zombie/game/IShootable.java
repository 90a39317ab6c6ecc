package zombie.game;

import zombie.maths.Vector2;

/**
 * Receives a bullet's direction, origin, type and the player who fired it.
 */
public interface IShootable
{
	public void handleBullet(final Vector2 bulletVector, final Vector2 bulletOrigin, final int type, final Player player);
}
