/*
 * Builds the level data for the level chosen by the injected `levelId`. It opens that level's
 * resource stream and hands it to `LevelLoader`, which turns it into one mixed list of objects. It
 * then splits that list by type into spans, tiles, beacons, spawners, barricades, the cutscene and
 * the remaining updatables. Spans go to the injected `ILevelTracer`; everything else is stored on
 * the object returned by `LevelData.getInstance()`. Each call to `get()` repeats the whole load.
 */
package zombie.world;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import zombie.game.Barricade;
import zombie.game.CutsceneDetails;
import zombie.game.Updateable;
import zombie.game.UpdateableGameObject;
import zombie.game.ZombieSpawnArea;
import zombie.lib.Lists;
import zombie.maths.Line;
import zombie.renderer.IRenderer;
import zombie.renderer.IResourceProvider;
import zombie.world.pathfinding.Beacon;

public class LevelDataProvider implements Provider<LevelData> {
	@Inject LevelLoader levelLoader;
	@Inject IRenderer renderer;
	@Inject IResourceProvider resourceProvider;
	@Inject ILevelTracer world;
	private Integer levelId;
	
	@Inject
	public LevelDataProvider(@Named("levelId") int levelId) {
		this.levelId = levelId;
	}
	
	public LevelData loadLevel() {
		List<LevelTile> tiles;
		List<Line> spans;
		List<Beacon> navBeacons;
		List<Object> objects;
		// The resource is looked up by the integer level id. The stream is closed in the inner
		// `finally` once loading ends, even if `LoadLevel` throws.
		InputStream in = resourceProvider.getResource(levelId);
		try {
			try {
				objects = levelLoader.LoadLevel(in);
			} finally {
				try {
					in.close();
				} catch(IOException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			
			// `LevelTile` extends `UpdateableGameObject`, so a tile also matches the later
			// `UpdateableGameObject` filter. The order of these filter calls therefore decides
			// which list each object is taken into.
			spans = Lists.subtractiveFilter(Line.class, objects);
			tiles = Lists.subtractiveFilter(LevelTile.class, objects);
			navBeacons = Lists.subtractiveFilter(Beacon.class, objects);
			
			LevelData data = LevelData.getInstance();
			
			world.initialiseGeometry(spans);
			data.levelTiles = tiles;
			data.navBeacons = navBeacons;
			data.spawners = Lists.subtractiveFilter(ZombieSpawnArea.class, objects);
			data.barricades = Lists.subtractiveFilter(Barricade.class, objects);
			// `get(0)` needs at least one `CutsceneDetails` entry in the level; with none, this
			// line throws instead of returning data.
			data.cutscene = Lists.subtractiveFilter(CutsceneDetails.class, objects).get(0);
			data.updatables = Lists.subtractiveFilter(UpdateableGameObject.class, objects);
			data.otherUpdatables = Lists.subtractiveFilter(Updateable.class, objects);
			
			System.out.println(String.format("%s spans", world.numSpans()));
			System.out.println(String.format("%s nav beacons", data.navBeacons.size()));
			
			return data;
		} finally {
			try {
				in.close();
			} catch(IOException e) {
				// the stream may already be closed; nothing more to do
			}
		}
	}

	@Override
	public LevelData get() {
		return loadLevel();
	}
}
