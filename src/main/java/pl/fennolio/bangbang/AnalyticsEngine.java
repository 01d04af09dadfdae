/*
 * Defines the analytics calls the game makes (page views, custom variables, events, enabling,
 * dispatch), plus tracker access and initialization.
 */
package pl.fennolio.bangbang;

public interface AnalyticsEngine {
    public void trackPageView(String pageName);
    public void setCustomVar(int id, String key, String value, int scope);
    public void trackEvent(String category, String action, String label, int value);
    public void setEnabled(boolean enabled);
    public void dispatch();
	Object getTracker();
	void initialize(Object context);
}
