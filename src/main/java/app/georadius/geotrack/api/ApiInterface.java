/*
 * Declares the Retrofit calls the app makes. Each returns a Call that the caller enqueues on a
 * client from ApiClient. Parameters map by name to query parameters for GET and to form fields for
 * POST, so their order in a method sets only their order in the request. Several methods share the
 * "api" path and differ only in the action value and in the Gson type the reply is parsed into.
 */
package app.georadius.geotrack.api;

import app.georadius.geotrack.dao_class.DomainClass;
import app.georadius.geotrack.dao_class.HistoryData;
import app.georadius.geotrack.dao_class.LiveData;
import app.georadius.geotrack.dao_class.Login;
import app.georadius.geotrack.dao_class.MoblizeData;
import app.georadius.geotrack.dao_class.MovingTripData;
import app.georadius.geotrack.dao_class.NotificationAlert;
import app.georadius.geotrack.dao_class.NotificationSetting;
import app.georadius.geotrack.dao_class.NotificationStatusChange;
import app.georadius.geotrack.dao_class.ShareLink;
import app.georadius.geotrack.dao_class.StatusMoblizeData;
import app.georadius.geotrack.dao_class.TripData;
import app.georadius.geotrack.dao_class.UpdateVehicle;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls. The lookup host answers "domain"; the company domain answers "api"
 * (dispatched on the action value) and "tracking". Every call after login carries the user name
 * and the hash key that login handed out.
 */
public interface ApiInterface {

    /**
     * Sent to the lookup host before login. The company id is its only input, and the reply holds
     * the domain that later calls use.
     */
    @GET("domain")
    Call<DomainClass> getDomain(@Query("company_id") String companyId);

    /**
     * Form-encoded, so the user name, password and device token travel in the request body, not
     * the URL.
     */
    @FormUrlEncoded
    @POST("api")
    Call<Login> doLogin(@Field("action") String action, @Field("is_app") String isApp, @Field("username") String userName,
                        @Field("password") String password, @Field("device_token") String deviceToken);

    /**
     * Same query as getTrackingData plus device_id. Boolean flags go out as "true" or "false".
     */
    @GET("tracking")
    Call<LiveData> getTrackingDataById(@Query("format") String format, @Query("speed") boolean speed, @Query("location") boolean location,
                                       @Query("fuel") boolean fuel, @Query("temperature") boolean temperature, @Query("driver") boolean driver,
                                       @Query("username") String userName, @Query("hash_key") String hashKey, @Query("device_id") String deviceId);

    /**
     * All of the user's vehicles, each at its current position.
     */
    @GET("tracking")
    Call<LiveData> getTrackingData(@Query("format") String format, @Query("speed") boolean speed, @Query("location") boolean location,
                                   @Query("fuel") boolean fuel, @Query("temperature") boolean temperature, @Query("driver") boolean driver,
                                   @Query("username") String userName, @Query("hash_key") String hashKey);

    /**
     * Has the same parameters as getTripData and getHistoryData. The action value picks the
     * report, and the return type must match what that action sends back. MovingTripActivity gets
     * its dates from a trip row's start and end times.
     */
    @GET("api")
    Call<MovingTripData> getMovingTripData(@Query("action") String action, @Query("format") String format, @Query("device_id") String deviceId,
                                           @Query("start_date") String startDate, @Query("end_date") String endDate,
                                           @Query("username") String userName, @Query("hash_key") String hashKey);

    /**
     * The trips of one device between startDate and endDate, parsed into TripData.
     */
    @GET("api")
    Call<TripData> getTripData(@Query("action") String action, @Query("format") String format, @Query("device_id") String deviceId,
                               @Query("start_date") String startDate, @Query("end_date") String endDate,
                               @Query("username") String userName, @Query("hash_key") String hashKey);

