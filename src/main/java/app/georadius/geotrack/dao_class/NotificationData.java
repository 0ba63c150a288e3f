/*
 * One alert row: the alert's name, the vehicle's registration number and the alert time, each as a
 * string.
 */
package app.georadius.geotrack.dao_class;

public class NotificationData {
    private String alertName;
    private String registrationNo;
    private String alertTime;

    public String getAlertName() {
        return alertName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getAlertTime() {
        return alertTime;
    }
}
