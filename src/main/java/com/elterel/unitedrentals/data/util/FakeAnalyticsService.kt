/*
 * Declares Retrofit POST calls to the fake analytics server, mostly passing values as query
 * parameters. Each returns a cold Observable, so no request is sent until it is subscribed;
 * FakeWebAnalyticsLogger subscribes and discards every result.
 */
package com.elterel.unitedrentals.data.util

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * This service is used to log events into the Fake Analytics Dashboard server.
 */
interface FakeAnalyticsService {

    @POST("/setUserProperty")
    fun setUserProperty(
        @Query(value = "name") name: String,
        @Query(value = "value") value: String
    ): Observable<Any>

    /**
     * Retrofit leaves a null id out of the query string.
     */
    @POST("/setUserId")
    fun setUserId(
        @Query(value = "id") id: String?
    ): Observable<Any>

    /**
     * Only this call sends a request body, the values map; the event name stays in the query.
     */
    @POST("/logEvent")
    fun logEvent(
        @Query(value = "name") name: String,
        @Body body: Map<String, String>
    ): Observable<Any>

    /**
     * The count and flags are sent as text, for example jobsitesCount=3&hasOverdueEquipment=true.
     */
    @POST("/logEquipmentLoaded")
    fun logEquipmentLoaded(
        @Query(value = "jobsitesCount") jobsitesCount: Int,
        @Query(value = "hasOverdueEquipment") hasOverdueEquipment: Boolean,
        @Query(value = "hasOnRentEquipment") hasOnRentEquipment: Boolean
    ): Observable<Any>
}
