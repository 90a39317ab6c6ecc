package zombie.world;

/**
 * Interface for objects that can be killed.
 */
public interface IKillable {
    /**
     * Kills the object.
     */
    void kill();
}
