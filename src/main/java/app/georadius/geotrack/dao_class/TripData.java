/*
 * Trip reply with a result code, a message and the list of trips; TripReportFragment fills its
 * list only when the result is 0.
 */
package app.georadius.geotrack.dao_class;

import java.util.List;

public class TripData {
    private Integer result;
    private String message;
    private List<TripDatum> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<TripDatum> getData() {
        return data;
    }
}
