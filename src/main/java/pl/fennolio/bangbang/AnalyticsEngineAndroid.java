/*
 * Sends analytics to a Google Analytics Tracker supplied at construction: page views become screen
 * hits, and events carry a category, action, label and value. dispatch flushes queued hits through
 * the GoogleAnalytics instance for the stored Context, so initialize must receive a Context first.
 */
package pl.fennolio.bangbang;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsEngineAndroid implements AnalyticsEngine {

	@Override
	public Tracker getTracker() {
		return tracker;
	}

	Tracker tracker;
	Context context;
	public AnalyticsEngineAndroid(Tracker tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * Accepts any Object, but only a Context is kept; anything else leaves context unchanged.
	 */
	@Override
	public void initialize(Object context) {
		if(context instanceof Context) {
			this.context = (Context) context;
		}		
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void trackPageView(String pageName) {
		// Sets the screen name on the tracker before sending, so the hit carries that name.
		tracker.setScreenName(pageName);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void setCustomVar(int id, String key, String value, int scope) {
	}

	@Override
	public void trackEvent(String category, String action, String label, int value) {
		tracker.send(new HitBuilders.EventBuilder()
	    .setCategory(category)
	    .setAction(action)
	    .setLabel(label)
	    .setValue(value)
	    .build());
	}

	@Override
	public void dispatch() {
		GoogleAnalytics.getInstance(context).dispatchLocalHits();
	}
}
