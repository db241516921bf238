/*
 * Registers one shared DashboardViewDataFactory in Koin, wiring it with date, form-factor, region
 * and text providers, the dashboard component views and the filter store, all resolved by type
 * from the graph.
 */
package com.elterel.unitedrentals.urshared.app.di

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardViewDataFactory
import org.koin.dsl.module

val presentationModule = module {
    // Built lazily on first request, then reused for every later injection.
    single {
        DashboardViewDataFactory(
            dateFormatter = get(),
            formFactorProvider = get(),
            regionConfigurationManager = get(),
            sharedTextProvider = get(),
            upcomingEquipmentComponentView = get(),
            invoicesComponentView = get(),
            equipmentTilesComponentView = get(),
            filterComponentView = get(),
            equipmentAlertsComponentView = get(),
            smartBriefingComponentView = get(),
            smartBriefingEquipmentSheetView = get(),
            filterStore = get()
        )
    }
}
