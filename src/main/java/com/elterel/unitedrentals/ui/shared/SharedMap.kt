/*
 * Shows location data on maps in two forms. The `MapViewData` extension draws an interactive
 * Google Map with clustered markers for every location whose coordinates pass
 * `areCoordinatesValid`, then animates the camera to fit them once a short readiness delay has
 * passed. The same `cameraPositionState` is driven both by that automatic fit and by the zoom
 * buttons. `isSatelliteView` switches the map type, the dark style and the layers icon tint
 * together. Drag starts and ends are reported to the caller through `onMapTouched`. The
 * `MapViewDataLocationInfo` extension instead shows a small circular image loaded from a URL that
 * `mapLinkBuilder` builds, and only when the coordinates are valid.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.clustering.Clustering
import com.google.maps.android.compose.rememberCameraPositionState
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.dashboard.LocationsClusterItem
import com.elterel.unitedrentals.ui.shared.property.elevation
import com.elterel.unitedrentals.ui.shared.property.toRoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MapViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.MapViewDataLocationInfo
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reusable map component for displaying location data with Google Maps.
 * 
 * @receiver The map view data containing locations and display properties
 * @param modifier Modifier to be applied to the map container
 * @param onMapTouched Callback to notify parent when map is being interacted with (drag events)
 */
@Composable
fun MapViewData.SharedMap(
    modifier: Modifier = Modifier,
    onMapTouched: (Boolean) -> Unit = {},
) {
    // Read on every recomposition and used below as the `remember` key, so a theme change reloads
    // the style.
    val isSystemInDarkTheme = isSystemInDarkTheme()
    val context = LocalContext.current

    // In a light theme this is null, which leaves the map with its default styling.
    val darkMapStyle = remember(isSystemInDarkTheme) {
        if (isSystemInDarkTheme) {
            MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_dark)
        } else {
            null
        }
    }

    // The automatic fit and both zoom buttons animate this one state, so each of them moves the
    // camera from wherever the other left it.
    val cameraPositionState = rememberCameraPositionState()
    val coroutineScope = rememberCoroutineScope()
    // Starts false and is set true by the first effect; because it is a key of the second effect,
    // that flip restarts the camera fit.
    val mapReady = remember { mutableStateOf(false) }
    val isSatelliteView = remember { mutableStateOf(false) }

    // Ensure map is ready before any operations
    LaunchedEffect(Unit) {
        // This is a fixed 100 ms wait, not a signal that the map has actually loaded.
        delay(100) // Give the map a moment to fully load
        mapReady.value = true
    }

    // Handle camera positioning and zooming
    LaunchedEffect(mapReady.value, locations) {
        // The first run happens while `mapReady` is still false and exits here; with a null or
        // empty list the camera stays at its default position.
        if (!mapReady.value || locations.isNullOrEmpty()) return@LaunchedEffect

        // Wait a bit after map is ready
        delay(200)

        // Filter valid coordinates for camera positioning
        val validLocations = locations?.filter { locationInfo ->
            areCoordinatesValid(locationInfo.latitude.toString(), locationInfo.longitude.toString())
        } ?: emptyList()
        
        // If every location fails validation, no bounds are built and the camera does not move.
        if (validLocations.isNotEmpty()) {
            // The builder grows a box that contains every included point; for example, points (10,
            // 20) and (12, 25) give a southwest corner of (10, 20) and a northeast corner of (12,
            // 25).
            val bounds = LatLngBounds.builder()
            validLocations.forEach { locationInfo ->
                bounds.include(LatLng(locationInfo.latitude, locationInfo.longitude))
            }
            // The 150 is padding in pixels kept between the bounds and each edge of the map.
            val newLatLngBounds = CameraUpdateFactory.newLatLngBounds(bounds.build(), 150)
            // `animate` suspends until the move ends; if `locations` changes in the meantime, the
            // effect is cancelled and rerun with the new list.
            cameraPositionState.animate(newLatLngBounds)
        }
    }

    // Container with drag detection
    Box(
        modifier = modifier
            .pointerInput(Unit) {
                // `onDrag` does nothing, so this detector only reports `true` when a drag starts
                // and `false` when it ends or is cancelled.
                detectDragGestures(
                    onDragStart = { onMapTouched(true) },
                    onDragEnd = { onMapTouched(false) },
                    onDragCancel = { onMapTouched(false) },
                    onDrag = { _, _ -> }
                )
            }
            .then(
                // Apply elevation/shadow if present
                elevation?.let {
                    // The shadow uses the same corner shape as the clip below, so its outline
                    // matches the visible corners.
                    Modifier.shadow(
                        elevation = it.elevation(),
                        shape = roundedCorners.toRoundedCorners()
                    )
                } ?: Modifier
            )
            .then(
                // Apply rounded corners if present
                roundedCorners?.let {
                    // Clipping comes after the shadow in the chain, so the shadow itself is not
                    // cut off by the rounded clip.
                    Modifier.clip(roundedCorners.toRoundedCorners())
                } ?: Modifier
            )
            .then(
                // Apply custom height if present
                height?.let { height ->
                    Modifier.height(height.dp)
                } ?: Modifier
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // Create cluster items for all locations with valid coordinates
        val clusterItems = remember(locations) {
            // This repeats the validity filter used for the camera and is recomputed only when the
            // `locations` reference changes; each remaining location becomes one cluster item at
            // its coordinates.
            locations?.filter { locationInfo ->
                areCoordinatesValid(locationInfo.latitude.toString(), locationInfo.longitude.toString())
            }?.map { locationInfo ->
                LocationsClusterItem(itemPosition = LatLng(locationInfo.latitude, locationInfo.longitude))
            } ?: emptyList()
        }

        // The map fills the `Box`, so its size comes from the caller's modifier or from the
        // optional `height`.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The same callbacks are attached to the map's own modifier as well as to the
                    // surrounding `Box`.
                    detectDragGestures(
                        onDragStart = { onMapTouched(true) },
                        onDragEnd = { onMapTouched(false) },
                        onDragCancel = { onMapTouched(false) },
                        onDrag = { _, _ -> }
                    )
                },
            cameraPositionState = cameraPositionState,
            uiSettings = MapUiSettings(
                zoomControlsEnabled = false,
                mapToolbarEnabled = false
            ),
            properties = MapProperties(
                mapType = if (isSatelliteView.value) MapType.SATELLITE else MapType.NORMAL,
                mapStyleOptions = if (isSatelliteView.value) null else darkMapStyle,
            )
        ) {
            // Cluster the markers of all valid locations
            Clustering(
                items = clusterItems,
                onClusterClick = { false },
                onClusterItemClick = { false }
            )
        }

        // Map control buttons in bottom-right corner
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Layers button for satellite view toggle
            Card(
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.95f)
                )
            ) {
                // Flipping this state recomposes the map: the satellite type is used, the dark
                // style is dropped, and the icon tint changes to primary.
                UrIconButton(
                    onClick = {
                        isSatelliteView.value = !isSatelliteView.value
                    }
                ) {
                    // The content description names the view that a tap will switch to, not the
                    // view currently shown.
                    UrIcon(
                        imageVector = Icons.Default.Layers,
                        contentDescription = if (isSatelliteView.value) "Normal map" else "Satellite view",
                        tint = if (isSatelliteView.value)
                            MaterialTheme.colorScheme.primary
                        else
                            MaterialTheme.colorScheme.onSurface
                    )
                }
            }

            // Zoom controls
            MapZoomControls(
                onZoomIn = {
                    coroutineScope.launch {
                        // Each tap launches its own coroutine in the composition's scope and
                        // raises the zoom level by one step.
                        cameraPositionState.animate(CameraUpdateFactory.zoomIn())
                    }
                },
                onZoomOut = {
                    coroutineScope.launch {
                        // This mirrors zoom in and lowers the zoom level by one step per tap.
                        cameraPositionState.animate(CameraUpdateFactory.zoomOut())
                    }
                }
            )
        }
    }
}


