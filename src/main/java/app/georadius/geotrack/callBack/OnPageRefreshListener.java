package app.georadius.geotrack.callBack;

/**
 * Lets a list adapter report back to its screen.
 */
public interface OnPageRefreshListener {
    void onEvent();

    void onNotificationStatus(String alertStatus, int position, String alert_id);

    void onVehicalStatus(String deviceId);
}
