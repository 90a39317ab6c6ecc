/*
 * A plain holder for a level's barricades, spawners, navigation beacons, tiles, updatable objects
 * and cutscene details. Every field starts null and is exposed publicly for direct assignment.
 */
package zombie.world;

import com.google.inject.Singleton;

import java.util.List;

import zombie.game.Barricade;
import zombie.game.CutsceneDetails;
import zombie.game.Updateable;
import zombie.game.UpdateableGameObject;
import zombie.game.ZombieSpawnArea;
import zombie.world.pathfinding.Beacon;

@Singleton
public class LevelData {

	public List<Barricade> barricades;
	public List<ZombieSpawnArea> spawners;
	public List<Beacon> navBeacons;
	public List<LevelTile> levelTiles;
	public List<UpdateableGameObject> updatables;
	public List<Updateable> otherUpdatables;
	public CutsceneDetails cutscene;
	
	private LevelData(){
		
	}
	
	/**
	 * Each call builds a fresh, empty LevelData.
	 */
	public static LevelData getInstance(){
		return new LevelData();
	}
}
