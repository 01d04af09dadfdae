/*
 * Launches with a stored best of 7 and checks the start screen: both engines are set, the crowd
 * moves and is drawn, and a tap on play skips the tutorial, also after a resize.
 */
package pl.fennolio.bangbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gles_jni.GLStandIn;

import org.junit.Test;

import javax.microedition.khronos.opengles.GL10;

public class StartTest extends LauncherTestBase {

    @Override
    void beforeLaunch() {
        // Written before launch under the name the game reads, so the game starts with a best of 3
        // or more.
        RuntimeEnvironment.getApplication().getSharedPreferences("My Preferences", Context.MODE_PRIVATE)
                .edit().putInt("highScore", 7).commit();
    }

    @Test
    public void launcherStartsTheGameWithBothEnginesOnTheStartScreen() {
        assertNotNull(game().getGameServiceEngine());
        assertTrue(tracked("GameStarted"));
        assertTrue(game().getScreen() instanceof MainScreen);
    }

    @Test
    public void startScreenDrawsTheCrowdWalkingDownAndTheBestScore() {
        WorldRenderer renderer = renderer();
        assertEquals(15, renderer.citizens.size());
        assertEquals(7, renderer.highScore);
        float before = 0, after = 0;
        for (Citizen c : renderer.citizens) before += c.getPosition().y;
        // Draw calls counted by GLStandIn; 30 frames must add some.
        int draws = GLStandIn.draws.get();
        frames(30);
        assertTrue(GLStandIn.draws.get() > draws);
        for (Citizen c : renderer.citizens) after += c.getPosition().y;
        // y points up, so a lower sum means the crowd walked down.
        assertTrue(after < before);
    }

    @Test
    public void withABestOfThreeOrMoreTheFirstTapOnPlayStartsTheGame() {
        tapPlay();
        assertTrue(game().getScreen() instanceof GameScreen);
    }

    @Test
    public void afterTheSurfaceIsResizedATapOnPlayStillStartsTheGame() {
        // The tap scale becomes 720 / 480 = 1.5, so tapPlay's 240, 232 lands at 360 and (800 -
        // 232) * 1.5 = 852 on the surface.
        graphics.onSurfaceChanged((GL10) gl, 720, 1200);
        tapPlay();
        assertTrue(game().getScreen() instanceof GameScreen);
    }
}
