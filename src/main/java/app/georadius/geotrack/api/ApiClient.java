package app.georadius.geotrack.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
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

    /**
     * A reply with an HTTP error status has no body, so it is turned into an IOException: each
     * call's onFailure handles it, and onResponse only gets replies that carry a body.
     */
    public static Retrofit getClient2(String domain) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                return response;
            }
        }).build();
        return new Retrofit.Builder()
                .baseUrl("http://" + domain + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
