/*
 * Pairs five numeric ids with string settings for game services, the leaderboard, its request
 * code, the ad unit and tracking.
 */
package pl.fennolio.bangbang;

public enum Parameters {

    GAME_SERV_ID(1, "YOUR_GAME_SERVICES_APP_ID"),
    LEADERBOARD_ID(2, "YOUR_LEADERBOARD_ID"),
    REQUEST_LEADERBOARD(3, "83927864"),
    AD_UNIT_ID(4, "YOUR_AD_UNIT_ID"),
    TRACKING_ID(5, "YOUR_TRACKING_ID");

    private int id;
    private String param;

    Parameters(int id, String param) {
        this.id = id;
        this.param = param;
    }
}
