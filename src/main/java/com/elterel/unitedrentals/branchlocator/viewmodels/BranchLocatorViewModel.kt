/*
 * Drives a branch locator map screen: it loads every branch marker once, tracks which markers fall
 * near the visible map, and runs a search that turns typed text into branch-type and place
 * suggestions, then into a sorted branch list. getBranchLocatorData resets state, starts the load
 * and returns one bundle of Compose states and callbacks that the UI reads and triggers. Search
 * moves through places lookups, an optional user location fix and distance math before filling the
 * branch list, and picking a branch saves a snapshot used to restore the search later. Location
 * dialogs, error messages and one-shot directions or call events also flow from here, the last two
 * through shared flows.
 */
package com.elterel.unitedrentals.branchlocator.viewmodels

import android.content.Context
import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.elterel.unitedrentals.base.error.NetworkChecker
import com.elterel.unitedrentals.branchlocator.providers.BranchLocatorTextProvider
import com.elterel.unitedrentals.branchlocator.providers.DistanceProvider
import com.elterel.unitedrentals.branchlocator.providers.LocationInfoProvider
import com.elterel.unitedrentals.branchlocator.providers.PlacesProvider
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorAnalyticsParams
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorSelectionListViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorUserDialogViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.branchlocator.viewdata.addDistance
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkersData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchListViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.branchlocator.viewdata.LastSelectedSearchData
import com.elterel.unitedrentals.branchlocator.viewdata.PlaceSuggestion
import com.elterel.unitedrentals.branchlocator.viewdata.PlaceWithLocation
import com.elterel.unitedrentals.branchlocator.viewdata.SearchViewScreen
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionSearchListItem
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionType
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionsListViewData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * All state below is owned here and passed to the UI by reference, so every mutation in these
 * methods reaches the screen without a return value.
 */
