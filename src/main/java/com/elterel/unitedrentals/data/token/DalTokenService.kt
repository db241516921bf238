/*
 * Declares a Retrofit call that POSTs to the mobile DAL token endpoint with caching disabled and
 * emits the profile response.
 */
package com.elterel.unitedrentals.data.token

import com.elterel.unitedrentals.networkmodel.profile.ProfileResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Headers
import retrofit2.http.POST

interface DalTokenService {

    @Headers("Cache-Control: no-cache")
    @POST("/v2.14/me/mobile-dal-token")
    fun observeFetchMobileDalToken(): Observable<ProfileResponse>

}
