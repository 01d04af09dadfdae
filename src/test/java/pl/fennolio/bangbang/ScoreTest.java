/*
 * Checks what a finished game leaves behind: the best score in the preferences, the renderer and
 * the stub leaderboard, and the analytics hits sent over the activity's lifecycle. The sign-in
 * flag and the submitted list are static in the stubs, so they outlive a test and are reset after
 * each one.
 */
package pl.fennolio.bangbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The best score, the leaderboard and the analytics of the lifecycle. */
public class ScoreTest extends LauncherTestBase {

    private final List<String> leaderboard = Games.Leaderboards.submitted;

    @After
    public void signOut() {
        GoogleApiClient.setSignedIn(false);
        leaderboard.clear();
    }

    private Preferences preferences() {
        // These are the preferences that StartTest seeds before launch, so the game reads them
        // too.
        return Gdx.app.getPreferences("My Preferences");
    }

    /** Plays a game that shoots one zombie, then an innocent, and goes back to the start screen. */
    private void scoreOneAndGoBack() {
        startGame();
        cowboyStops();
        idleZombie();
        tap(240, 400);
        // No zombie is idle any more, so this tap kills an innocent and ends the game with a score
        // of 1.
        tap(240, 400);
        assertTrue(renderer().isGameOver);
        // 51 frames are more than the 50 the game over waits, so the next tap goes back to the
        // start screen.
        frames(51);
        tap(240, 400);
    }

    @Test
    public void aBeatenBestIsSavedShownOnTheNextStartScreenAndSubmittedWhenSignedIn() {
        GoogleApiClient.setSignedIn(true);
        scoreOneAndGoBack();
        assertEquals(1, preferences().getInteger("highScore"));
        // renderer() now belongs to the new start screen, which must show the saved best.
        assertEquals(1, renderer().highScore);
        // One entry means one submitScore call with a score of 1.
        assertEquals(List.of(GameServiceEngineAndroid.LEADERBOARD_ID + "=1"), leaderboard);
    }

    @Test
    public void aBestThatIsNotBeatenIsNotSavedAndSignedOutNothingIsSubmitted() {
        GoogleApiClient.setSignedIn(true);
        startGame();
        cowboyStops();
        // An innocent shot first ends the game at 0, so even while signed in no highScore key is
        // written and nothing is submitted.
        tap(240, 400);
        frames(60);
        assertFalse(preferences().contains("highScore"));
        assertTrue(leaderboard.isEmpty());
        tap(240, 400);

        GoogleApiClient.setSignedIn(false);
        scoreOneAndGoBack();
        assertEquals(1, preferences().getInteger("highScore"));
        // Signed out, the best of 1 is still saved but never reaches the leaderboard.
        assertTrue(leaderboard.isEmpty());
    }

    @Test
    public void resizePauseResumeAndDisposeWithADispatchReachTheTracker() throws InterruptedException {
        Tracker tracker = tracker();
        assertTrue(tracked("resize"));
        controller.pause();
        assertTrue(tracked("pause"));
        controller.resume();
        frames(1);
        assertTrue(tracked("resume"));

        // Destroying waits for a frame, which the device's GL thread would draw.
        Thread renderer = new Thread(() -> {
            // Draws frames about 10 ms apart until the tracker records a dispatch, and gives up
            // after 500 frames.
            for (int i = 0; i < 500 && tracker.dispatched == 0; i++) {
                graphics.onDrawFrame(null);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        renderer.start();
        // Marks the activity as finishing, so the pause that follows disposes the game rather than
        // only pausing it.
        controller.get().finish();
        controller.pause().stop().destroy();
        // Joining waits for the drawing thread, so the tracker's hits are final before they are
        // read.
        renderer.join();
        Map<String, String> last = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("dispose", last.get("label"));
        // Every hit, with dispose last, has been dispatched.
        assertEquals(tracker.hits.size(), tracker.dispatched);
    }

    @Test
    public void trackPageViewSendsAScreenViewForThatName() {
        game().getAnalyticsEngine().trackPageView("Scores");
        Map<String, String> last = tracker().hits.get(tracker().hits.size() - 1);
        assertEquals("screenview", last.get("hitType"));
        assertEquals("Scores", last.get("screenName"));
    }
}
