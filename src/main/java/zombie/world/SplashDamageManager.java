/*
 * Applies area damage around a point to every receiver registered this tick. Registrations last
 * only one tick, because `update` empties the list. Receivers must register again each tick before
 * any splash damage they should take.
 */
package zombie.world;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import common.lib.FixedSizeList;

import zombie.game.Player;
import zombie.game.Updateable;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;

@Singleton
public class SplashDamageManager implements Updateable, ISplashDamageManager {
	/**
	 * Fixed capacity of 400 receivers per tick.
	 */
	private final FixedSizeList<ISplashDamageReceiver> registered = new FixedSizeList<ISplashDamageReceiver>(400);
	private final MathsLibrary mathsLib; 
	@Inject
	public SplashDamageManager(MathsLibrary mathsLib) {
		this.mathsLib = mathsLib;
	}
	
	public void registerReceiver(ISplashDamageReceiver receiver) {
		registered.add(receiver);
	}

	@Override
	public void dealSplashDamage(Vector2 origin, float radiusSquared, int amount, Player originator) {
		for(int t=0; t<registered.size(); t++) {
			ISplashDamageReceiver receiver = registered.get(t);

			// Strict comparison of squared distances. Example: with `radiusSquared` 100, a
			// receiver 6 away (36) is hit, but one exactly 10 away (100) is not.
			if(Vector2.distanceSquared(receiver.getLocationByRef(), origin) < radiusSquared) {
				// The damage direction is the unit vector from the blast origin towards the
				// receiver, built in a shared temporary vector.
				receiver.damage(mathsLib.tempVec(receiver.getLocationByRef()).Subtract(origin).Normalise(), amount, originator);
			}
		}
	}

	@Override
	public void register(ISplashDamageReceiver receiver) {
		registered.add(receiver);
	}

	@Override
	public void update(float tickDelta) {
		// Empties the registrations; they must be rebuilt before the next splash damage.
		registered.clear();
	}
}
