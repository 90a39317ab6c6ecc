/*
 * Configures the gauntlet mode for Guice. It binds the level resource id and the map texture name,
 * which consumers read by name, and selects ClosestInvisibleSpawnStrategy as the spawn strategy.
 */
package zombie.common;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.name.Names;

import laststand.common.R;

import zombie.world.ClosestInvisibleSpawnStrategy;
import zombie.world.SpawnStrategy;

public class GauntletModule implements Module {

	@Override
	public void configure(Binder binder) {
		binder.bind(Integer.class).annotatedWith(Names.named("levelId")).toInstance(Integer.valueOf(R.raw.level2));
		binder.bind(SpawnStrategy.class).to(ClosestInvisibleSpawnStrategy.class);
		binder.bind(String.class).annotatedWith(Names.named("mapTexture")).toInstance("gtlet");
	}

}
