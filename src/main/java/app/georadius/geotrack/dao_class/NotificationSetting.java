/*
 * Alert-settings reply with a result code, a message and a list of NotificationSettingData, one
 * entry per setting row.
 */
package app.georadius.geotrack.dao_class;

import java.util.List;

public class NotificationSetting {
    private Integer result;
    private String message;
    private List<NotificationSettingData> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationSettingData> getData() {
        return data;
    }
}
