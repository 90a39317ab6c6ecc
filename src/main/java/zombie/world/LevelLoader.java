/*
 * Reads a level file line by line and turns each line into game objects through a fixed set of
 * injected factories. Each line is split on commas: the first field is the identifier and the rest
 * are the arguments. The factories are tried in turn until one either returns an object or takes
 * the line as part of a compound object. After the last line, each factory is asked for the
 * compound object it has built up, and any it returns is appended after all the single-line
 * objects.
 */
package zombie.world;

import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zombie.debug.DebugBeaconFactory;
import zombie.game.factory.BarricadeFactory;
import zombie.game.factory.BeaconFactory;
import zombie.game.factory.CutsceneFactory;
import zombie.game.factory.DestructibleBarricadeFactory;
import zombie.game.factory.ItemPickupFactory;
import zombie.game.factory.MenuTriggerFactory;
import zombie.game.factory.MineFactory;
import zombie.game.factory.ObjectFactory;
import zombie.game.factory.SpanFactory;
import zombie.game.factory.TexturedQuadFactory;
import zombie.game.factory.ZombieSpawnerFactory;
import zombie.lib.Lists;

public class LevelLoader {
	/**
	 * A `HashSet` has no fixed iteration order. If two factories accept the same identifier, which
	 * one handles it is not determined by the order of the `add` calls.
	 */
	private Set<ObjectFactory<?>> objectFactories = new HashSet<>();
	
	@Inject
	public LevelLoader(TexturedQuadFactory quadFactory, SpanFactory spanFactory, BeaconFactory beaconFactory, ZombieSpawnerFactory zombieSpawnerFactory, MenuTriggerFactory menuTrigger, BarricadeFactory barricades, CutsceneFactory cutscenes, MineFactory mines, DestructibleBarricadeFactory destructibleBarricades, ItemPickupFactory itemPickups, DebugBeaconFactory debugBeacons) {
		objectFactories.add(quadFactory);
		objectFactories.add(spanFactory);
		objectFactories.add(beaconFactory);
		objectFactories.add(zombieSpawnerFactory);
		objectFactories.add(menuTrigger);
		objectFactories.add(barricades);
		objectFactories.add(cutscenes);
		objectFactories.add(mines);
		objectFactories.add(destructibleBarricades);
		objectFactories.add(itemPickups);
		objectFactories.add(debugBeacons);
	}
	
	public List<Object> LoadLevel(InputStream source) {
		List<Object> result = new ArrayList<Object>();
		BufferedReader in = new BufferedReader(new InputStreamReader(source));
		String line;
		try {
			while((line = in.readLine()) != null) {
				// Example: the line "id,1,2" gives identifier "id" and argument list ["1","2"].
				List<String> strData = Lists.fromArray(line.split(","));
				String identifier = strData.get(0);
				strData = strData.subList(1, strData.size());
				Object object = null;
				boolean compound = false;
				
				for(ObjectFactory<?> factory : objectFactories) {
					object = factory.deserialise(identifier, strData);
					if(object != null) {
						break;
					}
					
					// A compound line adds nothing to `result` now; its data only shows up later
					// through `getCompoundObject`.
					if(factory.compoundDeserialise(identifier, strData)) {
						compound = true;
						break;
					}
				}
				
				if(compound) {
					continue;
				}
				
				// Every line must be taken by some factory; an unrecognised identifier aborts the
				// whole load.
				if(object == null) {
					throw new IllegalArgumentException("No factory consumed " + identifier);
				} else {
					result.add(object);
				}
			}
			
		} catch (IOException ex) {
			// Read failures are rethrown unchecked, so callers see them without a `throws` clause.
			throw new RuntimeException(ex);
		}
		
		// Compound objects are collected only after every line has been read, so each one reflects
		// all of its lines.
		for(ObjectFactory<?> factory : objectFactories) {
			Object compoundObject = factory.getCompoundObject();
			if(compoundObject != null) {
				result.add(compoundObject);
			}
		}
		
		return result;
	}
}
