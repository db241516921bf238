package com.elterel.unitedrentals

import android.app.Application
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.elterel.unitedrentals.core.coreModule
import com.elterel.unitedrentals.data.dataModule
import com.elterel.unitedrentals.data.serviceModule
import com.elterel.unitedrentals.di.biometricModule
import com.elterel.unitedrentals.di.cryptoModule
import com.elterel.unitedrentals.di.eamModule
import com.elterel.unitedrentals.di.settingsModule
import com.elterel.unitedrentals.di.onSiteContactModule
import com.elterel.unitedrentals.koinmodules.appModule
import com.elterel.unitedrentals.koinmodules.busModule
import com.elterel.unitedrentals.urshared.coroutines.di.coroutinesModule
import com.elterel.unitedrentals.urshared.di.sharedAppModule
import com.elterel.unitedrentals.urshared.data.database.di.databaseModule
import com.elterel.unitedrentals.urshared.data.network.di.networkModule
import com.elterel.unitedrentals.urshared.environment.di.environmentModule
import com.elterel.unitedrentals.urshared.app.di.applicationModule
import com.elterel.unitedrentals.urshared.app.di.loggerModule
import com.elterel.unitedrentals.urshared.featureflags.di.featureFlagsModule
import com.elterel.unitedrentals.urshared.region.di.regionModule
import com.elterel.unitedrentals.urshared.reasoncodes.di.reasonCodeModule
import com.elterel.unitedrentals.urshared.leniencyrates.di.leniencyRatesModule
import com.elterel.unitedrentals.urshared.persona.di.personaModule
import com.elterel.unitedrentals.urshared.feature.permissions.di.permissionsModule
import com.elterel.unitedrentals.urshared.feature.userInfo.di.userInfoModule
import com.elterel.unitedrentals.urshared.feature.linkaccount.di.linkAccountModule
import com.elterel.unitedrentals.urshared.feature.accountpins.di.accountPinsModule
import com.elterel.unitedrentals.urshared.pdfs.di.pdfModule
import com.elterel.unitedrentals.urshared.telematics.di.telematicsModule
import com.elterel.unitedrentals.urshared.ors.di.orsModule
import com.elterel.unitedrentals.urshared.vehicleDocuments.di.vehicleDocumentModule
import com.elterel.unitedrentals.urshared.eam.di.equipmentAccessManagementModule
import com.elterel.unitedrentals.urshared.transactions.di.transactionsModule
import com.elterel.unitedrentals.urshared.onsitecontacts.di.onsiteContactsModule
import com.elterel.unitedrentals.urshared.accountingcodes.di.allocationsModule
import com.elterel.unitedrentals.urshared.feature.login.di.loginModule as sharedLoginModule
import com.elterel.unitedrentals.urshared.feature.registration.di.registrationModule
import com.elterel.unitedrentals.urshared.invoices.di.invoicesModule
import com.elterel.unitedrentals.util.config.AppCheckInstaller
import com.elterel.unitedrentals.util.config.BriroToInstaller
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.di.localSharedModule
import com.elterel.unitedrentals.di.invoiceModule
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.extendContract.di.extendContractModule
import com.elterel.unitedrentals.urshared.pickuprequest.di.pickupRequestModule
import com.elterel.unitedrentals.urshared.feature.order.verify.di.verifyOrderModule
import com.elterel.unitedrentals.urshared.feature.accounts.di.accountsModule
import com.elterel.unitedrentals.urshared.app.di.presentationModule
import com.elterel.unitedrentals.urshared.profile.di.profileModule
import com.elterel.unitedrentals.urshared.dictionaries.di.dictionariesModule
import com.elterel.unitedrentals.urshared.data.di.dataExpirationModule
import com.elterel.unitedrentals.urshared.editPurchaseOrder.di.editPurchaseOrderModule
import com.elterel.unitedrentals.urshared.servicerequest.di.serviceRequestModule
import com.elterel.unitedrentals.urshared.branches.di.branchesModule
import com.elterel.unitedrentals.urshared.ocr.di.ocrModule
import com.elterel.unitedrentals.urshared.analytics.analyticsModule
import com.elterel.unitedrentals.di.loginModule as appLoginModule
import com.elterel.unitedrentals.koinmodules.presenterModule
import com.elterel.unitedrentals.koinmodules.viewModelModule
import com.elterel.unitedrentals.deeplinks.di.deeplinkModule
import com.elterel.unitedrentals.urshared.ui.di.uiModule
import com.elterel.unitedrentals.urshared.digitalkeys.di.digitalKeysModule
import com.elterel.unitedrentals.di.digitalKeysAppModule
import com.elterel.unitedrentals.urshared.ui.selectAccount.selectAccountUiModule
import com.elterel.unitedrentals.urshared.developersettings.di.developerSettingsModule
import com.elterel.unitedrentals.urshared.app.di.downloadAppDataModule
import com.elterel.unitedrentals.helpcenter.presenters.UrMedallia
import com.elterel.unitedrentals.helpcenter.presenters.UrMedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.UrMedalliaError
import com.google.firebase.FirebaseApp
import io.branch.referral.Branch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import com.elterel.unitedrentals.ui.shared.bootstrapComposeRowRenderers
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.bootstrapRowTemplates
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * The application: starts Koin with every module of the app, then the services the app starts
 * itself.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Firebase (remote config, messaging, crash reports, installations) from the settings in
        // res/values/firebase_settings.xml. Like Koin, FirebaseApp is global to the process: one left by
        // an earlier application object of the same process is dropped first.
        FirebaseApp.getApps(this).filter { it.applicationContext !== this }.forEach { it.delete() }
        FirebaseApp.initializeApp(this)
        // ML Kit (the OCR screen's text recognition), which its init provider starts on hosts that create
        // the manifest's providers at start; once per process.
        MlKitContext.initializeIfNeeded(this)
        // Koin is global to the process: a host that creates the application again in the same
        // process (Robolectric does, once per test) gets a fresh container.
        stopKoin()
        startKoin {
            // Some types are bound in two modules (CoroutineScopeProvider, AuthenticationTokenProvider,
            // ImageAnalyzer, ...): the module later in the list wins.
            allowOverride(true)
            androidContext(this@App)
            modules(koinModules())
        }
        // The shared lists' row templates and the app's own Compose renderers for some of them.
        bootstrapRowTemplates()
        bootstrapComposeRowRenderers()
        AppCheckInstaller.install()
        // The deep-link SDK: HomeActivity opens its sessions.
        Branch.getAutoInstance(this, BuildConfig.BRANCH_IO_APP_KEY)
        // The network inspector (returns at once on prod).
        BriroToInstaller.install(this, get<SharedLogger>(), get<LocalStore>())
        // The legacy environment choice into the shared selector. It reads the shared database, so it
        // runs before onCreate returns: nothing is still opening that file once the app has started.
        runBlocking { get<EnvironmentResolver>().resolveIfNeeded() }
        // The feedback SDK (presenterModule binds UrMedallia); nothing waits on its result.
        get<UrMedallia>().init(object : UrMedalliaCallback {
            override fun onSuccess() {}
            override fun onError(error: UrMedalliaError) {}
        })
    }

    companion object {
        /**
         * Every Koin module the app defines whose files are in the build; the others join as theirs come in
         * (di.loginModule under an alias: urshared has a loginModule too).
         */
        fun koinModules(): List<Module> = listOf(
            coroutinesModule,
            sharedAppModule,
            databaseModule,
            networkModule,
            environmentModule,
            applicationModule,
            loggerModule,
            featureFlagsModule,
            regionModule,
            reasonCodeModule,
            leniencyRatesModule,
            personaModule,
            permissionsModule,
            userInfoModule,
            linkAccountModule,
            accountPinsModule,
            pdfModule,
            telematicsModule,
            orsModule,
            vehicleDocumentModule,
            equipmentAccessManagementModule,
            onsiteContactsModule,
            allocationsModule,
            serviceModule,
            dataModule,
            busModule,
            appModule,
            localSharedModule,
            cryptoModule,
            biometricModule,
            onSiteContactModule,
            coreModule,
            transactionsModule,
            extendContractModule,
            pickupRequestModule,
            verifyOrderModule,
            accountsModule,
            presentationModule,
            profileModule,
            dictionariesModule,
            dataExpirationModule,
            editPurchaseOrderModule,
            serviceRequestModule,
            branchesModule,
            ocrModule,
            analyticsModule,
            sharedLoginModule,
            invoicesModule,
            registrationModule,
            invoiceModule,
            appLoginModule,
            settingsModule,
            eamModule,
            presenterModule,
            viewModelModule,
            deeplinkModule,
            uiModule,
            digitalKeysModule,
            digitalKeysAppModule,
            selectAccountUiModule,
            developerSettingsModule,
            downloadAppDataModule,
        )
    }
}
