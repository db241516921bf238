/*
 * Three independent tests, each resolving its parts from the global Koin graph once the
 * SignedInBackend rule is in place. The first prepares the signed-in user's profile and account,
 * then makes two requests for the same item through one mapper and one service; the second request
 * is the one expected to fail. The second test asks the request-pickup view model to load a
 * contract line and waits for its selection, and the third gives the leniency slider's view model
 * an empty rates answer directly.
 */
package com.elterel.unitedrentals.equipment

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel
import com.elterel.unitedrentals.equipment.requestpickup.mappers.PickupRequestMapper
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestAddress
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmissionViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupAdditionalInfoParcel
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.mapToDisplayOnSubmitScreen
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.EquipmentForPickup
import com.elterel.unitedrentals.urshared.pickuprequest.service.PickupRequestService
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.threeten.bp.LocalDateTime

/**
 * Requesting the pickup of a rented item, on the app's Koin graph against the backend stand-in: the submit
 * step's data goes out through PickupRequestMapper and PickupRequestService (as RequestPickupActivityModel
 * sends it) and the confirmation screen's data comes back; a second request for the same item is refused.
 */
@RunWith(AndroidJUnit4::class)
class RequestPickupJobTest {
    @get:Rule
    val signedIn = SignedInBackend()

    @Test
    fun requestsThePickupOfARentedItemOnce() = runBlocking {
        // Every get below resolves from this global graph, so the SignedInBackend rule must have
        // set it up first.
        val koin = GlobalContext.get()
        val userInfoRepository = koin.get<UserInfoRepository>()
        // The profile is fetched fresh, then cached together with its accounts, and only then is
        // account 100001 made current; getOrThrow turns a failed switch into a test failure before
        // any request is made.
        val userInfo = userInfoRepository.get(loadFreshData = true)
        userInfoRepository.cacheProfileAndAccountsAfterLogin(userInfo, userInfo.accounts)
        koin.get<AccountsService>().changeAccount(AccountId("100001"), AccountSwitchSource.FIRST_LAUNCH).getOrThrow()
        // Only the mapper's first dependency comes from Koin; its date formatter is built here.
        val mapper = PickupRequestMapper(koin.get(), LocaleAwareDateFormatter(LocalAwarePatternProvider()) as AppDateFormatter)
        val service = koin.get<PickupRequestService>()
        // Pickup two days from now at 10:00, so isPickupToday is false and daysToReturn is 2. It
        // holds one item, 2001_1, on contract 2001.
        val submission = PickupRequestSubmissionViewData(
            PickupRequestAddress("ACME YARD", "1 Main St", "", "Springfield", "IL", "62701", "US"),
            OnSiteContactPersonWrapper(OnSiteContactPersonDisplayModel("c-1", "Sam", "Site", "5555550100"), "", ""),
            RequestPickupAdditionalInfoParcel("Gate 3", "Office", "7-5", ""),
            LocalDateTime.now().plusDays(2).withHour(10).withMinute(0),
            listOf(EquipmentForPickup("2001_1", 1, "Scissor lift", "", "E-1", 1, false)),
            "2001",
            isPickupToday = false,
            pickupTimeAbbreviation = "CST",
            daysToReturn = 2,
        )

        // The same submission is used both to build the request and, with the service's answer, to
        // build the confirmation data.
        val result = service.pickupRequest(mapper.mapToPickupRequestParams(submission))
        val confirmation = mapper.mapToConfirmationViewData(result, submission)

        assertTrue(confirmation.confirmationNumber.isNotEmpty())
        assertEquals("2001", confirmation.contractId)
        // The cast throws, failing the test, if a rental on the confirmation is not a
        // ScheduledPickupItem.
        assertEquals(listOf("2001_1"), confirmation.rentals.map { (it as ScheduledPickupItem).id })
        // The item's whole quantity is now pending pickup.
        assertTrue(service.pickupRequest(mapper.mapToPickupRequestParams(submission)).isFailure)
    }

    @Test
    fun theSubmitStepOffersOnlyTheUnitsStillOnRent() {
        val viewModel = GlobalContext.get().get<RequestPickupActivityViewModel>()
        // The line to load and the list of lines to select are both just 2001_2.
        viewModel.loadContractDetails("2001_2", listOf("2001_2"))
        // Loading finishes asynchronously, so this polls until the helper reports a selected item.
        val item = FromStart.waitFor { viewModel.contractAndSelectionHelper.getSelected().firstOrNull() }
        // 2 light towers on rent, none pending: 2 can go back, not 2 more for the contract's quantity.
        assertEquals(2, item.mapToDisplayOnSubmitScreen().originalQuantityEligibleToReturn)
    }

    @Test
    fun ratesWithNoDaysEndTheSlidersLoading() {
        // Only the slider's view model is exercised here, with no screen and no rates request.
        val slider = GlobalContext.get().get<LeniencyViewModel>()
        // The rates manager answered, but with no day for this rental.
        slider.handleDataSourceViewData(RequestPickupActivityViewData.SuccessSingleRates("2001_1", emptyList()))
        assertFalse(slider.isLoading.value)
    }
}
