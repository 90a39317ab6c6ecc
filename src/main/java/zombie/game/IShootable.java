package zombie.game;

import zombie.maths.Vector2;

/**
 * Receives a bullet's direction, the point it hit, its damage and the player who fired it.
 */
public interface IShootable
{
	public void handleBullet(final Vector2 bulletDirection, final Vector2 hitPoint, final int damage, final Player originator);
}
