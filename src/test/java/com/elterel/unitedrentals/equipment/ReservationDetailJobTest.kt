/*
 * A signed-in backend rule, plus a Before step that loads extra Koin bindings for the detail
 * screen's collaborators, lets the test construct ReservationViewModel with every argument
 * resolved from that graph. The screen data is created first and then filled asynchronously by
 * initReservation; the test waits on the main thread until loading stops and a transaction id
 * appears, then checks the reservation, branch, delivery and share text.
 */
package com.elterel.unitedrentals.equipment

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.equipment.detail.DefaultErrorFactory
import com.elterel.unitedrentals.equipment.detail.model.RentalModel
import com.elterel.unitedrentals.equipment.detail.presenters.RentalModelDataValidator
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentTextResourceProvider
import com.elterel.unitedrentals.equipment.detail.textprovider.ReservationTextProvider
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.awaitMain
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.LocalAwarePatternProvider
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.MapLinkBuilderImpl
import com.elterel.unitedrentals.util.mappers.DeliveryStatusMapper
import com.elterel.unitedrentals.util.mappers.TransactionMapper
import com.elterel.unitedrentals.util.meta.ContextMetaLoader
import com.elterel.unitedrentals.util.meta.UrMetaKeyProvider
import io.mockk.mockk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * The reservation detail screen's job (route reservation/{transId}) on the app's Koin graph against the
 * backend stand-in: the view model loads reservation 3001 and fills the screen data the screen reads.
 */
@RunWith(AndroidJUnit4::class)
class ReservationDetailJobTest {
    /**
     * The test reads its Koin graph through this rule (signedIn.koin), so the rule must run before
     * the test body.
     */
    @get:Rule
    val signedIn = SignedInBackend()

    /**
     * What koinmodules/PresenterModuleKt.kt and ViewModelModule.kt would add (not in the build yet). The error
     * collaborators are only reached on a failed load, which this job does not take.
     */
    @Before
    fun bindDetailCollaborators() {
        // Loaded on top of the running graph before each test; each binding gives one of the
        // collaborators the view model and RentalModel need.
        loadKoinModules(module {
            single<AppDateFormatter> { LocaleAwareDateFormatter(LocalAwarePatternProvider()) }
            factory { EquipmentTextResourceProvider(get()) }
            factory { RentalModelDataValidator(get()) }
            factory { ReservationTextProvider(get()) }
            single<MapLinkBuilder> { MapLinkBuilderImpl(ContextMetaLoader(get()), UrMetaKeyProvider()) }
            // Relaxed mocks answer any call with defaults, so a call on these fails nothing.
            factory<ErrorHandler> { mockk(relaxed = true) }
            factory<DefaultErrorFactory> { mockk(relaxed = true) }
            factory {
                // The mapper is built by hand, with its date converter and delivery status mapper
                // created inline and its other three parts taken from Koin.
                val mapper = TransactionMapper(DateConverter(get()), DeliveryStatusMapper(), get(), get(), get())
                RentalModel(mapper, get(), get(), get(), get(), get(), get(), get())
            }
        })
    }

    @Test
    fun reservationDetailShowsTheReservationItsBranchAndDelivery() {
        val koin = signedIn.koin
        // All fourteen constructor arguments resolve by type from the rule's graph, including the
        // bindings loaded above.
        val viewModel = ReservationViewModel(
            koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get()
        )
        // The screen data is taken before the load starts, so the test holds the same state
        // objects the view model later fills.
        val data = viewModel.createScreenData()

        viewModel.initReservation("3001_1")
        // Waiting for loading to be off is not enough on its own, since it may already be off
        // before the load starts; the transaction id being set shows the load has finished.
        awaitMain { !data.isLoading.value && data.reservationDetail.value.transId.value.isNotEmpty() }

        val details = data.reservationDetail.value
        assertEquals("3001", details.transId.value)
        assertEquals("3001_1", details.transIdWithLineId.value)
        assertEquals("300-1020", details.catClass.value)
        assertTrue(data.branch.value.locationName.value.isNotEmpty())
        // Reservation 3001 is delivered by the branch, so the jobsite shows as the delivery address.
        assertNotNull(data.delivery.value)
        assertTrue(viewModel.shareReservationData().contains("3001"))
    }
}
