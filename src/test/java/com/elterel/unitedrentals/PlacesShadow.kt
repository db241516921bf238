package com.elterel.unitedrentals

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.io.File
import java.util.Locale
import org.json.JSONArray
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Google's places service behind the Places SDK's client (a server the JVM host can't reach; the
 * served SDK's own client also needs Java 21). The client it gives searches the places of
 * stubs/backend/data/places.json: autocomplete predicts the places of the asked types and countries whose name
 * (or, for a postal code, whose code) starts with the first typed word and whose words start with the others, states
 * first, then by name; fetching a place gives the fields asked for of its coordinates and address components (the
 * place itself, then its city, state and country). Registered for every test in robolectric.properties.
 */
@Implements(Places::class, isInAndroidSdk = false)
class PlacesShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun createClient(context: Context): PlacesClient {
            val places = PlaceData.load()
            return standIn { method, args ->
                when (method.name) {
                    "findAutocompletePredictions" -> Tasks.forResult(predict(places, args[0] as FindAutocompletePredictionsRequest))
                    "fetchPlace" -> (args[0] as FetchPlaceRequest).let { request ->
                        places.firstOrNull { it.id == request.placeId }?.let { Tasks.forResult(fetch(it, request.placeFields)) }
                            ?: Tasks.forException(IllegalArgumentException("No place ${request.placeId}"))
                    }
                    else -> throw UnsupportedOperationException("PlacesClient.${method.name}")
                }
            }
        }

        private fun predict(places: List<PlaceData>, request: FindAutocompletePredictionsRequest): FindAutocompletePredictionsResponse {
            val words = request.query.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
            val found = places.filter { place ->
                (request.typesFilter.isEmpty() || place.type in request.typesFilter) &&
                    (request.countries.isEmpty() || place.country in request.countries) &&
                    words.isNotEmpty() && place.primary.lowercase().split(" ").any { it.startsWith(words.first()) } &&
                    words.drop(1).all { word -> place.words.any { it.startsWith(word) } }
            }
            return FindAutocompletePredictionsResponse.newInstance(found.sortedWith(compareBy({ it.type != STATE }, { it.primary })).map {
                AutocompletePrediction.builder(it.id).setPrimaryText(it.primary).setSecondaryText(it.secondary)
                    .setFullText("${it.primary}, ${it.secondary}").setTypes(listOf(it.type, "political")).build()
            })
        }

        private fun fetch(place: PlaceData, fields: List<Place.Field>): FetchPlaceResponse {
            val builder = Place.builder().setId(place.id)
            if (Place.Field.LOCATION in fields) builder.setLocation(place.location)
            if (Place.Field.ADDRESS_COMPONENTS in fields) builder.setAddressComponents(AddressComponents.newInstance(place.components()))
            return FetchPlaceResponse.newInstance(builder.build())
        }
    }

    /** A place of the data file: a state, a city, or a city's postal code (type postal_code, named by its code). */
    private class PlaceData(
        val id: String, val type: String, val name: String, val region: String?, val regionCode: String,
        val postalCode: String?, val country: String, val location: LatLng,
    ) {
        private val countryName = Locale("", country).getDisplayCountry(Locale.US)
        val primary get() = if (type == POSTAL_CODE) postalCode!! else name
        val secondary get() = listOfNotNull(name.takeIf { type == POSTAL_CODE }, regionCode.takeIf { type != STATE }, countryName)
            .joinToString(", ")
        val words get() = listOfNotNull(name, region, regionCode, postalCode, countryName).flatMap { it.lowercase().split(" ") }

        fun components() = listOfNotNull(
            postalCode?.takeIf { type == POSTAL_CODE }?.let { component(it, it, POSTAL_CODE) },
            component(name, name, "locality").takeIf { type != STATE },
            component(region ?: name, regionCode, STATE),
            component(countryName, country, "country"),
        )

        private fun component(name: String, shortName: String, type: String) =
            AddressComponent.builder(name, listOf(type, "political")).setShortName(shortName).build()

        companion object {
            /** The data file's places, each city also as its postal code. */
            fun load(): List<PlaceData> {
                val file = listOf(File("../stubs/backend/data/places.json"), File("stubs/backend/data/places.json")).first { it.exists() }
                val json = JSONArray(file.readText())
                return (0 until json.length()).flatMap { i ->
                    val o = json.getJSONObject(i)
                    val postalCode = o.optString("postalCode").ifEmpty { null }
                    fun place(id: String, type: String) = PlaceData(id, type, o.getString("name"), o.optString("region").ifEmpty { null },
                        o.getString("regionCode"), postalCode, o.getString("country"), LatLng(o.getDouble("latitude"), o.getDouble("longitude")))
                    listOfNotNull(place("place-$i", o.getString("type")), postalCode?.let { place("place-$i-postal", POSTAL_CODE) })
                }
            }
        }
    }
}

private const val STATE = "administrative_area_level_1"
private const val POSTAL_CODE = "postal_code"
