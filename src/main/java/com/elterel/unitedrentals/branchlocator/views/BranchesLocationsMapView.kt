/*
 * Shows branch markers on a Google Map with clustering, a custom my-location button and animated
 * camera moves. The camera state survives recreation and starts at the model's initial position.
 * Effects keyed on the loading flag, camera position, zoom and location availability read the
 * visible bounds and pass them to the model's updateMarkersInBounds, which fills markersInBounds,
 * the list the clustering draws. Location lookups use the last known fix first; if there is none
 * they request one update through MLocationCallback, which unregisters itself after its first
 * result. Tapping a marker selects it, and a selection moves the camera so the item sits north of
 * the map centre.
 */
package com.elterel.unitedrentals.branchlocator.views

import android.location.Location
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.LocationSearching
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.clustering.Clustering
import com.google.maps.android.compose.clustering.rememberClusterManager
import com.google.maps.android.compose.clustering.rememberClusterRenderer
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.getCustomLightColors
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import kotlin.math.pow

/**
 * Zoom used when the camera auto-centres on the user because location has just become available.
 */
private const val DEFAULT_CENTERED_ZOOM = 10f
/**
 * Diameter of the circle drawn for a cluster.
 */
private val CLUSTER_SIZE = 40.dp

@Composable
fun BranchesLocationsMapView(
    data: BranchLocatorViewData,
    onMapClickOrZoom: (Boolean) -> Unit,
    model: BranchLocatorViewModel = koinViewModel(),
) {

    // Restored through CameraPositionState.Saver, so after recreation the saved position wins over
    // model.initialCameraPosition.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            this.position = model.initialCameraPosition
        }
    }

    // True after the camera was centred on the user; a user gesture or a cluster or marker tap
    // sets it back to false, and the button icon reads it.
    val isMyLocationCentered = remember { mutableStateOf(false) }

    val context = LocalContext.current
    // Fetched on every recomposition and shared by all the location helpers below.
    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    val coroutineScope = rememberCoroutineScope()

    val mapUiSettings = remember {
        mutableStateOf(
            MapUiSettings(
                zoomControlsEnabled = true,
                mapToolbarEnabled = false,
                compassEnabled = true,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = true
            )
        )
    }

    // isMyLocationEnabled is only a starting value here; LaunchedEffectLocation rewrites it
    // whenever location availability changes.
    val mapProperties = remember {
        mutableStateOf(
            MapProperties(
                mapType = MapType.NORMAL,
                isMyLocationEnabled = data.isLocationEnabled.value
            )
        )
    }

    // Built with the projection at composition time; collectors wait 100 ms and then read the
    // camera's current projection, not this emitted value.
    val projectionFlow = MutableStateFlow(cameraPositionState.projection)


    // Remembered per model so the same function reference is passed to the effects across
    // recompositions.
    val updateInBounds = remember(model) {
        model::updateMarkersInBounds
    }

    LaunchedEffectBranchMarkers(
        data,
        cameraPositionState,
        updateInBounds
    )

    LaunchedEffectLocation(
        data,
        fusedLocationProviderClient,
        coroutineScope,
        cameraPositionState,
        isMyLocationCentered,
        mapProperties
    )

    LaunchedEffectPosition(
        cameraPositionState,
        isMyLocationCentered,
        projectionFlow,
        data.branchMapMarkers.markers,
        updateInBounds,
        onMapClickOrZoom
    )

    // Starts at 24.dp, the size getMarkerSize returns below zoom 8; LaunchedEffectZoom keeps it in
    // step with the zoom.
    val markerSize = remember { mutableStateOf(24.dp) }
    LaunchedEffectZoom(
        cameraPositionState,
        markerSize,
        projectionFlow,
        data.branchMapMarkers.markers,
        updateInBounds,
        onMapClickOrZoom
    )
    // selectItem sets this to false just before a map tap selects a marker, so that selection
    // keeps the current zoom; any selection that does not go through selectItem zooms to 15.5. The
    // effect below resets it to true after each move.
    val changeZoomOnSelection = remember {
        mutableStateOf(true)
    }
    // Runs only when the selected item changes; a null selection does nothing, and selecting the
    // same item again does not restart the effect.
    LaunchedEffect(key1 = data.branchMapMarkers.selectedItem.value) {
        data.branchMapMarkers.selectedItem.value?.let {
            onMapClickOrZoom(false)
            // Animates over 500 ms with the item offset north of the centre; at zoom 15.5 the
            // offset is 180 / 2^15.5, about 0.0039 degrees of latitude.
            moveAndZoomCamera(
                coroutineScope,
                cameraPositionState,
                it.position,
                if (changeZoomOnSelection.value) 15.5f else cameraPositionState.position.zoom,
                500,
                true
            )
            changeZoomOnSelection.value = true
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        GoogleMap(
            modifier = Modifier
                .fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties.value,
            uiSettings = mapUiSettings.value,
            onMapClick = { onMapClickOrZoom(true) },
            onMapLoaded = {
                data.checkNetworkConnection()
                if (cameraPositionState.projection?.visibleRegion?.latLngBounds != null) {
                    // Bounds exist only once the map has a projection, which is why the null check
                    // above guards this call.
                    model.updateMarkersInBounds(cameraPositionState.projection!!.visibleRegion.latLngBounds)    //Initial load
                }
            }
        ) {
            // The first callback zooms in by one level towards the cluster over 200 ms, capped at
            // maxZoomPreference; for example zoom 12 goes to 13, and at the maximum the zoom stays
            // put. Returning true consumes the click.
            CustomRendererClustering(
                data.branchMapMarkers.markersInBounds,
                {
                    isMyLocationCentered.value = false
                    moveAndZoomCamera(
                        coroutineScope,
                        cameraPositionState,
                        it.position,
                        if (cameraPositionState.position.zoom >= mapProperties.value.maxZoomPreference) {
                            mapProperties.value.maxZoomPreference
                        } else {
                            cameraPositionState.position.zoom + 1
                        },
                        200
                    )
                    true
                },
                {
                    isMyLocationCentered.value = false
                    // Selection still happens without location: checkLocationOnClick passes null
                    // when location is off or not permitted.
                    checkLocationOnClick(
                        data.isLocationEnabled,
                        data.isLocationPermissionGranted,
                        fusedLocationProviderClient,
                    ) { location ->
                        selectItem(data, it, location, changeZoomOnSelection)
                    }
                    true
                },
                markerSize
            )
        }
        // Tapping it centres on the user at the current zoom, or calls onDisabledLocationClicked
        // when location is unavailable.
        MyLocationCustomButton(
            modifier = Modifier.align(Alignment.TopEnd),
            isLocationEnabled = data.isLocationEnabled,
            isMyLocationCentered = isMyLocationCentered,
            isLocationPermissionGranted = data.isLocationPermissionGranted,
            onClick = {
                onMyLocationClick(
                    data.isLocationEnabled,
                    data.isLocationPermissionGranted,
                    fusedLocationProviderClient,
                    { location ->
                        centerCameraOnLocation(
                            coroutineScope,
                            cameraPositionState,
                            isMyLocationCentered,
                            location,
                            cameraPositionState.position.zoom
                        )
                    },
                    data.onDisabledLocationClicked
                )
            }
        )
    }
}

