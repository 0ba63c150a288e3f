/*
 * History reply with a result code, a message and a list of points; GooglePolyLineFragment draws
 * the list only when the result is 0.
 */
package app.georadius.geotrack.dao_class;

import java.util.List;

public class HistoryData {
    private Integer result;
    private String message;
    private List<HistoryDatum> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<HistoryDatum> getData() {
        return data;
    }
}
