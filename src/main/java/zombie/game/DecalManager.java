/*
 * A singleton that takes decals from a pool sized by maxDecals, configures them and schedules them
 * into the world. The decal textures are allocated once, at construction.
 */
package zombie.game;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import laststand.common.R;

import zombie.lib.EngineConstants;
import zombie.maths.Vector2;
import zombie.renderer.TextureLibrary;
import zombie.world.AutoPool;
import zombie.world.IObjectManager;

@Singleton
public class DecalManager {
	private final IObjectManager objectManager;
	public final TextureLibrary.Texture blood;
	public final TextureLibrary.Texture dust;
	public final TextureLibrary.Texture smoke;

	private final AutoPool<Decal> decals;

	@Inject
	public DecalManager(TextureLibrary texLib, IObjectManager objectManager,
			AutoPool.AutoPoolFactory<Decal> decals, EngineConstants constants) {
		this.objectManager = objectManager;
		blood = texLib.allocateTexture(R.drawable.texture_trans_blood);
		dust = texLib.allocateTexture(R.drawable.texture_trans_dust);
		// Smoke reuses the dust drawable.
		smoke = texLib.allocateTexture(R.drawable.texture_trans_dust);

		this.decals = decals.getPool(constants.maxDecals());
	}

	public void spawnDecal(TextureLibrary.Texture texture, Vector2 location,
			Vector2 velocity, float size, float xScale, float duration) {
		Decal spatter;
		// If take throws IllegalStateException, the request is dropped and no decal appears.
		try {
			spatter = decals.take();
		} catch (IllegalStateException e) {
			return;
		}

		// init takes duration before xScale, the reverse of this method's own parameter order.
		spatter.init(texture, location, velocity, size, duration, xScale);

		objectManager.scheduleAdd(spatter);
	}
}