    /**
     * The history of one device over a date range, parsed into HistoryData.
     */
    @GET("api")
    Call<HistoryData> getHistoryData(@Query("action") String action, @Query("format") String format, @Query("device_id") String deviceId,
                                     @Query("start_date") String startDate, @Query("end_date") String endDate,
                                     @Query("username") String userName, @Query("hash_key") String hashKey);

    /**
     * Sends device_token where getDeviceNotification sends device_id.
     */
    @GET("api")
    Call<NotificationAlert> getAllAppNotification(@Query("action") String action, @Query("username") String userName,
                                                  @Query("hash_key") String hashKey, @Query("device_token") String deviceToken);

    /**
     * The same alerts, only those of one device.
     */
    @GET("api")
    Call<NotificationAlert> getDeviceNotification(@Query("action") String action, @Query("username") String userName,
                                                  @Query("hash_key") String hashKey, @Query("device_id") String deviceId);

    /**
     * Keyed by user_id in addition to the user name and hash key.
     */
    @GET("api")
    Call<NotificationSetting> getNotificationSettingData(@Query("action") String action, @Query("username") String userName,
                                                         @Query("hash_key") String hashKey, @Query("user_id") String userId);

    /**
     * Takes twenty string form fields. Flags use "1" for on and "0" for off, as
     * ChangeNotificationStatusActivity sends them. Retrofit leaves out any field whose value is
     * null, so a null alertId drops alert_id from the body.
     */
    @FormUrlEncoded
    @POST("api")
    Call<NotificationStatusChange> changeNotificationStatus(@Field("is_app") String isApp, @Field("action") String action,
                                                            @Field("username") String userName, @Field("hash_key") String hashKey,
                                                            @Field("alert_id") String alertId, @Field("app_notification") String appNotification,
                                                            @Field("web_notification") String webNotification, @Field("sms_notification") String smsNotification,
                                                            @Field("email_notification") String emailNotification, @Field("call_notification") String callNotification,
                                                            @Field("sound") String sound, @Field("vibrate") String vibrate, @Field("popup") String popup,
                                                            @Field("repeat_alert") String repeatAlert, @Field("priority") String priority,
                                                            @Field("active_time_start") String activeTimeStart, @Field("active_time_end") String activeTimeEnd,
                                                            @Field("mobile_no") String mobileNo, @Field("email_id") String emailId,
                                                            @Field("user_id") String userId);

    /**
     * Reads the current state with a GET, and getUpdateMobligeStatus changes it.
     */
    @GET("api")
    Call<StatusMoblizeData> getMobligeStatus(@Query("action") String action, @Query("is_app") String isApp, @Query("device_id") String deviceId,
                                             @Query("username") String userName, @Query("hash_key") String hashKey);

    /**
     * command_type selects the change. The reply is parsed as MoblizeData, not StatusMoblizeData.
     */
    @FormUrlEncoded
    @POST("api")
    Call<MoblizeData> getUpdateMobligeStatus(@Field("action") String action, @Field("command_type") String commandType, @Field("is_app") String isApp,
                                             @Field("device_id") String deviceId, @Field("username") String userName, @Field("hash_key") String hashKey);

    /**
     * email and mobile are separate fields, and validity is sent as a string.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ShareLink> getShareLink(@Field("action") String action, @Field("device_id") String deviceId, @Field("email") String email,
                                 @Field("mobile") String mobile, @Field("is_app") String isApp, @Field("username") String userName,
                                 @Field("hash_key") String hashKey, @Field("validity") String validity);

    /**
     * Takes the same vehicle details that VehicleListAdapter passes to the map screen as extras,
     * under snake_case field names.
     */
    @FormUrlEncoded
    @POST("api")
    Call<UpdateVehicle> updateVehicle(@Field("action") String action, @Field("device_id") String deviceId, @Field("voice_no") String voiceNo,
                                      @Field("device_serial") String deviceSerial, @Field("device_tag") String deviceTag,
                                      @Field("registration_no") String registrationNo, @Field("vehicle_type_id") String vehicleTypeId,
                                      @Field("username") String userName, @Field("hash_key") String hashKey);
}
