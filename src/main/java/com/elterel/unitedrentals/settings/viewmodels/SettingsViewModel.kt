/*
 * Backs the settings screen. init() subscribes to account changes and loads the profile name,
 * employee flag, default account, EAM visibility and end-of-year campaign visibility into
 * LiveData, StateFlow and Compose state. Later bus events toggle the loading flag, reload the
 * account and EAM state, or emit an unauthorized signal. Link clicks push legal URLs through a
 * shared flow. Rx subscriptions gather in one CompositeDisposable that onCleared disposes, while
 * coroutine work runs in viewModelScope and is cancelled with it.
 */
package com.elterel.unitedrentals.settings.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.accounts.getLocation
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.isDevFlavor
import com.elterel.unitedrentals.isRcFlavor
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.settings.textprovider.SettingsTextProvider
import com.elterel.unitedrentals.settings.viewdata.AccountInfoViewData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    val accountChangeBus: AccountChangeBus,
    val accountInteractor: AccountInteractor,
    val profileInteractor: ProfileInteractor,
    val environmentInteractor: EnvironmentInteractor,
    private val eamPermissionChecker: UserPermissionChecker,
    private val localStore: LocalStore,
    val textProvider: SettingsTextProvider,
    private val errorHandler: ErrorHandler,
    private val settingsModel: SettingsModel,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val analytics: Analytics
) : ViewModel() {

    /**
     * Holds the subscriptions from getBranches and subscribeToChangeAccount so onCleared can end
     * them together; a subscription added after disposal is disposed at once.
     */
    private var disposable = CompositeDisposable()

    /**
     * Starts false, so the EAM section stays hidden until setEamSectionVisibility posts a result.
     */
    val isEamAvailable = MutableLiveData<Boolean>(false)
    private val _isLoading = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = _isLoading

    /**
     * No replay or buffer: a URL emitted while nothing collects is dropped, so clicks made before
     * the screen collects open nothing.
     */
    private val _navigateToUrl = MutableSharedFlow<String>()
    val navigateToUrl: SharedFlow<String> = _navigateToUrl.asSharedFlow()

    private val _profileName = MutableStateFlow("")
    val profileName = _profileName.asStateFlow()

    val accountInfo = MutableLiveData<AccountInfoViewData>()

    val isEndYearCampaignVisible = mutableStateOf(false)
    /**
     * Same no-replay flow as navigateToUrl, so an unauthorized signal is lost if no collector is
     * active when it is emitted.
     */
    private val _isUnauthorized = MutableSharedFlow<Unit>()
    val isUnauthorized = _isUnauthorized.asSharedFlow()

    val isEmployee = mutableStateOf(false)

    /**
     * Each call adds another bus subscription, so calling init twice makes every account event run
     * its handling twice.
     */
    fun init() {
        subscribeToChangeAccount()
        fetchProfileInfo()
        fetchAccountInfo()
        setEamSectionVisibility()
        loadEndYearCampaignVisibility()
    }

    /**
     * onSuccess runs only on success and on whatever thread settingsModel's stream delivers;
     * failures are only logged, so the caller gets no callback then.
     */
    fun getBranches(onSuccess: (branches: List<Branch>) -> Unit) {
        disposable.add(settingsModel.getAllBranches().subscribe(
            { branches -> onSuccess.invoke(branches) },
            { throwable -> handleBranchesError(throwable) }
        ))
    }

    private fun handleBranchesError(throwable: Throwable) {
        debugPrintln("<<< Load branches fails " + throwable.localizedMessage)
    }

    /**
     * The locally stored flag is read only when the feature checker allows EAM. postValue lets the
     * result arrive off the main thread, and only the last posted value survives if several land
     * before the main thread runs.
     */
    private fun setEamSectionVisibility() {
        viewModelScope.launch {
            val isFeatureAvailable = featureAvailabilityChecker.isEamAvailable()
            if (!isFeatureAvailable) {
                isEamAvailable.postValue(false)
            } else {
                val eamFeatureFlag = localStore.getEamFeatureFlag()
                isEamAvailable.postValue(eamPermissionChecker.getEamPermissionResult(eamFeatureFlag))
            }
        }
    }

    private fun fetchProfileInfo() {
        // A null profile skips the call entirely, so the name and employee flag keep their current
        // values (initially "" and false).
        profileInteractor.getUserProfile()?.let { handleGetProfileInformation(it) }
    }

    private fun fetchAccountInfo() {
        // With no default account, empty fields plus noAccount = true are posted, letting the view
        // tell "no account" apart from an account with blank data.
        accountInteractor.getDefaultAccount().let {
            accountInfo.postValue(
                if (it == null) {
                    AccountInfoViewData(name = "", number = "", location = "", noAccount = true)
                } else {
                    AccountInfoViewData(
                        name = it.name,
                        number = it.id.value,
                        location = it.getLocation(),
                        noAccount = false
                    )
                }
            )
        }
    }

    /**
     * Null resets the name to "" and the employee flag to false, which clears state left over from
     * a previous profile.
     */
    private fun handleGetProfileInformation(profileInfo: ProfileEntity?) =
        if (profileInfo != null) {
            _profileName.value = profileInfo.fullName
            isEmployee.value = profileInfo.isEmployee
        } else {
            _profileName.value = ""
            isEmployee.value = false
        }


    fun subscribeToChangeAccount() {
        disposable.add(accountChangeBus.subscribe {
            when (it) {
                // Loading only raises the flag. The two success states lower it and re-read the
                // default account and EAM visibility. An exception emits a signal only when the
                // error handler calls it unauthorized.
                AccountChangeState.Loading -> _isLoading.postValue(true)

                is AccountChangeState.NoLinkedAccount -> {
                    _isLoading.postValue(false)
                    fetchAccountInfo()
                    setEamSectionVisibility()
                }

                is AccountChangeState.AccountChangeData -> {
                    _isLoading.postValue(false)
                    fetchAccountInfo()
                    setEamSectionVisibility()
                }

                is AccountChangeState.AccountChangeException -> {
                    if (errorHandler.isUnAuthorized(it.error)) {
                        viewModelScope.launch {
                            _isUnauthorized.emit(Unit)
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns a fixed literal instead of reading the installed package version.
     */
    fun getAppVersion(): String {
        return "5.6.1"
    }

    /**
     * Legal URLs are looked up at click time, so the region configuration current at that moment
     * decides the link.
     */
    fun onPrivacyPolicyClicked() {
        viewModelScope.launch {
            _navigateToUrl.emit(regionConfigurationManager.getLegalUrls().registration.privacyPolicy)
        }
    }

    fun onTermsAndConditionsClicked() {
        viewModelScope.launch {
            _navigateToUrl.emit(regionConfigurationManager.getLegalUrls().registration.termsOfUse)
        }
    }

    /**
     * Disposing first stops bus callbacks from posting into this ViewModel once it is cleared.
     */
    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun loadEndYearCampaignVisibility() {
        viewModelScope.launch {
            isEndYearCampaignVisible.value = featureAvailabilityChecker.isEndYearCampaignVisible()
        }
    }

    fun onEndYearCampaignClicked() {
        analytics.campaign.urWrappedLaunch()
    }

    /**
     * True only for dev or RC flavor builds.
     */
    fun isDeveloperOptionsSectionVisible() = isDevFlavor() || isRcFlavor()
}
