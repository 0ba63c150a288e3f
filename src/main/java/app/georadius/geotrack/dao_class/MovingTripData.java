/*
 * Moving-trip reply with a result code, a message and a Data wrapper around the TripMovingDatum
 * segments, reached as getData().getTripMovingData(); either level may be null.
 */
package app.georadius.geotrack.dao_class;

import java.util.List;

public class MovingTripData {
    private Integer result;
    private String message;
    private Data data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TripMovingDatum> tripMovingData;

        public List<TripMovingDatum> getTripMovingData() {
            return tripMovingData;
        }
    }
}
