/*
 * One moving segment of a trip: start and end time, duration and distance, each a string with no
 * parsing done here.
 */
package app.georadius.geotrack.dao_class;

public class TripMovingDatum {
    private String startTime;
    private String endTime;
    private String duration;
    private String distance;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getDistance() {
        return distance;
    }
}