/**
 * Two sizes only; zoom 7.9 gives 24.dp and zoom 8 gives 36.dp.
 */
private fun getMarkerSize(zoom: Float) = if (zoom < 8) 24.dp else 36.dp

@Composable
private fun LaunchedEffectBranchMarkers(
    data: BranchLocatorViewData,
    cameraPositionState: CameraPositionState,
    updateInBounds: (LatLngBounds) -> Unit,
) {
    // Keyed on the loading flag, so when loading ends the visible-bounds filter is applied again
    // to the freshly loaded markers.
    LaunchedEffect(data.branchMapMarkers.isLoading.value) {
        if (!data.branchMapMarkers.isLoading.value &&
            cameraPositionState.projection?.visibleRegion?.latLngBounds != null
        ) {
            updateInBounds(
                cameraPositionState.projection!!.visibleRegion.latLngBounds
            )
        }
    }
}

private suspend fun observeProjectionFlow(
    projectionFlow: MutableStateFlow<Projection?>,
    branchMapMarkers: SnapshotStateList<BranchMapMarkerItem>,
    updateMarkersInBounds: (LatLngBounds) -> Unit,
    cameraPositionState: CameraPositionState
) {
    // debounce keeps only the last value within 100 ms. A StateFlow never completes, so this
    // collect suspends until the calling effect is cancelled.
    projectionFlow.debounce(100L).collect {
        if (cameraPositionState.projection?.visibleRegion?.latLngBounds != null) {
            updateMarkersInBounds(
                cameraPositionState.projection!!.visibleRegion.latLngBounds
            )
        }
    }
}