/**
 * Zoom in/out controls for the map.
 */
@Composable
private fun MapZoomControls(
    onZoomIn: () -> Unit,
    onZoomOut: () -> Unit
) {
    // It uses the same 95% opaque surface colour as the layers button card, so both controls look
    // alike over the map.
    Card(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.95f)
        )
    ) {
        // The buttons are stacked vertically, with zoom in above zoom out.
        Column(
            verticalArrangement = Arrangement.Center,
        ) {
            UrIconButton(
                onClick = onZoomIn
            ) {
                UrText(
                    text = "+",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
            // A short 30 dp line, centred horizontally, separates the two buttons.
            UrHorizontalDivider(
                modifier = Modifier
                    .width(30.dp)
                    .align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
            )
            UrIconButton(
                onClick = onZoomOut
            ) {
                UrText(
                    text = "-",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}

/**
 * It draws a 60 dp circular map image for a single location; when the coordinates are invalid it
 * draws nothing at all, with no placeholder.
 */
@Composable
fun MapViewDataLocationInfo.SharedMap(
    modifier: Modifier,
    mapLinkBuilder: MapLinkBuilder,
) {
    if (areCoordinatesValid(latitude.toString(), longitude.toString())) {
        // Latitude and longitude are passed to the URL builder as strings made with `toString`,
        // the same form used for the validity check above.
        UrAsyncImage(
            model = mapLinkBuilder.buildRoadMapUrl(
                latitude.toString(),
                longitude.toString()
            ),
            contentDescription = "",
            modifier = modifier
                .clip(CircleShape)
                .size(60.dp),
            contentScale = ContentScale.Crop
        )
    }
}
