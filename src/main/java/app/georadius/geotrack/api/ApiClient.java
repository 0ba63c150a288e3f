package app.georadius.geotrack.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients. getClient talks to the fixed lookup host, getClient2 to the
 * company's own domain found by that lookup.
 */
public class ApiClient {

    /**
     * The lookup host can be pointed at another machine with the system property
     * geotrack.lookup.host (runs and tests set it to the server stand-in's address).
     */
    public static Retrofit getClient(String host) {
        return getClient2(System.getProperty("geotrack.lookup.host", host));
    }

    public static Retrofit getClient2(String domain) {
        return new Retrofit.Builder()
                .baseUrl("http://" + domain + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
