/*
 * Declares the backend calls for Retrofit to implement. Each method sends its params as multipart
 * form fields in a POST and returns the response body as a String.
 */
package com.synotia.pramukaapp.retrofit;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface RetrofitApi {
    String BASE_URL = "https://backend.example/api/";

    //api general, cara panggil call <String> panggil_api = retrofitApi.api_general(params);
    @Multipart
    @POST("api_general.php")
    Call<String> api_general(
            @PartMap() HashMap<String, String> params
    );

    @Multipart
    @POST("api_private.php")
    Call<String> api_private(
            @PartMap() HashMap<String, String> params
    );

    /**
     * Posts to the same path as api_private and adds one file part alongside the params.
     */
    @Multipart
    @POST("api_private.php")
    Call<String> add_gallery(
            @PartMap() HashMap<String, String> params,
            @Part MultipartBody.Part image
    );
}
