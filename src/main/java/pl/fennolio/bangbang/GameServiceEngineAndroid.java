/*
 * Builds a Google API client with the Games API on initialize, and submits scores to the
 * leaderboard id when that client reports itself connected.
 */
package pl.fennolio.bangbang;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameServiceEngineAndroid implements GameServiceEngine {

	public static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

	Context context = null;
	AdView adView;
	GoogleApiClient mGoogleApiClient;
	
    public GameServiceEngineAndroid(Context context, AdView adView) {
    	this.context = context;
    	this.adView = adView;
    }
    
    
	@Override
	public void initialize() {
    	// With no context the client stays null, and setHighScore then only logs.
    	if(context!=null) {
    		mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(Games.API).build();
    	}
	}

	@Override
	public void setHighScore(int score) {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		    Gdx.app.log("setHighScore", "mGoogleAPIClient != null");
    		// Submits only if the client is connected at this moment; otherwise the score is just
    		// logged as not sent.
    		if(mGoogleApiClient.isConnected()) {
    		    Gdx.app.log("setHighScore", "API connected");
    		    Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score);
    		} else {
    		    Gdx.app.log("setHighScore", "API NOT connected");
    		}
		} else {
		    Gdx.app.log("setHighScore", "mGoogleAPIClient == null");
		}
	}
}
