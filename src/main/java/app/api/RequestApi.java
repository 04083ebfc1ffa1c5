/*
 * Retrofit declarations for the request endpoints: listing requests, fetching one by id, rating
 * one, creating one and quoting its price. Each method returns a Call that does nothing until the
 * caller executes or enqueues it. createRequest and fetchRequestPrice take the same sixteen form
 * fields in the same order, so a form can be priced and then submitted with identical arguments.
 */
package app.api;

import app.model.BaseResponse;
import app.model.PriceResponse;
import app.model.RequestWrapper;
import app.model.RequestsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RequestApi {

    @GET("request")
    Call<RequestsResponse> fetchRequests();

    /**
     * The id is put into the path, so fetchRequest(12) calls request/12.
     */
    @GET("request/{id}")
    Call<RequestWrapper> fetchRequest(@Path("id") int requestId);

    /**
     * Sent as a form-encoded body with request_id and rate fields; the reply carries only a
     * status.
     */
    @FormUrlEncoded
    @POST("request/rate")
    Call<BaseResponse> rateRequest(@Field("request_id") int requestId,
                                   @Field("rate") int rate);

    /**
     * Retrofit leaves out a form field whose argument is null, so the boxed numeric types let a
     * caller pass null for fields that do not apply to the chosen service.
     */
    @FormUrlEncoded
    @POST("request")
    Call<RequestWrapper> createRequest(
            @Field("type") String type,
            @Field("service") String service,
            @Field("gender") String gender,
            @Field("workers_count") Integer workersCount,
            @Field("mechanized_area") Integer mechanizedArea,
            @Field("handmade_area") Integer handmadeArea,
            @Field("hours") Integer hours,
            @Field("time_to_start") Long timeToStart,
            @Field("address_id") Integer addressId,
            @Field("description") String description,
            @Field("destination_address") String destinationAddress,
            @Field("destination_latitude") Double destinationLatitude,
            @Field("destination_longitude") Double destinationLongitude,
            @Field("origin_floors") Integer originFloors,
            @Field("destination_floors") Integer destinationFloors,
            @Field("cars_needed") Integer carsNeeded
    );

    /**
     * Same fields as createRequest, but it returns a quoted price instead of a stored request; a
     * field added to one list belongs in the other as well.
     */
    @FormUrlEncoded
    @POST("request/price")
    Call<PriceResponse> fetchRequestPrice(
            @Field("type") String type,
            @Field("service") String service,
            @Field("gender") String gender,
            @Field("workers_count") Integer workersCount,
            @Field("mechanized_area") Integer mechanizedArea,
            @Field("handmade_area") Integer handmadeArea,
            @Field("hours") Integer hours,
            @Field("time_to_start") Long timeToStart,
            @Field("address_id") Integer addressId,
            @Field("description") String description,
            @Field("destination_address") String destinationAddress,
            @Field("destination_latitude") Double destinationLatitude,
            @Field("destination_longitude") Double destinationLongitude,
            @Field("origin_floors") Integer originFloors,
            @Field("destination_floors") Integer destinationFloors,
            @Field("cars_needed") Integer carsNeeded
    );

}
