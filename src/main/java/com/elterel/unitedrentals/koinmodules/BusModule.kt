/*
 * Registers each event bus with Koin as a singleton, so every class that injects a given bus type
 * gets the same instance, which lets publishers and subscribers share it. Instances are created
 * lazily on first request, not when the module loads.
 */
package com.elterel.unitedrentals.koinmodules

import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.eam.EamBus
import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.bus.invoices.InvoicesBus
import com.elterel.unitedrentals.bus.requestservice.ServiceRequestAccessBus
import com.elterel.unitedrentals.bus.token.SessionExpiredEventBus
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import com.elterel.unitedrentals.equipment.detail.TransactionsBusPublisher
import com.elterel.unitedrentals.equipment.detail.presenters.ReservationDetailsBus
import com.elterel.unitedrentals.invoices.payment.PaymentMethodsBus
import com.elterel.unitedrentals.maintenance.MaintenanceBus
import com.elterel.unitedrentals.maintenance.UpdateAppBus
import com.elterel.unitedrentals.shared.TermsRequiredBus
import org.koin.dsl.module

val busModule = module {
    single { EquipmentBus() }
    single { MaintenanceBus() }
    single { UpdateAppBus() }
    single { ReservationDetailsBus() }
    single { ServiceRequestAccessBus() }
    single { InvoicesBus() }
    single { SessionExpiredEventBus() }
    single { TermsRequiredBus() }
    // Bound under the PaymentMethodBusWrapper type only, so consumers must request the wrapper
    // type; asking Koin for PaymentMethodsBus directly finds no definition.
    single<PaymentMethodBusWrapper> { PaymentMethodsBus() }
    single { AccountChangeBus() }
    single { EamBus() }
    single {
        // Each get() resolves one constructor argument by type when this publisher is first
        // requested; a missing definition fails then, at runtime.
        TransactionsBusPublisher(get(), get())
    }
}
