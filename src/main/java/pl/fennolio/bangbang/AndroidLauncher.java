/*
 * Builds the app's services at launch: an analytics engine around a tracker made from the
 * global_tracker resource, and a games-services engine that also gets an ad view, each initialised
 * in turn before a new GameMain receives them through its setters.
 */
package pl.fennolio.bangbang;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The launcher activity: it makes both engines and hands them to the game before libGDX runs
 * create.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        AnalyticsEngineAndroid analyticsEngine = new AnalyticsEngineAndroid(tracker);
        analyticsEngine.initialize(this);
        GameServiceEngineAndroid gameServiceEngine = new GameServiceEngineAndroid(this, new AdView(this));
        gameServiceEngine.initialize();

        GameMain game = new GameMain();
        game.setAnalyticsEngine(analyticsEngine);
        game.setGameServiceEngine(gameServiceEngine);
        // The configuration stays at its defaults; from here libGDX owns the game and calls its
        // create, render and pause.
        initialize(game, new AndroidApplicationConfiguration());
    }
}
