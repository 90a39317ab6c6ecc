/*
 * Fixes the game world's edges and the display size in game units as constants, and declares three
 * capacity limits that implementations supply.
 */
package zombie.lib;

public interface EngineConstants
{
	int LEFT_GAME_EDGE = -1037;
	int RIGHT_GAME_EDGE = 1067;
	int LOWER_GAME_EDGE = -563;
	int TOP_GAME_EDGE = 562;

	int DISPLAY_WIDTH_IN_GAME_UNITS = 533;
	int DISPLAY_HEIGHT_IN_GAME_UNITS = 300;

	int maxRenderables();

	int maxGameObjects();

	int maxDecals();
}
