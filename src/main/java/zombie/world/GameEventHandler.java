/*
 * Controls for pausing, resuming and stopping the running game.
 */
package zombie.world;

public interface GameEventHandler {
    void pause();
    void resume();
    void stop();
}
