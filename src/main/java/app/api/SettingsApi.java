/*
 * Retrofit calls that fetch app update details and the privacy policy link, each by a plain GET.
 */
package app.api;

import app.model.PrivacyPolicy;
import app.model.update.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SettingsApi {

    @GET("update")
    Call<UpdateResponse> fetchUpdate();

    @GET("privacy-policy")
    Call<PrivacyPolicy> fetchPrivacyPolicy();

}
