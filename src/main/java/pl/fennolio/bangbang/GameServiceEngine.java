/*
 * Declares game-service setup and submission of a high score.
 */
package pl.fennolio.bangbang;

public interface GameServiceEngine {
	public void initialize();
	void setHighScore(int score);
}
