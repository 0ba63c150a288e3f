/*
 * Alert reply with a result code, a message and the alert list; AlertNotificationFragment shows
 * the list only when the result is 0.
 */
package app.georadius.geotrack.dao_class;

import java.util.List;

public class NotificationAlert {
    private Integer result;
    private String message;
    private List<NotificationData> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationData> getData() {
        return data;
    }
}