@Composable
private fun LaunchedEffectPosition(
    cameraPositionState: CameraPositionState,
    isMyLocationCentered: MutableState<Boolean>,
    projectionFlow: MutableStateFlow<Projection?>,
    branchMapMarkers: SnapshotStateList<BranchMapMarkerItem>,
    updateMarkersInBounds: (LatLngBounds) -> Unit,
    onMapClickOrZoom: (Boolean) -> Unit,
) {
    // Restarts on every camera position change, which cancels the previous collector and starts a
    // new one.
    LaunchedEffect(
        key1 = cameraPositionState.position
    ) {
        // Only user drags or pinches count; programmatic animations have another start reason, so
        // they leave the centred flag set.
        if (cameraPositionState.isMoving && cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
            isMyLocationCentered.value = false
            onMapClickOrZoom(true)
        }
        observeProjectionFlow(
            projectionFlow,
            branchMapMarkers,
            updateMarkersInBounds,
            cameraPositionState
        )
    }
}

@Composable
private fun LaunchedEffectZoom(
    cameraPositionState: CameraPositionState,
    markerSize: MutableState<Dp>,
    projectionFlow: MutableStateFlow<Projection?>,
    branchMapMarkers: SnapshotStateList<BranchMapMarkerItem>,
    updateMarkersInBounds: (LatLngBounds) -> Unit,
    onMapClickOrZoom: (Boolean) -> Unit,
) {
    // Restarts only when the zoom value changes; like the position effect, it starts its own
    // collector, so a zoom change can trigger two bounds updates.
    LaunchedEffect(
        key1 = cameraPositionState.position.zoom
    ) {
        if (cameraPositionState.isMoving && cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
            onMapClickOrZoom(true)
        }
        // Updating this state makes the cluster renderer redraw markers at the new size.
        markerSize.value = getMarkerSize(cameraPositionState.position.zoom)
        observeProjectionFlow(
            projectionFlow,
            branchMapMarkers,
            updateMarkersInBounds,
            cameraPositionState
        )
    }
}

@Composable
private fun LaunchedEffectLocation(
    data: BranchLocatorViewData,
    fusedLocationClient: FusedLocationProviderClient,
    scope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    isMyLocationCentered: MutableState<Boolean>,
    properties: MutableState<MapProperties>,
) {
    // derivedStateOf means the effect below restarts only when the combined flag flips, not on
    // every read of the two states.
    val locationEnabled = remember {
        derivedStateOf {
            data.isLocationEnabled.value && data.isLocationPermissionGranted.value
        }
    }
    // Observe location changes
    LaunchedEffect(locationEnabled.value) {
        data.checkNetworkConnection()
        // Register the callback
        if (data.isLocationPermissionGranted.value && data.isLocationEnabled.value) {
            // When location becomes available, the camera centres on the user once at
            // DEFAULT_CENTERED_ZOOM.
            addListenerOnLocationClient(fusedLocationClient) { location ->
                centerCameraOnLocation(
                    scope,
                    cameraPositionState,
                    isMyLocationCentered,
                    location,
                    DEFAULT_CENTERED_ZOOM
                )
            }
        }

        // Keeps the map's own location dot in step with the same availability check.
        properties.value = properties.value.copy(
            isMyLocationEnabled = data.isLocationPermissionGranted.value && data.isLocationEnabled.value
        )
    }
}

/**
 * The flag must change before onItemSelected, because the effect on selectedItem reads it when
 * deciding the zoom.
 */
private fun selectItem(
    data: BranchLocatorViewData,
    item: BranchMapMarkerItem,
    location: Location?,
    changeZoomOnSelection: MutableState<Boolean>
) {
    changeZoomOnSelection.value = false
    data.branchMapMarkers.onItemSelected(item, location)
}



/**
 * A null location does nothing and leaves the centred flag as it was. The flag is set as soon as
 * the animation is launched, not when it finishes.
 */
