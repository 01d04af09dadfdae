/*
 * Top-level libGDX game that holds the analytics and game-service engines set from outside and
 * opens MainScreen on create. It reports each lifecycle step as a System/State analytics event
 * before passing it on to Game.
 */
package pl.fennolio.bangbang;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public class GameMain extends Game {

    public static final String LOG = GameMain.class.getSimpleName();
    private AnalyticsEngine analyticsEngine;
    private GameServiceEngine gameServiceEngine;

    public AnalyticsEngine getAnalyticsEngine() {
        return analyticsEngine;
    }

    public void setAnalyticsEngine(AnalyticsEngine analyticsEngine) {
        this.analyticsEngine = analyticsEngine;
    }

    public GameServiceEngine getGameServiceEngine() {
        return gameServiceEngine;
    }

    public void setGameServiceEngine(GameServiceEngine gse) {
        this.gameServiceEngine = gse;
    }

    /**
     * analyticsEngine must be set before create runs, because this and every other lifecycle
     * method use it without a null check.
     */
    @Override
    public void create() {
        analyticsEngine.trackEvent("System", "State", "GameStarted", 0);
        setScreen(new MainScreen(this));
    }

    @Override
    public void resize(int width, int height) {
        analyticsEngine.trackEvent("System", "State", "resize", 0);
        super.resize(width, height);
    }

    @Override
    public void pause() {
        analyticsEngine.trackEvent("System", "State", "pause", 0);
        Gdx.app.log(LOG, "Pausing game");
        super.pause();
    }

    @Override
    public void resume() {
        analyticsEngine.trackEvent("System", "State", "resume", 0);
        Gdx.app.log(LOG, "Resuming game");
        super.resume();
    }

    @Override
    public void dispose() {
        analyticsEngine.trackEvent("System", "State", "dispose", 0);
        // Sends queued hits before the game is torn down.
        analyticsEngine.dispatch();
        Gdx.app.log(LOG, "Disposing game");
        super.dispose();
    }
}
