package com.elterel.unitedrentals

import com.google.firebase.installations.remote.FirebaseInstallationServiceClient
import com.google.firebase.installations.remote.InstallationResponse
import com.google.firebase.installations.remote.TokenResult
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse
import com.google.firebase.remoteconfig.internal.ConfigFetchHttpClient
import java.io.File
import java.net.HttpURLConnection
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Stand-in for the remote-config server (Firebase Remote Config's backend, which can't be had here). The served
 * firebase-config library runs whole (fetch interval, cache, activation, defaults); only its exchanges with the
 * server are answered here: the fetch (firebase-config's fetch client) and, before it, the registration of the app's
 * installation, whose token the fetch carries (firebase-installations' service client). The system property
 * `remote.config` names a JSON file of key to value as the console sets them (a string as it is, any other JSON
 * value as its JSON text); each fetch answers with the file's values as they are then. Without the property both
 * clients run as they are and find no server, as they do here without this stand-in. Registered for every test and
 * the start (AppStart) in robolectric.properties.
 */
@Implements(ConfigFetchHttpClient::class, isInAndroidSdk = false)
class RemoteConfigServerShadow {
    @RealObject
    private lateinit var client: ConfigFetchHttpClient

    /** A fetch made at [currentTime]: every value of the file, as a template with updates. */
    @Implementation
    protected fun fetch(
        connection: HttpURLConnection, installationId: String?, installationAuthToken: String?, userProperties: Map<String, String>?,
        lastFetchETag: String?, customHeaders: Map<String, String>?, firstOpenTime: Long?, currentTime: Date,
    ): FetchResponse {
        val file = file() ?: return reflector(FetchClient::class.java, client)
            .fetch(connection, installationId, installationAuthToken, userProperties, lastFetchETag, customHeaders, firstOpenTime, currentTime)
        val values = JSONObject(file.readText())
        val entries = values.keys().asSequence().associateWith { key -> values.get(key).let { it as? String ?: it.toString() } }
        return FetchResponse.forBackendUpdatesFetched(ConfigContainer.newBuilder().replaceConfigsWith(entries).withFetchTime(currentTime).build(), null)
    }

    /** The installation service, while a remote-config file is given: registers the installation and issues its tokens. */
    @Implements(FirebaseInstallationServiceClient::class, isInAndroidSdk = false)
    class InstallationsShadow {
        @RealObject
        private lateinit var client: FirebaseInstallationServiceClient

        @Implementation
        protected fun createFirebaseInstallation(apiKey: String?, fid: String, projectId: String?, appId: String?, iidToken: String?): InstallationResponse =
            if (file() == null) reflector(InstallationsClient::class.java, client).createFirebaseInstallation(apiKey, fid, projectId, appId, iidToken)
            else InstallationResponse.builder().setUri("projects/$projectId/installations/$fid").setFid(fid)
                .setRefreshToken(UUID.randomUUID().toString()).setAuthToken(token()).setResponseCode(InstallationResponse.ResponseCode.OK).build()

        @Implementation
        protected fun generateAuthToken(apiKey: String?, fid: String?, projectId: String?, refreshToken: String?): TokenResult =
            if (file() == null) reflector(InstallationsClient::class.java, client).generateAuthToken(apiKey, fid, projectId, refreshToken)
            else token()

        /** A new token, valid for a week (the expiry is a duration in seconds, as the service gives it). */
        private fun token() = TokenResult.builder().setToken(UUID.randomUUID().toString())
            .setTokenExpirationTimestamp(TimeUnit.DAYS.toSeconds(7)).setResponseCode(TokenResult.ResponseCode.OK).build()
    }

    @ForType(ConfigFetchHttpClient::class)
    internal interface FetchClient {
        @Direct
        fun fetch(
            connection: HttpURLConnection, installationId: String?, installationAuthToken: String?, userProperties: Map<String, String>?,
            lastFetchETag: String?, customHeaders: Map<String, String>?, firstOpenTime: Long?, currentTime: Date,
        ): FetchResponse
    }

    @ForType(FirebaseInstallationServiceClient::class)
    internal interface InstallationsClient {
        @Direct
        fun createFirebaseInstallation(apiKey: String?, fid: String, projectId: String?, appId: String?, iidToken: String?): InstallationResponse

        @Direct
        fun generateAuthToken(apiKey: String?, fid: String?, projectId: String?, refreshToken: String?): TokenResult
    }

    companion object {
        /** The file the system property `remote.config` names, if any. */
        fun file(): File? = System.getProperty("remote.config")?.takeIf { it.isNotBlank() }?.let(::File)
    }
}
