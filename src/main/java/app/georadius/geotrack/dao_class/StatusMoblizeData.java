/*
 * Status reply with a result code, a message and a list of Datum entries, each exposing one
 * commandType string; callers walk the list to read the command types.
 */
package app.georadius.geotrack.dao_class;

import java.util.List;

public class StatusMoblizeData {
    private Integer result;
    private String message;
    private List<Datum> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String commandType;

        public String getCommandType() {
            return commandType;
        }
    }
}
