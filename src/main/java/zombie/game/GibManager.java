/*
 * GibManager is a singleton that sprays pooled gibs away from an impact. Each gib gets the
 * incident direction, bent sideways by a random amount, and a random speed and spin. Textures are
 * taken in a fixed cycle kept across calls. Gibs are scheduled into the world as they are made.
 */
package zombie.game;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import laststand.common.R;

import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.TextureLibrary;
import zombie.world.AutoPool;
import zombie.world.IObjectManager;

@Singleton
public class GibManager {

	/**
	 * Scales random(1000) - 500 to about -1 to 1; for example, a roll of 750 gives 0.5.
	 */
	private static final float INVERSE500 = 0.002f;
	private int counter;
	private final IObjectManager objectManager;
	private final MathsLibrary mathsLib;
	private final AutoPool<Gib> gibs;
	private TextureLibrary.Texture[] gibTextures;

	@Inject
	public GibManager(IObjectManager objectManager, TextureLibrary texLib,
			MathsLibrary mathsLib, AutoPool.AutoPoolFactory<Gib> gibs) {
		this.objectManager = objectManager;
		this.mathsLib = mathsLib;

		this.gibs = gibs.getPool(40);

		// The five slots cycle arm, leg, head, arm, leg, so arms and legs appear twice as often as
		// heads.
		gibTextures = new TextureLibrary.Texture[5];
		TextureLibrary.Texture arm = texLib.allocateTexture(R.drawable.texture_gib_0000);
		TextureLibrary.Texture head = texLib.allocateTexture(R.drawable.texture_gib_0001);
		TextureLibrary.Texture leg = texLib.allocateTexture(R.drawable.texture_gib_0002);
		gibTextures[0] = arm;
		gibTextures[1] = leg;
		gibTextures[2] = head;
		gibTextures[3] = arm;
		gibTextures[4] = leg;
	}

	public void spawnGibs(int numGibs, Vector2 location, Vector2 incidentVec) {
		for (int t = 0; t < numGibs; t++) {
			Gib gib;
			try {
				gib = gibs.take();
			} catch (IllegalStateException e) {
				return;
			}

			// tempA and tempB are shared scratch vectors in mathsLib and are rebuilt on each pass
			// of the loop.
			float horizontalDeflection = (mathsLib.random(1000) - 500) * INVERSE500;

			// get orthonormal to incident velocity
			mathsLib.tempA.initialise(incidentVec);
			mathsLib.tempA.getCross(mathsLib.tempB);

			// deflect sideways along the orthonormal
			mathsLib.tempB.MultiplyBy(horizontalDeflection);
			mathsLib.tempA.Add(mathsLib.tempB);
			mathsLib.tempA.Normalise();
			// After normalising, the direction is scaled to a speed of 50 plus random(150).
			mathsLib.tempA.MultiplyBy(50 + mathsLib.random(150));
			// counter is kept between calls, so the texture cycle continues where the last spray
			// stopped.
			gib.Init(gibTextures[counter++ % gibTextures.length], location, mathsLib.tempA,
					mathsLib.random(18) + 9);
			objectManager.scheduleAdd(gib);
		}
	}
}
