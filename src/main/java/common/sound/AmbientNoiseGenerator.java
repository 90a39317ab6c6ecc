/*
 * Plays a quiet zombie ambient sound at random intervals while zombies are alive, with shorter
 * waits as more zombies are alive. It counts down a timer in update and uses the shared
 * SoundManager for playback.
 */
package common.sound;

import com.google.inject.Inject;

import zombie.game.Updateable;
import zombie.maths.MathsLibrary;
import zombie.world.ZombieManager;

public class AmbientNoiseGenerator implements Updateable {

	private final SoundManager manager;
	private final ZombieManager zomMan;
	private final MathsLibrary mathsLib;
	
	@Inject
	public AmbientNoiseGenerator(MathsLibrary mathsLib,  SoundManager manager, ZombieManager zomMan) {
		this.manager = manager;
		this.zomMan = zomMan;
		this.mathsLib = mathsLib;
		
		// The first noise waits a random delay rather than firing on the first tick.
		timeTillNextNoise = mathsLib.random(6);
	}

	private float timeTillNextNoise;
	@Override
	public void update(float tickDelta) {
		timeTillNextNoise -= tickDelta;
		// With no zombies alive the timer is not reset, so it stays expired and the check repeats
		// each tick until one appears.
		if(timeTillNextNoise <= 0){
			int zomCount = zomMan.numZombiesAlive();
			
			if(zomCount > 0){
				manager.playRandomSound(manager.ZOMBIE_AMBIENT, 0.2f);
				// The timer is reset even if the throttled playRandomSound skipped the sound.
				// Example: random gives 3 with 10 zombies alive, so 3+5-10 = -2, which is raised
				// to the floor of 2.
				timeTillNextNoise = Math.max(2
						, mathsLib.random(20) + 5 - zomCount);
			}
		}
	}
}
