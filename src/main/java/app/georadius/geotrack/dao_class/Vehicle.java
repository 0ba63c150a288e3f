/*
 * One vehicle in the live reply: identity (device id, registration, serial, tag, voice number,
 * type id), position and motion, today's distance, fuel, odometer, driver, and ignition and sensor
 * readings. Nearly every field is a string, so coordinates and speeds need parsing before any
 * math; temperature is a primitive double and deviceStatus a boxed Integer.
 */
package app.georadius.geotrack.dao_class;

public class Vehicle {
    private String deviceId;
    private String registrationNo;
    private String latitude;
    private String longitude;
    private String speed;
    private String todayDistance;
    private String location;
    private String lastUpdateTime;
    private String statusTotalTime;
    private String fuelLevel;
    /**
     * Being a primitive, a temperature that is never filled in reads as 0.0, which looks the same
     * as a real zero.
     */
    private double temperature;
    private String gpsOdometer;
    private String driverName;
    private String driverMobile;
    private String ignitionStatus;
    private String digitalSensorStatus;
    private String direction;
    /**
     * Boxed, so it can be null, and comparing it with == against an int unboxes it and throws on
     * null.
     */
    private Integer deviceStatus;
    private String voiceNo;
    private String deviceSerial;
    private String deviceTag;
    /**
     * A type id string; GooglePolyLineFragment matches such ids against fixed strings to choose
     * its marker icon.
     */
    private String vehicleTypeId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTodayDistance() {
        return todayDistance;
    }

    public String getLocation() {
        return location;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getStatusTotalTime() {
        return statusTotalTime;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getGpsOdometer() {
        return gpsOdometer;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public String getDigitalSensorStatus() {
        return digitalSensorStatus;
    }

    public String getDirection() {
        return direction;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }
}
