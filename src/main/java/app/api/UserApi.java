/*
 * Retrofit declarations for the user endpoints: settings, addresses, profile and token. createUser
 * and registerUser both POST to user and differ only by the phone field. fetchToken sends a code
 * plus the profile fields and gets back a LoginResponse that holds the token.
 */
package app.api;

import app.model.AddressWrapper;
import app.model.BaseResponse;
import app.model.LoginResponse;
import app.model.UserResponse;
import app.model.settings.SettingsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {

    @GET("user/settings")
    Call<SettingsResponse> fetchUserSettings();

    /**
     * latitude and longitude are primitives, so both fields are always sent.
     */
    @FormUrlEncoded
    @POST("user/address")
    Call<AddressWrapper> addAddress(
            @Field("address_description") String description,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude);

    /**
     * Both parameters are String rather than boolean, so the caller supplies the exact text that
     * is sent.
     */
    @FormUrlEncoded
    @POST("user/settings")
    Call<BaseResponse> updateSettings(
            @Field("get_news") String getNews,
            @Field("get_sms_for_orders") String getOrders
    );

    @FormUrlEncoded
    @POST("user")
    Call<UserResponse> createUser(
            @Field("name") String name,
            @Field("email") String email,
            @Field("gender") String gender
    );

    @FormUrlEncoded
    @POST("user")
    Call<UserResponse> registerUser(
            @Field("phone") String phone,
            @Field("name") String name,
            @Field("email") String email,
            @Field("gender") String gender
    );

    /**
     * LoginResponse extends UserResponse, so this one reply carries both the user and the token.
     */
    @FormUrlEncoded
    @POST("user/get_token")
    Call<LoginResponse> fetchToken(
            @Field("code") String code,
            @Field("phone") String phone,
            @Field("name") String name,
            @Field("email") String email,
            @Field("gender") String gender
    );

    @GET("user")
    Call<UserResponse> fetchUser();

}
