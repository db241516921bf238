/*
 * Names the request header that carries the App Check token.
 */
@file:JvmName("AppCheckClientKt")

package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.http.HttpHeaders

val HttpHeaders.appCheckAuthorization: String
    get() = "X-Firebase-AppCheck"
