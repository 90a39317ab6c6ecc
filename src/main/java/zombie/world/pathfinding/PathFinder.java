/*
 * Builds a directed weighted graph over the navigation beacons at construction and precomputes,
 * with Dijkstra, the shortest beacon sequence between every ordered pair. An edge runs from one
 * beacon to another when the connectivity inspector reports a directed connection, weighted by the
 * value it returns. If a query's start reaches its end directly, the route is left empty.
 * Otherwise the route enters the graph at the beacon getClosestNavBeacon picks for the start and
 * leaves at one picked for the end. It then drops leading beacons that the start can already
 * reach.
 */
package zombie.world.pathfinding;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import common.lib.FixedSizeList;
import common.lib.PointKDTree;

import java.util.ArrayList;
import java.util.List;

import org.jgrapht.GraphPath;
import org.jgrapht.Graphs;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.alg.DijkstraShortestPath;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleDirectedWeightedGraph;

import zombie.maths.Vector2;
import zombie.world.LevelData;

@Singleton
public class PathFinder
{
	private Beacon[][][] allPairsPaths;
	private final PointKDTree beaconRoot;
	private PointConnectivityInspector inspector;

	@Inject
	public PathFinder(LevelData level, PointConnectivityInspector inspector)
	{
		this(new FixedSizeList<Beacon>(level.navBeacons), inspector);
	}

	public PathFinder(FixedSizeList<Beacon> beacons, PointConnectivityInspector inspector)
	{
		ArrayList<Beacon> locations = new ArrayList<Beacon>();

		int t;
		for (t = 0; t < beacons.size(); t++)
		{
			locations.add(beacons.get(t));
		}

		beaconRoot = new PointKDTree(locations, 0);
		this.inspector = inspector;

		// An empty beacon list is rejected here, after the k-d tree is built but before the graph
		// is built.
		if (beacons.getCount() == 0)
			throw new IllegalArgumentException("Disconnected graph - 0 nodes");

		SimpleDirectedWeightedGraph<Beacon,DefaultWeightedEdge> graph = new SimpleDirectedWeightedGraph<Beacon,DefaultWeightedEdge>(
				DefaultWeightedEdge.class);

		for (t = 0; t < beacons.getCount(); t++)
		{
			graph.addVertex(beacons.get(t));
		}

		// Every ordered pair is tested, so the edge x to y needs a connection in that direction. A
		// weight of -1 means there is no connection.
		for (int x = 0; x < beacons.getCount(); x++)
		{
			for (int y = 0; y < beacons.getCount(); y++)
			if (x != y)
			{
				double weight = inspector.connectedDirectedWeight(beacons.get(x).getLocation(), beacons.get(y).getLocation());
				if (-1 != weight)
				{
					DefaultWeightedEdge e = graph.addEdge(beacons.get(x), beacons.get(y));
					// addEdge gives null when the graph already holds that edge; the weight is
					// then left unset.
					if (e != null)
						graph.setEdgeWeight(e, weight);
				}
			}
		}

		// jgrapht's ConnectivityInspector ignores edge direction, so this checks only weak
		// connectivity. A pair can still lack a directed path, and its table entry is then empty.
		if (beacons.getCount() > 0 && !new ConnectivityInspector<Beacon, DefaultWeightedEdge>(graph).isGraphConnected())
			throw new IllegalArgumentException("Beacon graph must be connected");

		computeAllPairsShortestPaths(beacons, graph);
	}

	public void getPath(FixedSizeList<Beacon> result, Vector2 start, Vector2 end)
	{
		result.clear();

		// When the start reaches the end directly, result stays empty.
		if (!inspector.areConnectedDirected(start, end))
		{
			Beacon onRamp = getClosestNavBeacon(start);
			Beacon offRamp = getClosestNavBeacon(end);

			computeRoute(result, start, onRamp, offRamp);
		}
	}

	public void getPath(FixedSizeList<Beacon> result, Vector2 start, Vector2 end, BeaconCache cache)
	{
		result.clear();

		if (!inspector.areConnectedDirected(start, end))
		{
			Beacon onRamp = getClosestNavBeacon(start);
			Beacon offRamp;

			// The cached off-ramp is reused while it still reaches the end directly. Otherwise a
			// new one is looked up and stored back into the cache.
			if (cache.offRamp != null && inspector.areConnectedDirected(cache.offRamp.getLocationByRef(), end))
			{
				offRamp = cache.offRamp;
			}
			else
			{
				offRamp = getClosestNavBeacon(end);
				cache.offRamp = offRamp;
			}

			computeRoute(result, start, onRamp, offRamp);
		}
	}

	private void computeRoute(FixedSizeList<Beacon> result, Vector2 start, Beacon onRamp, Beacon offRamp)
	{
		Beacon[] path = getPath(onRamp, offRamp);

		// add the path from these beacons to the output
		result.addAll(path);

		// shortcut the path - if we can head straight to a connected beacon, we should do
		for (int t = 0; t < result.getCount() - 1; t++)
		{
			// If the start directly reaches the beacon after position t, beacon t is removed and t
			// is stepped back so the same slot is tested again. For example, [A,B,C] with B and C
			// both reachable becomes [B,C] and then [C]. The last beacon is never removed.
			if (inspector.areConnectedDirected(start, result.get(t + 1).getLocationByRef()))
			{
				result.remove(t);
				t--;
			}
		}
	}

	public Beacon getClosestNavBeacon(Vector2 point)
	{
		// A null result from the traversal becomes PointUnreachableException.
		Beacon result = beaconRoot.traverse(inspector, point);
		if (result == null)
			throw new PointUnreachableException();

		return result;
	}

	public Beacon[] getPath(Beacon start, Beacon end)
	{
		// Indexes the table by beacon ID. The table was filled by list position, so each beacon's
		// ID must equal its index in the constructor's list.
		return allPairsPaths[start.ID][end.ID];
	}

	@SuppressWarnings("unchecked")
	private void computeAllPairsShortestPaths(FixedSizeList<Beacon> beacons,
			SimpleDirectedWeightedGraph<Beacon, DefaultWeightedEdge> graph)
	{
		int tableSize = beacons.getCount();
		allPairsPaths = new Beacon[tableSize][][];

		for (int x = 0; x < tableSize; x++)
		{
			Beacon from = beacons.get(x);
			allPairsPaths[x] = new Beacon[tableSize][];

			for (int y = 0; y < tableSize; y++)
			{
				Beacon to = beacons.get(y);

				if (from == to)
				{
					// A beacon's path to itself is a one-element array holding that beacon.
					allPairsPaths[x][y] = new Beacon[1];
					allPairsPaths[x][y][0] = from;
				}
				else
				{
					GraphPath<Beacon, DefaultWeightedEdge> graphPath
					= new DijkstraShortestPath<Beacon, DefaultWeightedEdge>(graph, from, to).getPath();
					List<Beacon> verts = new ArrayList<Beacon>();

					// If Dijkstra finds no path, verts stays empty and the entry is a zero-length
					// array.
					if (graphPath != null)
					{
						verts = Graphs.getPathVertexList(graphPath);
					}

					Beacon[] path = new Beacon[verts.size()];
					allPairsPaths[x][y] = path;

					for (int t = 0; t < verts.size(); t++)
					{
						path[t] = verts.get(t);
					}
				}
			}
		}
	}

	public class BeaconsNotConnectedException extends RuntimeException
	{
	}

	public class PointUnreachableException extends RuntimeException
	{
	}

	/**
	 * Carries a caller's last chosen off-ramp from one getPath call to the next.
	 */
	public static class BeaconCache
	{
		public Beacon offRamp;
	}
}
