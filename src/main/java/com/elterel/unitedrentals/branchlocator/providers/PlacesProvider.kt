package com.elterel.unitedrentals.branchlocator.providers

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.PlaceSuggestion
import com.elterel.unitedrentals.branchlocator.viewdata.PlaceWithLocation
import com.elterel.unitedrentals.branchlocator.viewdata.mapToPlaceWithLocation
import com.elterel.unitedrentals.branchlocator.viewdata.toPlaceSuggestion
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.RegionMapper
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class PlacesProvider(
        context: Context,
        private val coroutineScopeProvider: CoroutineScopeProvider
    ) {

    init {
        // The client needs the SDK set up with the app's maps key first.
        if (!Places.isInitialized()) Places.initializeWithNewPlacesApiEnabled(context, context.getString(R.string.google_maps_api_key))
    }

    // Made on the first search or fetch, so opening the branch locator does not need the SDK's client.
    private val placesClient: PlacesClient by lazy { Places.createClient(context) }
    /**
     * One session token is created per instance and shared by every search it makes.
     */
    private val token = AutocompleteSessionToken.newInstance()
    private val timeoutInMilliseconds = 20_000L

    fun searchPlaces(
        query: String,
        region: Region,
        onSuccess: (List<PlaceSuggestion>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val countries = RegionMapper.getSupportedCountries(region).toList()

        val request = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(token)
            .setQuery(query)
            .setCountries(countries)
            .setTypesFilter(listOf("administrative_area_level_1", "locality", "postal_code"))
            .build()

        placesClient
            .findAutocompletePredictions(request)
            .addOnSuccessListener { response ->
                val results = response.autocompletePredictions.map { prediction ->
                    prediction.toPlaceSuggestion()
                }
                onSuccess(results)
            }
            .addOnFailureListener { exception ->
                onError(exception)
            }
    }

    fun fetchPlace(
        placeId: String,
        onSuccess: (PlaceWithLocation?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        coroutineScopeProvider.scope.launch {
            fetchPlaceWithTimeout(
                placeId = placeId,
                timeoutMillis = timeoutInMilliseconds,
                onSuccess = onSuccess,
                onError = onError
            )
        }
    }

    private suspend fun fetchPlaceWithTimeout(
        placeId: String,
        timeoutMillis: Long,
        onSuccess: (PlaceWithLocation?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Only these two fields are requested; other place fields are not filled in the response.
        val request = FetchPlaceRequest.builder(
            placeId,
            listOf(Place.Field.LOCATION, Place.Field.ADDRESS_COMPONENTS)
        ).build()

        // Tasks.await blocks and does not react to coroutine cancellation, so it carries the same
        // 20 s limit itself; its exceptions reach onError only while the outer timeout has not
        // fired. The block yields
        // Unit when it finishes, so result is null only when this outer timeout cut it off.
        val result = withTimeoutOrNull(timeoutMillis.toDuration(DurationUnit.MILLISECONDS)) {
            try {
                // Tasks.await throws if called on the main thread, so the provided scope must run
                // this off it.
                val response = Tasks.await(
                    placesClient.fetchPlace(request),
                    timeoutMillis,
                    TimeUnit.MILLISECONDS
                )
                // Skips success if the coroutine was cancelled or timed out during the blocking
                // wait.
                if (isActive) {
                    onSuccess(response.mapToPlaceWithLocation())
                }
            } catch (e: Exception) {
                if (isActive) {
                    onError(e)
                }
            }
        }
        // Timed out: report that no place was found
        if (result == null) {
            onSuccess(null)
        }
    }
}
