/*
 * One trip row: start and end time, start and end location, and distance, all kept as strings, so
 * any arithmetic or date math needs parsing by the caller.
 */
package app.georadius.geotrack.dao_class;

public class TripDatum {
    private String startTime;
    private String endTime;
    private String startLocation;
    private String endLocation;
    private String distance;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getDistance() {
        return distance;
    }
}
