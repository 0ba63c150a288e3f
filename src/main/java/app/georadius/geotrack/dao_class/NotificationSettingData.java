/*
 * One alert setting: its id and name are read-only, while the app-notification flag and the active
 * time window have setters, so a screen can change them in place.
 */
package app.georadius.geotrack.dao_class;

public class NotificationSettingData {
    private String alertId;
    private String alertName;
    private String appNotification;
    /**
     * The start and end of the active window are free-form strings; nothing here checks their
     * format or that the start comes before the end.
     */
    private String activeTimeStart;
    private String activeTimeEnd;

    public String getAlertId() {
        return alertId;
    }

    public String getAlertName() {
        return alertName;
    }

    public String getAppNotification() {
        return appNotification;
    }

    public void setAppNotification(String appNotification) {
        this.appNotification = appNotification;
    }

    public String getActiveTimeStart() {
        return activeTimeStart;
    }

    public void setActiveTimeStart(String activeTimeStart) {
        this.activeTimeStart = activeTimeStart;
    }

    public String getActiveTimeEnd() {
        return activeTimeEnd;
    }

    public void setActiveTimeEnd(String activeTimeEnd) {
        this.activeTimeEnd = activeTimeEnd;
    }
}
