/*
 * Retrofit description of the movie service: a startup document, a movie list filtered by query
 * parameters, and two form-encoded posts whose replies are taken as raw bodies.
 */
package com.elrinex.bestmovies.data;

import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelStartup;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MovieApi {

    @GET("startup")
    Call<ModelStartup> startup();

    @GET("movies")
    Call<ArrayList<ModelMovie>> movies(@Query("type") String type, @Query("keyword") String keyword,
                                       @Query("genre") Integer genre, @Query("count") Integer count);

    @FormUrlEncoded
    @POST("feedback")
    Call<ResponseBody> feedback(@Field("content") String content);

    @FormUrlEncoded
    @POST("report")
    Call<ResponseBody> report(@Field("name") String name, @Field("url") String url, @Field("content") String content);
}
