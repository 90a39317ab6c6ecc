/*
 * Kills a zombie that lingers in one of three cases: after 250 seconds alive, after 60 seconds
 * without moving away from its spawn point, or 15 seconds after its health first reaches zero or
 * below. reset must be called with the spawn location each time the zombie is reused. After a
 * termination the switch stays idle until the next reset.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.Zombie;
import zombie.maths.Vector2;

public class ZombieKillSwitch implements PhasedUpdatable
{
    /**
     * Static and never cleared here, so it totals lifetime-cap kills across all zombies.
     */
    public static int LAST_RESORT_TERMINATIONS = 0;
    private final static float CORPSE_HANG_TIME = 15; //seconds
    private final static float MAX_ZOMBIE_LIFE_IN_SECONDS = 250; //about 4 minutes

    private float timeSinceNegativeHealth;
    private boolean inNegativeHealth;

    private boolean movedFromSpawn;
    private float timeSinceSpawn;

    private final Vector2 spawnLocation = new Vector2();

    private final Zombie parent;

    private boolean doneTerminate;

    public ZombieKillSwitch(Zombie parent)
    {
        this.parent = parent;
    }

    public void reset(Vector2 location)
    {
        spawnLocation.initialise(location);
        timeSinceSpawn = 0;
        timeSinceNegativeHealth = 0;
        movedFromSpawn = false;
        doneTerminate = false;
        inNegativeHealth = false;
    }

    @Override
    public PHASE getRunPhase()
    {
        return PHASE.PROCESS;
    }


    @Override
    public void update(float tickDelta)
    {
        if (!doneTerminate)
        {
            timeSinceSpawn += tickDelta;

            // The lifetime cap is checked first, and on the tick it fires the other tests are
            // skipped.
            if (timeSinceSpawn > MAX_ZOMBIE_LIFE_IN_SECONDS)
            {
                performTerminate();
                System.out.println("Deading persistent undead");
                LAST_RESORT_TERMINATIONS++;
            }
            else
            {
                if (!movedFromSpawn)
                {
                    // The comparison uses squared distance, so moving means getting more than
                    // about 4.47 units (the square root of 20) from spawn.
                    if (Vector2.distanceSquared(parent.getLocationByRef(), spawnLocation) > 20)
                    {
                        // Once set, this stays true until reset, so walking back to spawn later
                        // does not count as idling.
                        movedFromSpawn = true;
                    }
                    else if (timeSinceSpawn > 60)
                    {
                        System.out.println("Deading lazy undead");
                        performTerminate();
                    }
                }

                // Health reaching zero latches the flag, and the corpse is removed 15 seconds
                // later even if health rises again.
                if (!inNegativeHealth)
                {
                    if (parent.health() <= 0)
                    {
                        inNegativeHealth = true;
                    }
                }
                else
                {
                    timeSinceNegativeHealth += tickDelta;
                    if (timeSinceNegativeHealth > CORPSE_HANG_TIME)
                    {
                        performTerminate();
                    }
                }
            }
        }
    }

    private void performTerminate()
    {
        // Setting doneTerminate stops all further counting until reset.
        parent.kill();
        doneTerminate = true;
    }
}
