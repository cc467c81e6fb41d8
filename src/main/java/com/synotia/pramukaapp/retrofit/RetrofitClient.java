package com.synotia.pramukaapp.retrofit;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit per base URL, all sharing one OkHttpClient. Replies come back as plain Strings
 * (RetrofitApi declares Call<String>), which every screen parses as JSON itself.
 */
public class RetrofitClient {

    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final HashMap<String, Retrofit> list_retrofit = new HashMap<>();

    /**
     * The JVM system property pramuka.base_url, when set, sends every request of the app to that
     * server instead (for example http://127.0.0.1:8765/api/). Unset, the given URL stays.
     */
    public static String get_base_url(String base_url) {
        String setting = System.getProperty("pramuka.base_url", "");
        return setting.isEmpty() ? base_url : setting;
    }

    public static synchronized Retrofit getClient(String base_url) {
        base_url = get_base_url(base_url);
        Retrofit retrofit = list_retrofit.get(base_url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(base_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            list_retrofit.put(base_url, retrofit);
        }
        return retrofit;
    }
}