private fun centerCameraOnLocation(
    coroutineScope: CoroutineScope?,
    cameraPositionState: CameraPositionState,
    isMyLocationCentered: MutableState<Boolean>,
    location: Location?,
    zoom: Float
) {
    location?.let {
        moveAndZoomCamera(
            coroutineScope,
            cameraPositionState,
            LatLng(it.latitude, it.longitude),
            zoom,
            1000
        )
        isMyLocationCentered.value = true
    }
}


/**
 * With a scope, the move is animated over durationMs inside a new coroutine; with a null scope it
 * jumps to the position at once without animation.
 */
private fun moveAndZoomCamera(
    coroutineScope: CoroutineScope?,
    cameraPositionState: CameraPositionState,
    target: LatLng,
    zoom: Float,
    durationMs: Int,
    itemPositionQuarterScreenTop: Boolean = false
) {
    val latLngToCenterCamera =
        if (itemPositionQuarterScreenTop) getItemPositionQuarterScreenTop(zoom, target) else target
    if (coroutineScope != null) {
        coroutineScope.launch {
            cameraPositionState.animate(
                update = CameraUpdateFactory.newLatLngZoom(
                    latLngToCenterCamera,
                    zoom
                ),
                durationMs
            )
        }
    } else {
        cameraPositionState.position = CameraPosition.fromLatLngZoom(target, zoom)
    }
}

/**
 * Subtracts 180 / 2^zoom degrees from the latitude, so the camera centre lies south of the item
 * and the item shows above the centre. At zoom 10 that is 180 / 1024, about 0.176 degrees.
 */
fun getItemPositionQuarterScreenTop(zoom: Float, position: LatLng): LatLng {
    val worldY: Double = position.latitude - 1.0 / (2.0 * 2.0.pow(zoom.toDouble()) / 360.0)
    return LatLng(worldY, position.longitude)
}

/**
 * Unlike checkLocationOnClick, nothing moves when location is unavailable; the caller's
 * disabled-location handler runs instead.
 */
private fun onMyLocationClick(
    isLocationEnabled: State<Boolean>,
    isLocationPermissionGranted: State<Boolean>,
    fusedLocationClient: FusedLocationProviderClient,
    onLocation: (Location) -> Unit,
    onDisabledLocationClicked: () -> Unit
) {
    if (isLocationEnabled.value && isLocationPermissionGranted.value) {
        addListenerOnLocationClient(
            fusedLocationClient,
            onLocation
        )
    } else {
        onDisabledLocationClicked()
    }
}

/**
 * Always calls onLocation when location is unavailable, passing null, so callers must handle a
 * missing location.
 */
private fun checkLocationOnClick(
    isLocationEnabled: State<Boolean>,
    isLocationPermissionGranted: State<Boolean>,
    fusedLocationClient: FusedLocationProviderClient,
    onLocation: (Location?) -> Unit
) {
    if (isLocationEnabled.value && isLocationPermissionGranted.value) {
        addListenerOnLocationClient(
            fusedLocationClient,
            onLocation
        )
    } else {
        onLocation(null)
    }
}

private fun addListenerOnLocationClient(
    fusedLocationClient: FusedLocationProviderClient,
    onLocation: (Location) -> Unit,
) {

    // High-accuracy request every 1000 ms, at most every 500 ms, without waiting for an accurate
    // fix; the callback removes itself after the first result.
    val locationRequest =
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
            .setWaitForAccurateLocation(false)
            .setMinUpdateIntervalMillis(500)
            .setMaxUpdateDelayMillis(1000)
            .build()
    // A new callback is made on every call, so overlapping calls each get their own one-shot
    // listener.
    val locationCallback = MLocationCallback(
        onLocation,
        fusedLocationClient
    )

    // Check if the last location is available
    val lastLocation = fusedLocationClient.lastLocation
    // Only a successful lookup is handled; if the task fails, onLocation is never called.
    lastLocation.addOnSuccessListener { location ->
        if (location == null) {
            // Last location is null, request updates
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        } else {
            onLocation(location)
        }
    }
}


