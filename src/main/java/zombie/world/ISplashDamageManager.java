/*
 * An updateable registry of receivers that deals damage to those within a squared radius of a
 * point.
 */
package zombie.world;

import zombie.game.Player;
import zombie.game.Updateable;
import zombie.maths.Vector2;

public interface ISplashDamageManager extends Updateable {
    void register(ISplashDamageReceiver receiver);

    void dealSplashDamage(Vector2 location, float radiusSquared, int damage, Player instigator);
}
