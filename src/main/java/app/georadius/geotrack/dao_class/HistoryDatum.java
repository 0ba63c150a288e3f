/*
 * One history point; latitude and longitude stay strings until the map parses them.
 */
package app.georadius.geotrack.dao_class;

public class HistoryDatum {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