@Composable
private fun MyLocationCustomButton(
    modifier: Modifier,
    isLocationEnabled: State<Boolean>,
    isMyLocationCentered: State<Boolean>,
    isLocationPermissionGranted: State<Boolean>,
    onClick: () -> Unit
) {
    // The filled icon shows only when location is enabled, permitted and centred; otherwise the
    // searching icon shows.
    val iconVector = if (isLocationEnabled.value && isMyLocationCentered.value && isLocationPermissionGranted.value) {
        Icons.Default.MyLocation
    } else {
        Icons.Default.LocationSearching
    }

    // A dimmed tint signals that location is unavailable, but the button stays clickable so
    // onDisabledLocationClicked can run.
    val tint = if(isLocationEnabled.value && isLocationPermissionGranted.value){
        getThemeColor().primary
    }else{
        getThemeColor().outline.copy(0.5f)
    }

    Box(
        modifier = modifier
            .padding(8.dp)
            .size(42.dp)
            .clip(CircleShape)
            .background(getThemeColor().onSecondary)
    ) {
        UrIconButton(
            onClick
        ) {
            Icon(
                imageVector = iconVector,
                contentDescription = "",
                tint = tint
            )
        }
    }
}

/**
 * Draws the cluster's item count inside a circle of CLUSTER_SIZE.
 */
@Composable
fun DrawCluster(count: Int) {
    CircleWithText(
        CLUSTER_SIZE,
        count.toString(),
        getThemeTypo().bodyLarge
    )
}

@Composable
private fun CircleWithText(
    size: Dp,
    text: String,
    style: TextStyle
) {
    Box(
        modifier = Modifier
            .size(size)
            .background(
                color = getThemeColor().onPrimaryContainer,
                shape = CircleShape
            )
    ) {
        UrText(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = getThemeColor().onPrimary,
            style = style
        )
    }
}

/**
 * Selected markers take the container colour; all others use the lighter primary colour.
 */
@Composable
private fun DrawMarker(
    isSelected: Boolean,
    size: Dp
) {
    UrIcon(
        Icons.Default.LocationOn,
        "",
        Modifier.size(size),
        if (isSelected) getThemeColor().onPrimaryContainer else getCustomLightColors().primaryLow,
    )
}

@OptIn(MapsComposeExperimentalApi::class)
@Composable
private fun CustomRendererClustering(
    list: SnapshotStateList<BranchMapMarkerItem>,
    onClusterClick: (Cluster<BranchMapMarkerItem>) -> Boolean = { false },
    onClusterItemClick: (BranchMapMarkerItem) -> Boolean = { false },
    markerSize: MutableState<Dp>
) {
    val windowInfo = LocalWindowInfo.current
    val width = windowInfo.containerSize.width
    val height = windowInfo.containerSize.height

    // The manager is null until the map is ready. The view-based algorithm is given the window
    // size in pixels on every recomposition and groups markers by what is on screen.
    val clusterManager = rememberClusterManager<BranchMapMarkerItem>()
        .apply {
            this?.algorithm =
                NonHierarchicalViewBasedAlgorithm(width, height)
        }

    // Clusters and single markers are drawn from composables; marker size comes from markerSize,
    // so zoom changes resize them.
    val renderer = rememberClusterRenderer(
        clusterContent = {
            DrawCluster(it.size)
        },
        clusterItemContent = {
            DrawMarker(it.isSelected.value, markerSize.value)
        },
        clusterManager = clusterManager
    )

    // Runs after each composition, so the listeners always call the latest callbacks passed in.
    // The info window click listener is deliberately empty.
    SideEffect {
        clusterManager?.setOnClusterClickListener {
            onClusterClick(it)
        }
        clusterManager?.setOnClusterItemClickListener {
            onClusterItemClick(it)
        }
        clusterManager?.setOnClusterItemInfoWindowClickListener {
        }
    }

    SideEffect {
        // Skips the assignment when this renderer is already set, so it is not reattached on every
        // composition.
        if (clusterManager?.renderer == renderer) return@SideEffect
        renderer?.let {
            clusterManager?.renderer = it
        }
    }

    // Clustering is not composed while the manager is missing or no markers are in bounds.
    if (clusterManager != null && !list.isEmpty()) {
        Clustering(
            items = list,
            clusterManager = clusterManager
        )
    }
}

/**
 * One-shot listener used by addListenerOnLocationClient when there is no last known location.
 */
private class MLocationCallback(
    private val onLocation: (Location) -> Unit,
    private val fusedLocationClient: FusedLocationProviderClient
) :
    LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        // Uses only the first location in the batch; an empty result calls nothing.
        locationResult.locations.firstOrNull()?.let {
            onLocation(it)
        }
        // Unregisters after the first result, even an empty one, so each request delivers at most
        // one location.
        fusedLocationClient.removeLocationUpdates(this)
    }
}
