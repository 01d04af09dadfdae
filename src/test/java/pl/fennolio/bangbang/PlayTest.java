/*
 * Plays games through real taps on the launched activity with no best score stored. Each test
 * starts from the start screen, reaches the game through the tutorial, and checks the renderer's
 * state after given frame counts. Those counts cover the cowboy's walk, a zombie's turn, a death
 * and the wait after a game over.
 */
package pl.fennolio.bangbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

/** A game played as a player taps, with the best score below 3. */
public class PlayTest extends LauncherTestBase {

    @Test
    public void belowABestOfThreeTheTutorialShowsAndTheNextTapAnywhereStartsTheGame() {
        // A tap at y 300, above the play button's centre at 232, must leave the tutorial hidden.
        tap(240, 300);
        assertFalse(renderer().isTutorial);
        tapPlay();
        assertTrue(renderer().isTutorial);
        assertFalse(game().getScreen() instanceof GameScreen);
        // The corner tap is far from the button, which shows that the tutorial takes a tap
        // anywhere.
        tap(60, 700);
        assertTrue(game().getScreen() instanceof GameScreen);
    }

    @Test
    public void theCowboyWalksInAndTapsCountOnlyOnceHeStandsAt100() {
        startGame();
        WorldRenderer game = renderer();
        // The game screen has ten citizens, one of them a zombie, against the start screen's
        // fifteen.
        assertEquals(10, game.citizens.size());
        assertEquals(1, zombies().size());
        // The cowboy starts below the view and walks up, so a tap made during the walk must kill
        // no one.
        assertTrue(game.cowboy.getPosition().y < 0);
        tap(240, 400);
        assertSame(Person.State.WALKING, game.cowboy.getState());
        assertFalse(game.isCitizenKilled);
        cowboyStops();
        assertEquals(100, game.cowboy.getPosition().y, 0);
    }

    @Test
    public void anIdleZombieTurnsAndKillsTheCowboy() {
        startGame();
        cowboyStops();
        Citizen zombie = idleZombie();
        // 130 frames give the idle zombie time to turn and shoot, and the game ends without any
        // citizen being killed.
        frames(130);
        assertTrue(zombie.hasShot);
        assertTrue(renderer().isGameOver);
        assertFalse(renderer().isCitizenKilled);
        assertTrue(renderer().killCnt > 0);
    }

    @Test
    public void shootingIdleZombiesScoresRemovesThemAndTheLevelUpAddsCitizens() throws InterruptedException {
        startGame();
        WorldRenderer game = renderer();
        // Takes citizen 1 if citizen 0 is the zombie, else citizen 0, and makes it a second
        // zombie, sent up to y 2000 so it keeps walking until idleZombie brings it down.
        Citizen recruit = game.citizens.get(game.citizens.get(0).isZombie ? 1 : 0);
        recruit.setZombie(true);
        recruit.setPosition(recruit.getPosition().x, 2000);
        cowboyStops();
        Citizen first = idleZombie();
        tap(240, 400);
        assertEquals(1, game.currentScore);
        assertSame(Person.State.SHOOTING, game.cowboy.getState());
        assertSame(Person.State.DYING, first.getState());
        for (int i = 0; i < 100 && game.citizens.contains(first); i++) frames(1);
        assertEquals(9, game.citizens.size());
        assertEquals(3, game.currentLevel);
        // Sleeping 10 ms per frame, for at most 300 frames, lets clock time pass as well as frames
        // before the cowboy stands idle again.
        for (int i = 0; i < 300 && game.cowboy.getState() != Person.State.IDLE; i++) {
            Thread.sleep(10);
            frames(1);
        }
        assertSame(Person.State.IDLE, game.cowboy.getState());

        Citizen second = idleZombie();
        tap(240, 400);
        for (int i = 0; i < 100 && game.citizens.contains(second); i++) frames(1);
        assertEquals(2, game.currentScore);
        assertEquals(5, game.currentLevel);
        // The second zombie is gone, yet the count stays at 9, so the level-up to 5 added a
        // citizen.
        assertEquals(9, game.citizens.size());
        assertFalse(game.isGameOver);
    }

    @Test
    public void withNoIdleZombieATapShootsAnInnocent() {
        startGame();
        cowboyStops();
        // The hits counted so far; shooting the innocent must send exactly one more.
        int hits = tracker().hits.size();
        tap(240, 400);
        assertTrue(renderer().isCitizenKilled);
        assertTrue(renderer().isGameOver);
        assertEquals(hits + 1, tracker().hits.size());
    }

    @Test
    public void afterAGameOverOnlyATapAfterMoreThan50FramesReturnsToTheStartScreen() {
        // Counted before the game so that going back must leave the same number of managed
        // textures.
        int textures = Texture.getNumManagedTextures();
        startGame();
        cowboyStops();
        tap(240, 400);
        frames(49);
        // The shot's own frame is 0 and frames(49) draws frames 1 to 49, so this tap is handled in
        // frame 50. That is not yet more than 50, so the game screen stays.
        tap(240, 400);
        assertTrue(game().getScreen() instanceof GameScreen);
        tap(240, 400);
        assertFalse(game().getScreen() instanceof GameScreen);
        assertTrue(renderer().isStartScreen);
        assertEquals(textures, Texture.getNumManagedTextures());
    }
}
