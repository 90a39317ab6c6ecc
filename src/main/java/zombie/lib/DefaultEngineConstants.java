/*
 * Supplies fixed capacity limits of 1000 renderables, 500 game objects and 100 decals through
 * EngineConstants.
 */
package zombie.lib;

public class DefaultEngineConstants implements EngineConstants
{
	@Override
	public int maxRenderables()
	{
		return 1000;
	}

	@Override
	public int maxGameObjects()
	{
		return 500;
	}

	@Override
	public int maxDecals()
	{
		return 100;
	}
}
