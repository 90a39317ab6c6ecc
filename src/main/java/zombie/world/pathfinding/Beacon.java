/*
 * A node of the pathfinding graph: a game object at a location, with an ID that PathFinder uses as
 * a path-table index and an optional name returned by toString.
 */
package zombie.world.pathfinding;

import zombie.game.BaseGameObject;
import zombie.maths.Vector2;

/**
 * This is a point in the pathfinding graph
 */
public class Beacon extends BaseGameObject
{
	public final int ID;
	private String name;

	public Beacon(float x, float y)
	{
		// A beacon built from coordinates gets ID -1 and no name.
		this(new Vector2(x,y), -1);
	}

	public Beacon(Vector2 location, int ID)
	{
		this.getLocationByRef().initialise(location);
		this.ID = ID;
	}

	public Beacon(Vector2 location, String name, int ID)
	{
		this.getLocationByRef().initialise(location);
		this.name = name;
		this.ID = ID;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
