/*
 * Guice bindings for the survival level: R.raw.level as levelId, RandomSpawnStrategy as the
 * SpawnStrategy, and highlevel as the mapTexture name.
 */
package zombie.common;

import com.google.inject.Binder;
import com.google.inject.name.Names;

import laststand.common.R;

import zombie.world.RandomSpawnStrategy;
import zombie.world.SpawnStrategy;

public class SurvivalModule implements com.google.inject.Module {
	public void configure(Binder binder) {
		binder.bind(Integer.class).annotatedWith(Names.named("levelId")).toInstance(new Integer(R.raw.level));
		binder.bind(SpawnStrategy.class).to(RandomSpawnStrategy.class);
		binder.bind(String.class).annotatedWith(Names.named("mapTexture")).toInstance("highlevel");
	}
}
