/*
 * Gathers the Koin modules of the shared app code into one list, so a caller can hand the whole
 * dependency graph to Koin at once. Each entry comes from the di code of a feature or
 * infrastructure package, such as network, database, login or invoices. applicationModule,
 * loggerModule, presentationModule and downloadAppDataModule carry no import, so Kotlin resolves
 * them from this same package. Nothing here holds state or runs logic; the function only bundles
 * module references for registration.
 */
package com.elterel.unitedrentals.urshared.app.di

import com.elterel.unitedrentals.urshared.accountingcodes.di.allocationsModule
import com.elterel.unitedrentals.urshared.analytics.analyticsModule
import com.elterel.unitedrentals.urshared.branches.di.branchesModule
import com.elterel.unitedrentals.urshared.coroutines.di.coroutinesModule
import com.elterel.unitedrentals.urshared.data.database.di.databaseModule
import com.elterel.unitedrentals.urshared.data.di.dataExpirationModule
import com.elterel.unitedrentals.urshared.data.network.di.networkModule
import com.elterel.unitedrentals.urshared.developersettings.di.developerSettingsModule
import com.elterel.unitedrentals.urshared.digitalkeys.di.digitalKeysModule
import com.elterel.unitedrentals.urshared.eam.di.equipmentAccessManagementModule
import com.elterel.unitedrentals.urshared.editPurchaseOrder.di.editPurchaseOrderModule
import com.elterel.unitedrentals.urshared.environment.di.environmentModule
import com.elterel.unitedrentals.urshared.extendContract.di.extendContractModule
import com.elterel.unitedrentals.urshared.feature.accountpins.di.accountPinsModule
import com.elterel.unitedrentals.urshared.feature.accounts.di.accountsModule
import com.elterel.unitedrentals.urshared.feature.linkaccount.di.linkAccountModule
import com.elterel.unitedrentals.urshared.feature.login.di.loginModule
import com.elterel.unitedrentals.urshared.feature.order.verify.di.verifyOrderModule
import com.elterel.unitedrentals.urshared.feature.permissions.di.permissionsModule
import com.elterel.unitedrentals.urshared.feature.registration.di.registrationModule
import com.elterel.unitedrentals.urshared.feature.userInfo.di.userInfoModule
import com.elterel.unitedrentals.urshared.featureflags.di.featureFlagsModule
import com.elterel.unitedrentals.urshared.invoices.di.invoicesModule
import com.elterel.unitedrentals.urshared.leniencyrates.di.leniencyRatesModule
import com.elterel.unitedrentals.urshared.ocr.di.ocrModule
import com.elterel.unitedrentals.urshared.onsitecontacts.di.onsiteContactsModule
import com.elterel.unitedrentals.urshared.ors.di.orsModule
import com.elterel.unitedrentals.urshared.pdfs.di.pdfModule
import com.elterel.unitedrentals.urshared.persona.di.personaModule
import com.elterel.unitedrentals.urshared.pickuprequest.di.pickupRequestModule
import com.elterel.unitedrentals.urshared.profile.di.profileModule
import com.elterel.unitedrentals.urshared.reasoncodes.di.reasonCodeModule
import com.elterel.unitedrentals.urshared.region.di.regionModule
import com.elterel.unitedrentals.urshared.servicerequest.di.serviceRequestModule
import com.elterel.unitedrentals.urshared.telematics.di.telematicsModule
import com.elterel.unitedrentals.urshared.transactions.di.transactionsModule
import com.elterel.unitedrentals.urshared.ui.di.uiModule
import com.elterel.unitedrentals.urshared.ui.selectAccount.selectAccountUiModule
import com.elterel.unitedrentals.urshared.vehicleDocuments.di.vehicleDocumentModule
import org.koin.core.module.Module

/**
 * Builds a new List on every call. A module's definitions become resolvable through this list only
 * if that module is listed here. A module left out of the list is not registered by this function,
 * even though its package still compiles. A new feature's di module therefore needs an entry here,
 * or another place that loads it, before anything can inject its types.
 */
fun appModules(): List<Module> {
    // Entries are alphabetical except downloadAppDataModule, which comes last. Koin resolves
    // definitions that are not created at start when they are requested, not when the module
    // loads. One module can therefore depend on types that come from a module listed after it. The
    // trailing comma is legal Kotlin, so a new entry can be appended without editing the line
    // before it.
    return listOf(
        accountPinsModule,
        accountsModule,
        allocationsModule,
        analyticsModule,
        applicationModule,
        branchesModule,
        coroutinesModule,
        dataExpirationModule,
        databaseModule,
        developerSettingsModule,
        digitalKeysModule,
        editPurchaseOrderModule,
        environmentModule,
        equipmentAccessManagementModule,
        extendContractModule,
        featureFlagsModule,
        invoicesModule,
        leniencyRatesModule,
        linkAccountModule,
        loggerModule,
        loginModule,
        networkModule,
        ocrModule,
        onsiteContactsModule,
        orsModule,
        pdfModule,
        permissionsModule,
        personaModule,
        pickupRequestModule,
        presentationModule,
        profileModule,
        reasonCodeModule,
        regionModule,
        registrationModule,
        selectAccountUiModule,
        serviceRequestModule,
        telematicsModule,
        transactionsModule,
        uiModule,
        userInfoModule,
        verifyOrderModule,
        vehicleDocumentModule,
        downloadAppDataModule,
    )
}
