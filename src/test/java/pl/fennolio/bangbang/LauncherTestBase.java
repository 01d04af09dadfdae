package pl.fennolio.bangbang;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.google.android.gles_jni.GLStandIn;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/** Starts the launcher activity as Android does and drives its renderer frame by frame. */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {

    ActivityController<AndroidLauncher> controller;
    AndroidGraphics graphics;
    GL20 gl;

    /** Before the launch, so that a test can set up what the program finds when it starts. */
    void beforeLaunch() {
    }

    @Before
    public void launch() {
        ShadowLog.stream = System.out;
        GdxNativesLoader.disableNativesLoading = true;
        new SharedLibraryLoader().load("gdx");
        new SharedLibraryLoader().load("gdx-box2d");
        beforeLaunch();
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        graphics = (AndroidGraphics) Gdx.graphics;
        gl = GLStandIn.create();
        graphics.onSurfaceCreated((GL10) gl, null);
        graphics.setGL20(gl);
        graphics.onSurfaceChanged((GL10) gl, 480, 800);
    }

    GameMain game() {
        return (GameMain) Gdx.app.getApplicationListener();
    }

    WorldRenderer renderer() {
        return ((MainScreen) game().getScreen()).renderer;
    }

    Tracker tracker() {
        return (Tracker) game().getAnalyticsEngine().getTracker();
    }

    /** Waits up to 2 s for the hit: the GL thread runs the game's pause after it frees the caller. */
    boolean tracked(String label) {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.yield()) {
            for (Map<String, String> hit : tracker().hits) {
                if (label.equals(hit.get("label"))) return true;
            }
        }
        return false;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) graphics.onDrawFrame((GL10) gl);
    }

    /**
     * Taps at x, y of the game's 480 x 800 view (y up), scaled to the surface, then draws the frame
     * that handles it.
     */
    void tap(float x, float y) {
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        float scale = graphics.getWidth() / 480f;
        x *= scale;
        y = (800 - y) * scale;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    /** Taps the middle of the play button. */
    void tapPlay() {
        tap(240, 232);
    }

    /**
     * Starts a game from the start screen and sends its zombies far up the street, so that none
     * stops before a test brings it down.
     */
    void startGame() {
        tapPlay();
        if (!(game().getScreen() instanceof GameScreen)) tap(240, 400);
        for (Citizen zombie : zombies()) zombie.setPosition(zombie.getPosition().x, 2000);
    }

    List<Citizen> zombies() {
        List<Citizen> zombies = new ArrayList<>();
        for (Citizen c : renderer().citizens) {
            if (c.isZombie) zombies.add(c);
        }
        return zombies;
    }

    void cowboyStops() {
        for (int i = 0; i < 400 && renderer().cowboy.getState() == Person.State.WALKING; i++) frames(1);
    }

    /** Brings the first walking zombie down below its idle point and draws until it stops there. */
    Citizen idleZombie() {
        Citizen zombie = null;
        for (Citizen c : zombies()) {
            if (zombie == null && c.getState() == Person.State.WALKING) zombie = c;
        }
        zombie.setPosition(zombie.getPosition().x, 250);
        for (int i = 0; i < 20 && zombie.getState() != Person.State.IDLE; i++) frames(1);
        return zombie;
    }
}
