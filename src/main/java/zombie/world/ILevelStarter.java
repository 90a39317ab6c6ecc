/*
 * Single entry point for starting a level.
 */
package zombie.world;

public interface ILevelStarter {
    public void startLevel();
}
