/*
 * A level wall segment that bullets can hit. A hit counts as off-target for the shooter and kicks
 * up dust from the impact point. Sometimes it also plays an impact sound.
 */
package zombie.world;

import com.google.inject.Inject;

import common.sound.SoundManager;

import zombie.game.DecalManager;
import zombie.game.IShootable;
import zombie.game.Player;
import zombie.maths.Line;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;

public class ShootableLine extends Line implements IShootable {
	@Inject MathsLibrary math;
	@Inject IObjectManager objectManager;
	@Inject SoundManager soundManager;
	private final DecalManager decalManager;

	@Inject
	public ShootableLine(DecalManager decalManager) {
		this.decalManager = decalManager;
	}
	
	public void initialise(Vector2 origin, Vector2 direction) {
		super.Initialise(origin, direction);
	}
	
	@Override
	public void handleBullet(Vector2 bulletDirection, Vector2 hitPoint, int damage, Player originator) {
		originator.tracker.shotOffTarget();
		
		// `tempA` and `tempB` are shared scratch vectors owned by `MathsLibrary`; their values are
		// only valid within this call.
		Vector2 tempVec = math.tempA;
		Vector2 tangentVec = math.tempB;
		// The dust direction is the bullet direction reflected off the line's normal, then pushed
		// sideways along the perpendicular by a random amount.
		tempVec.initialise(bulletDirection).ReflectOff(normal);
		tempVec.getCross(tangentVec);
		tempVec.Add(tangentVec.MultiplyBy(math.randomNormalisedFloat()));
		decalManager.spawnDecal(decalManager.dust, hitPoint.Add(tempVec.MultiplyBy(2f)), tempVec.MultiplyBy(25f + math.randomFloat(50)), 5f + math.randomFloat(15), 0.5f, 2.4f);
		if(math.randomFloat(100) % 2 == 0) {
			soundManager.playRandomSound(soundManager.BULLET_IMPACTS);
		}
	}

}
