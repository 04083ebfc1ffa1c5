/*
 * Retrofit call that posts one support message as a form field and gets back only a status.
 */
package app.api;

import app.model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SupportApi {

    @FormUrlEncoded
    @POST("support")
    Call<BaseResponse> sendSupportMessage(@Field("message") String message);
}
