/*
 * Reply to a status change, holding only a result code and a message.
 */
package app.georadius.geotrack.dao_class;

public class NotificationStatusChange {
    private Integer result;
    private String message;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
