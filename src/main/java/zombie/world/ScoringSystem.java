/*
 * Holds the current round number, shared as a singleton. Both death handlers report one less than
 * this value at game over.
 */
package zombie.world;

import com.google.inject.Singleton;

@Singleton
public class ScoringSystem {
	private int currentRound;

	public int getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(int value) {
		currentRound = value;
	}
}