class BranchLocatorViewModel(
    private val locationInfoProvider: LocationInfoProvider,
    private val textProvider: BranchLocatorTextProvider,
    private val branchLocatorModel: BranchLocatorModel,
    private val placesProvider: PlacesProvider,
    private val distanceProvider: DistanceProvider,
    private val analytics: Analytics,
    private val networkChecker: NetworkChecker,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val phoneFormatter: SharedPhoneFormatter,
    private val accountsModel: AccountsModel
) : ViewModel() {

    /**
     * Preset map positions chosen by account region in initialCameraPosition; the last constant
     * bounds city search results and is compared with calculateDistanceInMeters, so it is in
     * metres.
     */
    companion object {
        private val US_DEFAULT_CAMERA_POSITION =
            CameraPosition.fromLatLngZoom(LatLng(37.09024, -95.712891), 3.5f)
        private val AUS_DEFAULT_CAMERA_POSITION =
            CameraPosition.fromLatLngZoom(LatLng(-25.0, 133.0), 3.5f)
        private val NZ_DEFAULT_CAMERA_POSITION =
            CameraPosition.fromLatLngZoom(LatLng(-42.0, 172.0), 5f)
        private val EUROPE_DEFAULT_CAMERA_POSITION =
            CameraPosition.fromLatLngZoom(LatLng(54.5, 11.0), 3.5f)
        private const val MAX_BRANCH_DISTANCE = 130_000f // 130 km
    }

    /**
     * Subscribed once at construction; each emitted flag is sent to analytics. It stays active
     * until onDestroy disposes it.
     */
    private val disposable =
        CompositeDisposable(locationInfoProvider.isEnabledAndGrantedBus.subscribe {
            handleLocationStateChanged(it)
        })

    /**
     * Snapshot of the search state taken when a branch is picked from the search list. When it is
     * non-null, openBranchSearchView reopens on the LIST screen and onBranchSearchCancel restores
     * the query and both lists; clearSearchData(true) drops it.
     */
    private var branchSelectedFromSearchData: LastSelectedSearchData? = null

    /**
     * Dialog shown to the user; null means no dialog. Filled by onDisabledLocationClicked and
     * reset by init.
     */
    private val userDialogData = mutableStateOf<BranchLocatorUserDialogViewData?>(null)

    /**
     * True from the start of getBranches until either the load handler or the error handler runs.
     */
    private val areBranchesLoading = mutableStateOf(false)
    private val allBranchMarkers = mutableStateListOf<BranchMapMarkerItem>() // full list of all markers

    /**
     * onBranchSearchTextChanged takes no argument and reads the text from here, so whatever
     * updates the field must write this state before triggering the change callback.
     */
    private val searchQuery = mutableStateOf("")
    private val isSearchViewVisible = mutableStateOf(false)
    /**
     * Drives the refresh indicator of the search lists; set while suggestions or branch results
     * are pending and cleared when they arrive, on back or on cancel.
     */
    private val isSearchListRefreshing = mutableStateOf(false)

    /**
     * Suggestion list: a no-results flag, the items, and a click handler that starts the branch
     * lookup for the picked item.
     */
    private val suggestionsListSearchData = SuggestionsListViewData(
        mutableStateOf(false),
        mutableStateListOf(),
        onClick = {
            onSuggestionListItemSelected(it)
        })

    /**
     * Branch results for a chosen suggestion, with handlers tagged with the SEARCH context for
     * analytics; wasError is set when the searched place has no location.
     */
    private val branchListSearchData = BranchesSearchListViewData(
        mutableStateListOf(),
        onClick = {
            onBranchListItemSelected(it)
        },
        onGetDirectionsClick = {
            onGetDirectionsClicked(it, BranchLocatorAnalyticsParams.CallContext.SEARCH)
        },
        onCallClick = { onCallClicked(it, BranchLocatorAnalyticsParams.CallContext.SEARCH) },
        wasError = mutableStateOf(false)
    )

    /**
     * Which search sub-screen is shown: SEARCH for suggestions, LIST for branches of a chosen
     * suggestion.
     */
    private val currentSearchScreen = mutableStateOf(SearchViewScreen.SEARCH)
    /**
     * Suggestion the branch list is built for; the async place and location callbacks read it
     * again, so if it is cleared mid-request onPlaceLocationFetched does nothing.
     */
    private val selectedSuggestionSearchItem = mutableStateOf<SuggestionSearchListItem?>(null)

    /**
     * Marker whose details card is open; it holds the copy made in onBranchMarkerSelected with a
     * recomputed distance text, not the list instance.
     */
    private val selectedBranchMarker = mutableStateOf<BranchMapMarkerItem?>(null)

    /**
     * One-shot event for the screen; with no replay, an emit suspends in viewModelScope until
     * current collectors take it, and an emit with no collector is dropped.
     */
    private val _getDirectionsClick = MutableSharedFlow<CallAndNavigateData>()
    val getDirectionsClick: SharedFlow<CallAndNavigateData> = _getDirectionsClick.asSharedFlow()

    /**
     * Carries the phone number as stored on the branch; only the analytics call formats it.
     */
    private val _makeCallClick = MutableSharedFlow<String>()
    val makeCallClick: SharedFlow<String> = _makeCallClick.asSharedFlow()

    /**
     * Recomputed on each read from the current account region; AUS, NZD and EUROPE have their own
     * presets and any other region falls back to the US position.
     */
    val initialCameraPosition: CameraPosition
        get() =
            accountsModel.getCurrentAccountRegion().let { region ->
                when (region) {
                    Region.AUS -> AUS_DEFAULT_CAMERA_POSITION
                    Region.NZD -> NZ_DEFAULT_CAMERA_POSITION
                    Region.EUROPE -> EUROPE_DEFAULT_CAMERA_POSITION
                    else -> US_DEFAULT_CAMERA_POSITION
                }
            }

    /**
     * Distinct businessType values of the loaded branches, offered as branch-type suggestions;
     * empty until the first successful load.
     */
    private var branchesDistinctTypes: List<String> = listOf()
    /**
     * Last text sent to the places search; reset by clearSearchData so the same text can be
     * searched again.
     */
    private var lastSearchText: String = ""

    /**
     * Both error channels are set with postValue, so they can be written from any thread; the UI
     * receives them through the view data.
     */
    private val searchErrorEvent = MutableLiveData<ReportableErrorViewData?>()
    private val branchesErrorEvent = MutableLiveData<ReportableErrorViewData?>()

    internal val markersInBounds =
        mutableStateListOf<BranchMapMarkerItem>() // list of markers in the current viewport

    /**
     * Resets screen state, starts the branch load and a location check, then bundles the shared
     * states and callbacks. Calling it again reloads branches and clears the search but hands out
     * the same state objects. shouldShowRequestPermission is a new state computed once from the
     * current flags, so it does not follow later changes.
     */
    fun getBranchLocatorData(context: BranchLocatorAnalyticsParams.OpenContext): BranchLocatorViewData {
        init(context)
        getBranches()
        locationInfoProvider.checkLocationIfNotChecked()
        locationInfoProvider.apply {
            return BranchLocatorViewData(
                isLocationEnabled,
                isLocationPermissionGranted,
                shouldShowRequestPermission = mutableStateOf(
                    isLocationEnabled.value && isLocationPermissionNotRequested.value
                ),
                onRequestResult = { onPermissionRequestResult(it) },
                onDisabledLocationClicked = { onDisabledLocationClicked() },
                userDialog = userDialogData,
                branchMapMarkers = BranchMapMarkersData(
                    markers = allBranchMarkers,
                    markersInBounds = markersInBounds,
                    isLoading = areBranchesLoading,
                    onItemSelected = { item, currentLocation ->
                        onBranchTaped(item, currentLocation)
                    },
                    selectedItem = selectedBranchMarker,
                    onGetDirections = { onGetDirectionsClicked(it, BranchLocatorAnalyticsParams.CallContext.BRANCH) },
                    onCall = { onCallClicked(it, BranchLocatorAnalyticsParams.CallContext.BRANCH) },
                ),
                searchViewData = BranchesSearchViewData(
                    searchQuery,
                    isSearchViewVisible,
                    currentSearchScreen,
                    openSearchListView = { openBranchSearchView() },
                    onSearchChanged = { onBranchSearchTextChanged() },
                    onSearchCancel = { onBranchSearchCancel() },
                    onBackSearchList = { onBackFromSearchList() },
                    selectedSuggestionItem = selectedSuggestionSearchItem,
                    onSearchClear = { onBranchSearchCleared() },
                    errorEvent = searchErrorEvent
                ),
                searchBranchesListData = BranchLocatorSelectionListViewData(
                    suggestionsListSearchData,
                    branchListSearchData,
                    isSearchListRefreshing
                ),
                errorEvent = branchesErrorEvent,
                checkNetworkConnection = { checkNetworkConnection() },
                onResume = { onResume() },
                region = accountsModel.getCurrentAccountRegion()
            )
        }
    }

    private fun onPermissionRequestResult(result: Boolean) {
        locationInfoProvider.onPermissionRequestResult(result)
    }

    /**
     * A disabled location service takes priority over a missing permission; when both are fine no
     * dialog is set.
     */
    private fun onDisabledLocationClicked() {
        if (!locationInfoProvider.isLocationEnabled.value) {
            userDialogData.value = BranchLocatorUserDialogViewData(
                header = textProvider.getLocationTurnOnUserDialogTitle(),
                text = null,
                buttonOneText = textProvider.getLocationTurnOnUserDialogButtonOne(),
                buttonTwoText = textProvider.getLocationTurnOnUserDialogButtonTwo(),
                onButtonOneClick = {
                    locationInfoProvider.requestTurningLocationOn()
                }
            )
        } else if (!locationInfoProvider.isLocationPermissionGranted.value) {
            userDialogData.value = BranchLocatorUserDialogViewData(
                header = textProvider.getLocationAddAccessUserDialogTitle(),
                text = textProvider.getLocationAddAccessUserDialogText(),
                buttonOneText = textProvider.getLocationAddAccessUserDialogButtonOne(),
                buttonTwoText = textProvider.getLocationAddAccessUserDialogButtonTwo(),
                onButtonOneClick = {
                    locationInfoProvider.goToAppPermissionsSettings()
                }
            )
        }
    }

    /**
     * A success result goes to handleBranchesLoaded with a null value treated as an empty list; a
     * failure result or a thrown exception goes to handleBranchesError, so the loading flag is
     * reset on each path.
     */
    private fun getBranches() {
        areBranchesLoading.value = true
        viewModelScope.launch {
            try {
                branchLocatorModel.getAllBranchMapMakerListItem().apply {
                    if (isSuccess)
                        handleBranchesLoaded(getOrNull() ?: listOf())
                    exceptionOrNull()?.let { handleBranchesError(it) }
                }
            } catch (e: Exception) {
                handleBranchesError(e)
            }
        }
    }

    /**
     * The marker list is replaced inside a new coroutine, so it changes after this returns, while
     * the type list and the loading flag change at once.
     */
    private fun handleBranchesLoaded(branches: List<BranchMapMarkerItem>) {
        viewModelScope.launch {
            allBranchMarkers.clear()
            allBranchMarkers.addAll(branches)
        }
        branchesDistinctTypes = branches.map { it.businessType }.distinct()
        areBranchesLoading.value = false
    }

    private fun handleBranchesError(error: Throwable) {
        areBranchesLoading.value = false
        // Only a lost network or a NO_INTERNET UrException shows a message; any other failure just
        // ends the loading state and leaves the marker list as it was.
        if (!networkChecker.isNetworkAvailable() || error is UrException && error.errorType == ErrorType.NO_INTERNET) {
            branchesErrorEvent.postValue(getNoInternetError())
        }
    }

    /**
     * When a branch was picked from the search list earlier, the view reopens on that LIST screen
     * instead of the suggestions.
     */
    private fun openBranchSearchView() {
        analytics.branchLocator.openSearch()
        branchSelectedFromSearchData?.let { // if branch was picked from list view
            currentSearchScreen.value = SearchViewScreen.LIST
        }
        isSearchViewVisible.value = true
    }

    /**
     * Requests suggestions only for text of at least three characters that differs from
     * lastSearchText; shorter text clears results but keeps the saved snapshot. For example a and
     * ab clear, abc requests, and a repeated abc event is ignored.
     */
    private fun onBranchSearchTextChanged() {
        selectedSuggestionSearchItem.value = null
        if (searchQuery.value.length >= 3 && searchQuery.value != lastSearchText) {
            lastSearchText = searchQuery.value // this will be used for preventing the second request if the search text haven't been changed
            prepareSuggestionList(searchQuery.value)
        } else if (searchQuery.value.length < 3) {
            clearSearchData(false)
        }
    }

    /**
     * A user clear also forgets the saved selection snapshot.
     */
    private fun onBranchSearchCleared() {
        searchQuery.value = ""

        clearSearchData(true)
    }


    /**
     * The refresh flag stays on until onSuggestionsReady runs, which happens from both the result
     * and the error callback.
     */
    private fun prepareSuggestionList(text: String) {
        isSearchListRefreshing.value = true
        placesProvider.searchPlaces(text, accountsModel.getCurrentAccountRegion(), {
            onSuggestionsReady(text, it)
        },
            {
                onSearchError(text, it)
            })
    }

    /**
     * A failed search still rebuilds the list, so branch-type matches for the text are shown
     * without place results.
     */
    private fun onSearchError(text: String, throwable: Throwable) {
        onSuggestionsReady(text, listOf())
        postSearchNoInternetError(throwable)
    }

    /**
     * Counts as a connection failure when the device reports no network, or when the cause is a
     * Play services ApiException whose message contains that marker text.
     */
    private fun isSearchNoInternetError(throwable: Throwable): Boolean {
        return !networkChecker.isNetworkAvailable() ||
                (throwable.cause as? ApiException)?.message?.contains("NoConnectionError") == true
    }

    private fun postSearchNoInternetError(throwable: Throwable) {
        if (isSearchNoInternetError(throwable)) {
            searchErrorEvent.postValue(getNoInternetError())
        }
    }

    /**
     * Same message for both the search and the branches error channels.
     */
    private fun getNoInternetError(): ReportableErrorViewData {
        return ReportableErrorViewData(
            message = textProvider.getNoInternetConnectionErrorText(),
            actionLabel = textProvider.getDismissText()
        )
    }

    /**
     * Posts only while the branches channel holds no value yet, so repeated checks while offline
     * do not stack the same error.
     */
    private fun checkNetworkConnection() {
        if (!networkChecker.isNetworkAvailable()) {
            if (branchesErrorEvent.value == null) branchesErrorEvent.postValue(getNoInternetError())
        }
    }


    /**
     * Case-insensitive substring match of the text against branch types, sorted alphabetically;
     * for example text lift matches a type Power Lift.
     */
    private fun addMatchingBranches(text: String) {

        val matchingBranches =
            branchesDistinctTypes.filter { it.lowercase().contains(text.lowercase()) }.sorted()
        suggestionsListSearchData.elements.addAll(matchingBranches.map {
            SuggestionSearchListItem(
                it,
                SuggestionType.BRANCH
            )
        })
    }


    /**
     * Rebuilds the list from scratch with branch-type matches first, then place suggestions;
     * noResults is true only when both are empty.
     */
    private fun onSuggestionsReady(text: String, suggestions: List<PlaceSuggestion>) {
        suggestionsListSearchData.elements.clear()
        addMatchingBranches(text)
        addMappedAndSortedSuggestions(suggestions)
        suggestionsListSearchData.noResults.value = !suggestionsListSearchData.elements.any()
        isSearchListRefreshing.value = false
    }

    /**
     * Sorting by !isState puts states first, because false orders before true, then orders by
     * primaryText; a city Austin and a state Texas come out as Texas, Austin. The full description
     * is what gets displayed.
     */
    private fun addMappedAndSortedSuggestions(suggestions: List<PlaceSuggestion>) {
        suggestions.sortedWith(compareBy({ !it.isState }, { it.primaryText }))
            .forEach { suggestion ->
                suggestionsListSearchData.elements.add(
                    SuggestionSearchListItem(
                        textToDisplay = suggestion.description,
                        type = if (suggestion.isState) SuggestionType.STATE else SuggestionType.CITY,
                        placeId = suggestion.placeId
                    )
                )
            }
    }

    /**
     * Returns to the suggestions and keeps the lists and the selected suggestion.
     */
    private fun onBackFromSearchList() {
        isSearchListRefreshing.value = false
        currentSearchScreen.value = SearchViewScreen.SEARCH
    }

    /**
     * Switches to the LIST screen with the refresh indicator on before the branch lookup, which
     * may finish asynchronously.
     */
    private fun onSuggestionListItemSelected(item: SuggestionSearchListItem) {
        analytics.branchLocator.selectSearchedResult(item.textToDisplay, searchQuery.value)
        isSearchListRefreshing.value = true
        currentSearchScreen.value = SearchViewScreen.LIST
        selectedSuggestionSearchItem.value = item
        fillBranchesForSuggestion()
    }

    /**
     * With location enabled and permitted, the list waits for a location update and falls back to
     * no location on failure; otherwise it is built without a user location.
     */
    private fun fillBranchesForSuggestion() {
        if (locationInfoProvider.isLocationPermissionGranted.value && locationInfoProvider.isLocationEnabled.value) {
            locationInfoProvider.startLocationUpdates({
                fillBranchesForSuggestionWithLocation(
                    it
                )
            }, {
                fillBranchesForSuggestionWithLocation(null)
            })
        } else {
            fillBranchesForSuggestionWithLocation(null)
        }
    }

    /**
     * Clears previous results, then fills them by type: BRANCH suggestions are resolved from
     * loaded markers, other types need a place lookup by placeId. A suggestion without a placeId
     * returns here with no lookup.
     */
    private fun fillBranchesForSuggestionWithLocation(currentLocation: Location?) {
        branchListSearchData.clear()
        selectedSuggestionSearchItem.value?.let { suggestion ->
            when (suggestion.type) {
                SuggestionType.BRANCH -> {
                    val branches =
                        allBranchMarkers.filter { it.businessType == suggestion.textToDisplay }
                    val branchesWithDistance =
                        branches.map {
                            it.addDistance(currentLocation, distanceProvider)
                        }


                    // Nearest first by distanceInMeters, ties broken by cityState.
                    val sortedBranches =
                        branchesWithDistance.sortedWith(compareBy<BranchMapMarkerItem> { it.distanceInMeters.value }.thenBy {
                            it.cityState
                        })

                    branchListSearchData.elements.addAll(sortedBranches)
                    isSearchListRefreshing.value = false
                }
                else -> {
                    val placeIdToUse = suggestion.placeId ?: return
                    placesProvider.fetchPlace(placeIdToUse, {
                        onPlaceLocationFetched(currentLocation, it)
                    }, {
                        onFetchPlaceError(currentLocation, it)
                    })
                }
            }
        }
    }

    /**
     * Treated as a place with no location, which flags wasError, then a no-internet message if the
     * failure looks like one.
     */
    private fun onFetchPlaceError(currentLocation: Location?, throwable: Throwable) {
        onPlaceLocationFetched(currentLocation, null)
        postSearchNoInternetError(throwable)
    }

    /**
     * Needs both a selected suggestion and a place location; without a location the list is marked
     * as an error and stays empty.
     */
    private fun onPlaceLocationFetched(currentLocation: Location?, place: PlaceWithLocation?) {
        selectedSuggestionSearchItem.value?.let { suggestion ->
            if (place?.location == null) {
                isSearchListRefreshing.value = false
                branchListSearchData.wasError.value = true
                return
            }
            when (suggestion.type) {
                // City: keeps each branch within MAX_BRANCH_DISTANCE of the place, so a branch
                // 129,999 m away stays and one at 130,001 m is dropped; the place distance rides
                // along as the pair's second value.
                SuggestionType.CITY -> {
                    val filteredList = allBranchMarkers.map {
                        it to distanceProvider.calculateDistanceInMeters(place.location, it.position)
                    }.filter { it.second <= MAX_BRANCH_DISTANCE }.map {
                        it.first.addDistance(currentLocation, distanceProvider); it
                    }
                    onAddItemSortedByCityOrState(filteredList)
                }
                // State: matches branches by subdivision instead of distance, so every branch of
                // the state is kept however far it is from the place; the place distance is still
                // paired for sorting.
                SuggestionType.STATE -> {
                    // The name falls back to the suggestion text when the place has none.
                    val subdivision =
                        findSubdivision(
                            place.name ?: suggestion.textToDisplay,
                            place.shortname ?: ""
                        )
                    val branchesFromState = allBranchMarkers.filter { it.subdivision == subdivision }
                    val filteredList = branchesFromState
                        .map {
                            it to distanceProvider.calculateDistanceInMeters(
                                place.location,
                                it.position
                            )
                        }.map {
                            it.first.addDistance(currentLocation, distanceProvider); it
                        }
                    onAddItemSortedByCityOrState(filteredList)
                }
                else -> {
                    /* BRANCH type no query here */
                }
            }
            isSearchListRefreshing.value = false
        }
    }

    /**
     * Searches within the default account's country first, name before code; if that finds
     * nothing, or there is no default account or country, it searches by name and then code
     * without a country.
     */
    private fun findSubdivision(
        subdivisionName: String?,
        subdivisionCode: String?
    ) = accountsModel.getDefaultAccount()?.country?.let {
        subdivisionName?.let { name -> SubdivisionUtils.findByName(name, it) }
            ?: subdivisionCode?.let { code -> SubdivisionUtils.findByCode(code, it) }
    } ?: subdivisionName?.let { SubdivisionUtils.findByName(it) }
    ?: subdivisionCode?.let { SubdivisionUtils.findByCode(it) }


    /**
     * Sorts by the marker's distanceInMeters, then by distance to the searched place; with equal
     * values for the first key, a branch 5 km from the place lists before one 20 km away.
     */
    private fun onAddItemSortedByCityOrState(filteredList: List<Pair<BranchMapMarkerItem, Double>>) {
        val sortedItems = filteredList.sortedWith(
            compareBy({ it.first.distanceInMeters.value }, { it.second })
        )
        branchListSearchData.elements.addAll(sortedItems.map { it.first })
    }

    /**
     * The snapshot of query, suggestion and both lists is taken right away, while the marker
     * selection may arrive later from the location callback; the search view closes immediately.
     */
    private fun onBranchListItemSelected(item: BranchMapMarkerItem) {
        analytics.branchLocator.selectSearchedBranch(item.branchId, item.businessType)
        if (locationInfoProvider.isLocationPermissionGranted.value && locationInfoProvider.isLocationEnabled.value) {
            locationInfoProvider.startLocationUpdates({
                onBranchMarkerSelected(item, it)
            }, {
                onBranchMarkerSelected(item, null)
            })
        } else {
            onBranchMarkerSelected(item, null)
        }
        branchSelectedFromSearchData = LastSelectedSearchData(
            searchQueryValue = searchQuery.value,
            suggestedItem = selectedSuggestionSearchItem.value,
            suggestionsList = suggestionsListSearchData.elements.toList(),
            branchesList = branchListSearchData.elements.toList()
        )
        isSearchViewVisible.value = false
    }

    /**
     * Without a snapshot, cancel wipes the search; with one, the query, selected suggestion and
     * both lists return to the state saved when a branch was picked. currentSearchScreen is not
     * set here; openBranchSearchView picks it on reopen.
     */
    private fun onBranchSearchCancel() {
        isSearchViewVisible.value = false

        isSearchListRefreshing.value = false
        // in case if a user is going to open search view again, we will show the same branch search query and the same list as it was before
        branchSelectedFromSearchData ?: run {
            searchQuery.value = ""
            clearSearchData(true)
            return
        }
        searchQuery.value = branchSelectedFromSearchData!!.searchQueryValue
        selectedSuggestionSearchItem.value = branchSelectedFromSearchData!!.suggestedItem


        suggestionsListSearchData.elements.clear()
        suggestionsListSearchData.elements.addAll(branchSelectedFromSearchData!!.suggestionsList)

        branchListSearchData.elements.clear()
        branchListSearchData.elements.addAll(branchSelectedFromSearchData!!.branchesList)
    }

    /**
     * Map tap; a null item deselects and logs nothing.
     */
    private fun onBranchTaped(item: BranchMapMarkerItem?, currentLocation: Location?) {
        item?.let {
            analytics.branchLocator.selectBranchDetails(it.branchId)
        }
        onBranchMarkerSelected(item, currentLocation)

    }

    /**
     * Clears isSelected on every marker before marking the new one, so at most one marker stays
     * highlighted. With a location the distance text is recomputed from it; otherwise the item's
     * current text is kept.
     */
    private fun onBranchMarkerSelected(item: BranchMapMarkerItem?, currentLocation: Location?) {
        allBranchMarkers.forEach { it.isSelected.value = false }
        if (item == null) {
            selectedBranchMarker.value = null
            return
        }
        val defaultDistance = item.distance.value
        val distanceResult = if (currentLocation != null) {
            distanceProvider.getDistanceFormatted(
                LatLng(
                    currentLocation.latitude,
                    currentLocation.longitude,

                    ),
                item.position,
                true
            )
        } else defaultDistance
        item.isSelected.value = true
        selectedBranchMarker.value = item.copy(distance = mutableStateOf(distanceResult))
    }

    /**
     * Formats the phone for the event, passes the coordinates as strings and joins address and
     * cityState with a space for the destination label.
     */
    private fun onGetDirectionsClicked(item: BranchMapMarkerItem, context: BranchLocatorAnalyticsParams.CallContext) {
        analytics.branchLocator.directionBranchTapped(item.branchId, context.paramName)
        viewModelScope.launch {
            _getDirectionsClick.emit(
                CallAndNavigateData(
                    phoneFormatter.formatPhone(item.phone, item.countryCode),
                    item.position.latitude.toString(),
                    item.position.longitude.toString(),
                    item.address + " " + item.cityState
                )
            )
        }
    }

    /**
     * Analytics receives the formatted number, while the dial event carries item.phone as stored.
     */
    private fun onCallClicked(item: BranchMapMarkerItem, context: BranchLocatorAnalyticsParams.CallContext) {
        analytics.branchLocator.callBranchTapped(item.branchId, phoneFormatter.formatPhone(item.phone, item.countryCode), context.paramName)
        viewModelScope.launch {
            _makeCallClick.emit(item.phone)
        }
    }

    /**
     * Resets dialog, search and selection state and forgets the saved snapshot; the marker lists
     * are left for getBranches to replace.
     */
    private fun init(openContext: BranchLocatorAnalyticsParams.OpenContext) {
        userDialogData.value = null
        searchQuery.value = ""
        isSearchViewVisible.value = false
        isSearchListRefreshing.value = false
        selectedBranchMarker.value = null
        clearSearchData(true)
        analytics.branchLocator.open(openContext.paramName)
    }

    /**
     * isFromUserAction decides whether the saved snapshot survives: short text while typing keeps
     * it, while an explicit clear, a cancel without a snapshot and init drop it.
     */
    private fun clearSearchData(isFromUserAction: Boolean) {
        lastSearchText = ""

        suggestionsListSearchData.elements.clear()
        suggestionsListSearchData.noResults.value = false
        branchListSearchData.elements.clear()

        selectedSuggestionSearchItem.value = null
        currentSearchScreen.value = SearchViewScreen.SEARCH
        if (isFromUserAction) {
            branchSelectedFromSearchData = null
        }

    }


    /**
     * Ends the location subscription made at construction; coroutines in viewModelScope are
     * cancelled by ViewModel itself when it is cleared.
     */
    fun onDestroy() {
        disposable.dispose()
    }

    /**
     * Public, and also handed to the UI as the onResume callback in the view data.
     */
    fun onResume() {
        locationInfoProvider.checkIfLocationEnabledAndHasPermission()
    }

    private fun handleLocationStateChanged(value: Boolean) {
        analytics.branchLocator.setLocationPermission(value)
    }

    /**
     * Hands the Context to the location provider; this class keeps no field for it.
     */
    fun setLocationProvider(context: Context) {
        locationInfoProvider.setFusedLocationClient(context)
    }

    /**
     * Filters on the default dispatcher and writes the result on the main dispatcher. Because the
     * copy is taken before the switch, the filter never reads allBranchMarkers while the main
     * thread may change it.
     */
    fun updateMarkersInBounds(bounds: LatLngBounds) { // puts markers in bounds when the viewport is changed
        viewModelScope.launch {
            // the viewport bounds are doubled in size around their center
            val extendedBounds = expand(bounds, 2.0)
            val immutableList = allBranchMarkers.toList()
            val tempList = withContext(coroutineScopeProvider.defaultDispatcher) {
                immutableList
                    .filter { extendedBounds.contains(it.position) }.toMutableList()
            }

            withContext(coroutineScopeProvider.mainDispatcher) {
                markersInBounds.clear()
                markersInBounds.addAll(tempList)

            }
        }
    }

    /**
     * Scales the box around its center: lat 10..20 and lng 30..50 with factor 2 give center 15,40,
     * spans 20 and 40, and bounds lat 5..25, lng 20..60.
     */
    private fun expand(bounds: LatLngBounds, factor: Double): LatLngBounds {
        val center = bounds.center
        val latDiff = (bounds.northeast.latitude - bounds.southwest.latitude) * factor
        val lngDiff = (bounds.northeast.longitude - bounds.southwest.longitude) * factor
        val halfLatDiff = latDiff / 2
        val halfLngDiff = lngDiff / 2

        return LatLngBounds(
            LatLng(center.latitude - halfLatDiff, center.longitude - halfLngDiff),
            LatLng(center.latitude + halfLatDiff, center.longitude + halfLngDiff)
        )
    }
}
