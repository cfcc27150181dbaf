/*
 * Declares the server endpoints as a Retrofit service. Request classes turn it into an
 * implementation with create(ApiInterface::class.java) on an ApiClient Retrofit instance, call one
 * method to get a Call, and enqueue it. Paths are relative, so the host comes from whichever
 * Retrofit instance built the service. Most endpoints take a HashMap that is sent as form fields
 * or as query parameters, so the server receives exactly the keys and values the caller puts in
 * the map.
 */
package com.telverel.client.core.request

import com.telverel.client.core.models.DirectionsAPIResponse
import com.telverel.client.core.models.EstimateResponse
import com.telverel.client.core.models.PaymentCheckout
import com.telverel.client.core.models.PaymentMethodResponse
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.models.ResponseCars
import com.telverel.client.core.models.Settings
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.TripInitiateResponse
import com.telverel.client.core.models.TripsResponse
import com.telverel.client.core.models.User
import com.telverel.client.core.models.places.PlacesAPIResponse
import com.telverel.client.ui.call.CallToken

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ApiInterface {

    /**
     * Shares the verify route with verifyEmail; the two differ only in the fields the caller puts
     * in the map.
     */
    @POST("verify")
    @FormUrlEncoded
    fun verifyPhoneNumber(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @POST("verify")
    @FormUrlEncoded
    fun verifyEmail(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @POST("resend_validation_code")
    @FormUrlEncoded
    fun resendValidationCode(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @POST("client")
    @FormUrlEncoded
    fun createUser(@FieldMap fieldMap: HashMap<String, Any>): Call<User>

    @POST("login")
    @FormUrlEncoded
    fun loginUser(@FieldMap fieldMap: HashMap<String, Any>): Call<User>

    /**
     * Multipart upload: each map entry becomes a named part, and a null file part is left out of
     * the body, so details can change without a new photo.
     */
    @PUT("client")
    @Multipart
    fun editClientDetails(
        @PartMap fieldMap: HashMap<String, RequestBody>
        , @Part file: MultipartBody.Part?
    ): Call<User>

    @GET("client")
    fun getUser(): Call<User>

    @POST("password_token")
    @FormUrlEncoded
    fun forgotPasswordRequest(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @POST("client/payment_method")
    @FormUrlEncoded
    fun sendPaymentMethod(@FieldMap fieldMap: HashMap<String, Any>): Call<PaymentMethodResponse>

    @POST("device_token")
    @FormUrlEncoded
    fun postDeviceToken(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP form with hasBody =
     * true sends the token as form fields.
     */
    @HTTP(method = "DELETE", path = "device_token", hasBody = true)
    @FormUrlEncoded
    fun deleteDeviceToken(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @PUT("auth_method")
    @FormUrlEncoded
    fun changePassword(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    /**
     * Query maps are appended to the URL as name=value pairs, so these GET calls send no body.
     */
    @GET("directions/json")
    fun getDirections(@QueryMap params: HashMap<String, Any>): Call<DirectionsAPIResponse>

    @GET("place/nearbysearch/json")
    fun getPlaces(@QueryMap params: HashMap<String, Any>): Call<PlacesAPIResponse>

    @POST("trip/estimate")
    @FormUrlEncoded
    fun estimateTrip(@FieldMap fieldMap: HashMap<String, Any>): Call<EstimateResponse>

    @POST("trip/initiate")
    @FormUrlEncoded
    fun createTrip(@FieldMap fieldMap: HashMap<String, Any>): Call<TripInitiateResponse>

    @POST("trip/feedback")
    @FormUrlEncoded
    fun sendRateToServer(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @GET("trips")
    fun getTrips(@QueryMap params: HashMap<String, Any>): Call<TripsResponse>

    @GET("trip")
    fun getTrip(@QueryMap params: HashMap<String, Any>): Call<Trip>

    @GET("vehicles")
    fun getVehicles(): Call<ResponseCars>

    @GET("settings")
    fun getSettings(): Call<Settings>

    /**
     * The action argument replaces {action} in the path, so postTrip("cancel", map) posts the map
     * to trip/cancel.
     */
    @POST("trip/{action}")
    @FormUrlEncoded
    fun postTrip(@Path("action") route: String, @FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @FormUrlEncoded
    @POST("driver/vehicle/current")
    fun selectCurrentVehicle(@FieldMap params: HashMap<String, Any>): Call<RequestResponse>

    @GET("payment/checkout")
    fun getPaymentCheckout(@QueryMap params: HashMap<String, Any>): Call<PaymentCheckout>

    @POST("driver/location")
    @FormUrlEncoded
    fun updateDriverLocation(@FieldMap fieldMap: HashMap<String, Any>): Call<RequestResponse>

    @GET("token")
    fun getCallToken(): Call<CallToken>

    /**
     * Sends only a single trip_id form field, unlike the map-based methods.
     */
    @FormUrlEncoded
    @POST("trip/cancel")
    fun cancelOrder(@Field("trip_id") tripId: Int): Call<RequestResponse>

}
