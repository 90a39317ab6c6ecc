/*
 * Contract for accepting an integer number of rounds through addRounds.
 */
package zombie.ui;

public interface AmmunitionReceiver {
	void addRounds(int rounds);
}
