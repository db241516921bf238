/*
 * Declares one Koin module that tells the dependency container how to build the app's presenters,
 * view models, models, mappers, text providers and helpers, and which interface each concrete
 * class answers for. Each `single` entry is built lazily on its first request and then shared for
 * the life of the container, while each `factory` entry builds a fresh object on every request.
 * Plain `get()` calls resolve constructor parameters by their declared type, so argument order
 * must match each constructor exactly. Named qualifiers separate several definitions of one type.
 * A singleton that receives factory-made objects keeps those first instances for its whole life.
 */
package com.elterel.unitedrentals.koinmodules

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.elterel.unitedrentals.App
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.models.AccountSearchModel
import com.elterel.unitedrentals.base.error.ClientExceptionMessageFactory
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.base.error.ExceptionResourceProvider
import com.elterel.unitedrentals.base.error.GlobalErrorHandler
import com.elterel.unitedrentals.base.error.NetworkChecker
import com.elterel.unitedrentals.branchlocator.LocationPermissionChecker
import com.elterel.unitedrentals.branchlocator.LocationStateReceiver
import com.elterel.unitedrentals.branchlocator.providers.BranchLocatorTextProvider
import com.elterel.unitedrentals.branchlocator.providers.DistanceProvider
import com.elterel.unitedrentals.branchlocator.providers.LocationInfoProvider
import com.elterel.unitedrentals.branchlocator.providers.PlacesProvider
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorModel
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.bus.token.BusSessionExpiredEventNotifier
import com.elterel.unitedrentals.bus.token.SessionExpiredEventBus
import com.elterel.unitedrentals.bus.token.SessionExpiredEventNotifier
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract
import com.elterel.unitedrentals.core.presenters.helpcenter.HelpCenterContract
import com.elterel.unitedrentals.core.presenters.main.HomeContract
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.SiteBottomSheetContract
import com.elterel.unitedrentals.core.presenters.orders.EquipmentMapContract
import com.elterel.unitedrentals.customviews.NavigationButtonsTextProvider
import com.elterel.unitedrentals.dashboard.branches.presenters.SiteBottomSheetPresenter
import com.elterel.unitedrentals.dashboard.helpers.DashboardErrorHandler
import com.elterel.unitedrentals.dashboard.presenters.EquipmentStatePreLoader
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.data.util.FileMapper
import com.elterel.unitedrentals.data.util.MoshiDataParser
import com.elterel.unitedrentals.entities.profile.EmailsDomainProvider
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentFactory
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.equipment.CoroutineScopeProviderImpl
import com.elterel.unitedrentals.equipment.detail.accountingcodes.AccountingCodesDataModel
import com.elterel.unitedrentals.equipment.detail.accountingcodes.AccountingCodesMapper
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewmodel.AccountingCodesViewModel
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoErrorTextProvider
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoModel
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoViewModel
import com.elterel.unitedrentals.equipment.detail.contract.viewmodels.ContractDetailViewModel
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryHistoryFactory
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryHistoryModelFactory
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryStatusModelFactory
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentListItemFactory
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentMapPresenter
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentRatesMapper
import com.elterel.unitedrentals.equipment.detail.presenters.RentalModelDataValidator
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.GpsUsageMapper
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentTextResourceProvider
import com.elterel.unitedrentals.equipment.detail.textprovider.ReservationTextProvider
import com.elterel.unitedrentals.equipment.dialogs.NotValidLinkMessageTextProvider
import com.elterel.unitedrentals.equipment.dialogs.NotValidLinkMessageViewModel
import com.elterel.unitedrentals.equipment.extend.ExtendEquipmentModel
import com.elterel.unitedrentals.equipment.extend.textprovider.ExtendEquipmentTextProvider
import com.elterel.unitedrentals.equipment.filters.contractid.ContractIdFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderedByFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.purchaseorder.PurchaseOrderFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.rentals.RentalNameSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.status.StatusFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.status.textproviders.StatusFilterTextProvider
import com.elterel.unitedrentals.equipment.list.viewmodel.EquipmentFiltersHandler
import com.elterel.unitedrentals.equipment.onsitecontact.models.OnsiteContactListModel
import com.elterel.unitedrentals.equipment.onsitecontact.providers.OnsiteContactTextProvider
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactEnterViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.equipment.pdf.PdfModel
import com.elterel.unitedrentals.equipment.presenters.EquipmentTextProvider
import com.elterel.unitedrentals.equipment.presenters.ExtendEquipmentListItemMapper
import com.elterel.unitedrentals.equipment.presenters.FilterHelper
import com.elterel.unitedrentals.equipment.presenters.FilterHelperImpl
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsMapper
import com.elterel.unitedrentals.equipment.quickactionsscreen.ActionsFactory
import com.elterel.unitedrentals.equipment.quickactionsscreen.ActionsFactoryImpl
import com.elterel.unitedrentals.equipment.quickactionsscreen.ActionsProvider
import com.elterel.unitedrentals.equipment.quickactionsscreen.ActionsProviderImpl
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsScreenClickHandler
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsScreenClickHandlerImpl
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.helpers.PdfErrorTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.contacts.PickupChooseContactViewModel
import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.helpers.RequestPickupErrorParser
import com.elterel.unitedrentals.equipment.requestpickup.mappers.PickupRequestMapper
import com.elterel.unitedrentals.equipment.requestpickup.models.RequestPickupActivityModel
import com.elterel.unitedrentals.equipment.requestpickup.models.RequestPickupErrorMapper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.PickupConfirmationActivityViewModelTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupButtonsTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupErrorsTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupStepsTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.vehicledocuments.TiffBitmapDecoderImpl
import com.elterel.unitedrentals.equipment.vehicledocuments.VehicleDocumentsModel
import com.elterel.unitedrentals.firstsetup.FirstSetupPresenterImpl
import com.elterel.unitedrentals.helpcenter.presenters.HelpCenterPresenterImpl
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelperImpl
import com.elterel.unitedrentals.helpcenter.presenters.UrMedallia
import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.invoices.InvoicesMapper
import com.elterel.unitedrentals.invoices.InvoicesModel
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import com.elterel.unitedrentals.invoices.helpers.AccountsSwitchErrorFactory
import com.elterel.unitedrentals.invoices.helpers.InvoicesErrorParser
import com.elterel.unitedrentals.invoices.helpers.InvoicesListHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesPaymentRulesHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesSelectionRulesHelper
import com.elterel.unitedrentals.invoices.helpers.InvoicesSharingRuleValidator
import com.elterel.unitedrentals.invoices.helpers.PdfLoaderHelper
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.invoices.model.JobsitesModel
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItemFactory
import com.elterel.unitedrentals.invoices.payment.PaymentModel
import com.elterel.unitedrentals.invoices.utils.InvoicesPermissionsAnalyticsHelper
import com.elterel.unitedrentals.login.help.HelpEmailFactory
import com.elterel.unitedrentals.login.help.HelpEmailTextProvider
import com.elterel.unitedrentals.login.help.HelpViewModel
import com.elterel.unitedrentals.login.presenters.ContextErrorMessageTextResource
import com.elterel.unitedrentals.login.presenters.ErrorMessageTextResource
import com.elterel.unitedrentals.login.presenters.LoginErrorMessageFactory
import com.elterel.unitedrentals.login.presenters.OnboardingHelper
import com.elterel.unitedrentals.login.presenters.OnboardingHelperImpl
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.login.shared.CanadianZipTextWatcher
import com.elterel.unitedrentals.login.shared.UpdateAppDialogTextProvider
import com.elterel.unitedrentals.login.shared.UpdateAppDialogViewModel
import com.elterel.unitedrentals.login.shared.UrEmailDomainChecker
import com.elterel.unitedrentals.login.shared.UsZipTextWatcher
import com.elterel.unitedrentals.main.ButtonController
import com.elterel.unitedrentals.main.FilterButtonController
import com.elterel.unitedrentals.main.IntentParser
import com.elterel.unitedrentals.main.presenters.ExpirationModel
import com.elterel.unitedrentals.main.presenters.HomePresenter
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.maintenance.AppUpdateVersionChecker
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.maintenance.MaintenanceBus
import com.elterel.unitedrentals.maintenance.MaintenanceRunnable
import com.elterel.unitedrentals.maintenance.NotificationPermissionChecker
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.maintenance.RemoteConfigPresenter
import com.elterel.unitedrentals.ocr.helpers.ImageAnalyzer
import com.elterel.unitedrentals.ocr.helpers.ProcessCameraProviderHelper
import com.elterel.unitedrentals.ocr.model.OcrModel
import com.elterel.unitedrentals.ocr.viewmodel.OcrViewModel
import com.elterel.unitedrentals.ors.ORSModel
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItemsMapper
import com.elterel.unitedrentals.settings.viewmodels.SettingsModel
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.CameraUtil
import com.elterel.unitedrentals.util.ContextNetworkChecker
import com.elterel.unitedrentals.util.FirebaseInstallationWrapper
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.MapLinkBuilderImpl
import com.elterel.unitedrentals.util.ParallelTaskExecutor
import com.elterel.unitedrentals.util.PdfRendererHelper
import com.elterel.unitedrentals.util.ResourcesProvider
import com.elterel.unitedrentals.util.analytics.AirshipHelper
import com.elterel.unitedrentals.util.analytics.URAirshipHelper
import com.elterel.unitedrentals.util.config.ConfigService
import com.elterel.unitedrentals.util.config.DalTokenProvider
import com.elterel.unitedrentals.util.config.FirebaseRemoteConfigService
import com.elterel.unitedrentals.util.config.UrEmailsDomainProvider
import com.elterel.unitedrentals.util.meta.ContextMetaLoader
import com.elterel.unitedrentals.util.meta.MetaKeyProvider
import com.elterel.unitedrentals.util.meta.MetaLoader
import com.elterel.unitedrentals.util.meta.UrMetaKeyProvider
import com.elterel.unitedrentals.util.timer.BranchZoneTimeProviderImpl
import com.elterel.unitedrentals.util.timer.InvoiceTimer
import com.elterel.unitedrentals.util.timer.SystemTimeProvider
import com.elterel.unitedrentals.util.timer.SystemTimeTimer
import com.elterel.unitedrentals.util.timer.Timer
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.DiacriticalMarksTextValidator
import com.elterel.unitedrentals.util.validator.EmailPatternTextValidator
import com.elterel.unitedrentals.util.validator.ExcludeUrEmployeeTextValidator
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import com.elterel.unitedrentals.util.validator.PhoneTextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val presenterModule = module {

    // Being a single, every consumer that asks for a SessionExpiredEventNotifier shares one
    // notifier, and that notifier wraps whatever SessionExpiredEventBus the container resolves on
    // first request.
    single<SessionExpiredEventNotifier> { BusSessionExpiredEventNotifier(get<SessionExpiredEventBus>()) }

    // androidContext() only works when Koin was started with an Android context and throws
    // otherwise. As a single, the remote config service and its LocalStore are resolved once, so
    // all consumers read through the same ConfigService instance.
    single<ConfigService> { FirebaseRemoteConfigService(get<FirebaseRemoteConfig>(), get<LocalStore>(), androidContext()) }

    // A factory, so each consumer gets its own CoroutineScopeProviderImpl rather than sharing one;
    // a singleton that takes this provider keeps the one it got at creation.
    factory<CoroutineScopeProvider> { CoroutineScopeProviderImpl() }

    // Each MaintenanceRunnable is new but shares the singleton ConfigService, while its DataParser
    // is a fresh object because DataParser is registered as a factory below.
    factory<MaintenanceRunnable> { MaintenanceRunnable(get<MaintenanceBus>(), get<ConfigService>(), get<DataParser>()) }

    single { IntentParser() }

    // Bound to the EmailsDomainProvider interface, so any constructor that declares that interface
    // receives a new UrEmailsDomainProvider built on the shared ConfigService.
    factory<EmailsDomainProvider> { UrEmailsDomainProvider(get<ConfigService>(), get<DataParser>()) }

    // Every DataParser request also constructs a new MoshiDataParser to wrap, so no parser state
    // is shared between consumers.
    factory { DataParser(MoshiDataParser()) }

    // A factory, so each timer and other consumer gets its own SystemTimeProvider when it is
    // built.
    factory<TimeProvider> { SystemTimeProvider() }

    // The zoned time provider is shared app-wide and depends on AppDateFormatter being resolvable
    // when it is first requested.
    single<ZonedTimeProvider> { BranchZoneTimeProviderImpl(get<AppDateFormatter>()) }

    // Both Timer definitions carry a qualifier, so a bare get<Timer>() finds neither; callers must
    // ask with named("SYSTEM_TIMER") or named("INVOICES_TIMER") to pick one.
    single<Timer>(named("SYSTEM_TIMER")) { SystemTimeTimer(get<TimeProvider>()) }

    // Shares the same TimeProvider type as the system timer but receives a separate instance,
    // since TimeProvider is a factory.
    single<Timer>(named("INVOICES_TIMER")) { InvoiceTimer(get<TimeProvider>()) }

    // The main presenter is a single, so all screens that ask for MainContract.Presenter see the
    // same instance and the same thirty-one collaborators it resolved on first request, including
    // any factory-built ones.
    single<MainContract.Presenter> {
        // All thirty-one parameters resolve by type except the twelfth, which must be the Timer
        // qualified as SYSTEM_TIMER; reordering the constructor parameters without updating this
        // list changes which dependency lands where or makes resolution fail.
        MainPresenter(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("SYSTEM_TIMER")),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    factory { App() }

    // Shared single, so every caller works with one FilterHelperImpl and thus the one FilterStore
    // it was given.
    single<FilterHelper> {
        FilterHelperImpl(get<FilterStore>())
    }

    factory { ExceptionResourceProvider(get()) }

    factory { ClientExceptionMessageFactory(get()) }

    // Bound to the ErrorHandler interface as a factory, so each consumer gets a new
    // GlobalErrorHandler with its four dependencies resolved at that moment.
    factory<ErrorHandler> {
        GlobalErrorHandler(get(), get(), get(), get())
    }

    // NetworkChecker consumers receive a ContextNetworkChecker built around whatever single
    // dependency the container resolves for its constructor.
    factory<NetworkChecker> { ContextNetworkChecker(get()) }

    // One FilterButtonController is shared by every consumer of ButtonController, so state held by
    // the controller is seen by all of them.
    single<ButtonController> { FilterButtonController() }

    // A new help-center presenter is built on each request from seven dependencies resolved by
    // constructor type.
    factory<HelpCenterContract.Presenter> {
        HelpCenterPresenterImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Equipment list item, text, GPS usage, delivery status, validation and rates helpers are all
    // factories, so each screen gets its own copies wired from the container.
    factory {
        EquipmentListItemFactory(get(), get(), get(), get(), get())
    }
    factory { EquipmentTextResourceProvider(get()) }
    factory { GpsUsageMapper(get(), get(), get()) }
    factory { DeliveryHistoryFactory() }
    factory {
        DeliveryStatusModelFactory(get(), get(), get(), get())
    }
    factory { RentalModelDataValidator(get()) }
    factory { EquipmentRatesMapper(get()) }
    factory { LoginErrorMessageFactory(get()) }
    // Any constructor that declares ErrorMessageTextResource receives a new
    // ContextErrorMessageTextResource.
    factory<ErrorMessageTextResource> { ContextErrorMessageTextResource(get()) }
    factory { HelpEmailTextProvider(get()) }
    // HelpEmailFactory takes six dependencies and HelpViewModel five, all resolved by type; both
    // are fresh per request.
    factory { HelpEmailFactory(get(), get(), get(), get(), get(), get()) }
    factory { HelpViewModel(get(), get(), get(), get(), get()) }

    factory<ExpirationModel> {
        ExpirationModel(
            get(),
            get()
        )
    }
    // The first-setup presenter is rebuilt on every request from nine type-resolved dependencies.
    factory<FirstSetupContract.Presenter> {
        FirstSetupPresenterImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<HomeContract.Presenter> { HomePresenter(get(), get(), get(), get(), get()) }

    factory<OnboardingHelper> { OnboardingHelperImpl(get()) }

    // The permission checker, location info provider and location state receiver are singles, so
    // all branch-locator screens share one instance of each.
    single { LocationPermissionChecker(get()) }
    single { LocationInfoProvider(get(), get()) }
    single { LocationStateReceiver(get()) }

    // Each dashboard screen gets its own DashboardErrorHandler with four type-resolved
    // dependencies.
    factory {
        DashboardErrorHandler(
            get(),
            get(),
            get(),
            get()
        )
    }

    factory { BranchLocatorTextProvider(get()) }
    factory { BranchLocatorModel(get(), get()) }
    factory { SettingsModel(get(), get()) }
    // PlacesProvider is shared, unlike the surrounding branch-locator factories, so the same
    // instance serves every request.
    single { PlacesProvider(get(), get()) }
    factory { DistanceProvider(get()) }
    // Each branch locator view model is new, with ten collaborators resolved by type, some of them
    // the shared location singles above.
    factory { BranchLocatorViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { NotValidLinkMessageTextProvider(get()) }
    factory { NotValidLinkMessageViewModel(get()) }
    factory { EquipmentTextProvider(get()) }
    factory { EquipmentFiltersHandler(get(), get()) }
    factory { QuickActionsMapper(get(), get(), get(), get(), get(), get(), get()) }
    factory { ReservationTextProvider(get()) }
    // Registered under its own type, so asking for PdfErrorTextProvider yields a new instance each
    // time.
    factory<PdfErrorTextProvider> { PdfErrorTextProvider(get()) }
    factory { AppEnvironment(get(), get())}
    // The FileMapper is constructed inline rather than requested, so each PdfModel owns its own
    // mapper.
    factory { PdfModel(FileMapper(get()), get(), get())}

    factory<ExtendEquipmentListItemMapper> {
        ExtendEquipmentListItemMapper()
    }

    // Account search and each filter selector view model are factories, so every filter screen
    // starts from freshly built objects.
    factory { AccountSearchModel(get(), get(), get()) }
    factory { JobsiteFilterSelectorViewModel(get()) }
    factory { StatusFilterTextProvider(get()) }
    factory { ContractIdFilterSelectorViewModel(get()) }
    factory { StatusFilterSelectorViewModel(get(), get()) }
    factory { RentalNameSelectorViewModel(get()) }
    factory { OrderedByFilterSelectorViewModel(get()) }
    factory { PurchaseOrderFilterSelectorViewModel(get()) }
    // Each consumer gets its own CompositeDisposable, so disposing one never clears subscriptions
    // held by another.
    factory { CompositeDisposable() }

    factory<SiteBottomSheetContract.Presenter> {
        SiteBottomSheetPresenter()
    }

    // A new contract detail view model per request, wired from nine type-resolved dependencies.
    factory { ContractDetailViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { AccountingCodesMapper(get()) }
    // Accounting-codes mapper, data model and view model are all fresh per request, so none share
    // state between screens.
    factory { AccountingCodesDataModel(get(), get()) }
    factory { AccountingCodesViewModel(get(), get(), get()) }
    // MedalliaHelper consumers receive a new MedalliaHelperImpl built from six dependencies
    // resolved by type.
    factory<MedalliaHelper> {
        MedalliaHelperImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<EquipmentMapContract.Presenter> {
        EquipmentMapPresenter()
    }
    factory { EditPoModel(get(), get()) }
    // EditPoErrorTextProvider is constructed inline rather than registered, so it is only
    // reachable through the view model; the remaining seven parameters resolve by type.
    factory { EditPoViewModel(get(), EditPoErrorTextProvider(get()), get(), get(), get(), get(), get(), get()) }
    factory<MetaLoader> { ContextMetaLoader(get()) }
    factory<MetaKeyProvider> { UrMetaKeyProvider() }
    // One MapLinkBuilderImpl is shared app-wide, holding the two dependencies it got when first
    // requested.
    single<MapLinkBuilder> { MapLinkBuilderImpl(get(), get()) }
    factory { DeliveryHistoryModelFactory(get(), get(), get()) }
    factory {
        EquipmentStatePreLoader(get())
    }
    // The quick-actions provider, factory and click handler are bound to their interfaces, so
    // QuickActionsViewModel and other consumers receive the Impl classes without naming them.
    factory<ActionsProvider> { ActionsProviderImpl(get()) }
    factory<ActionsFactory> {
        ActionsFactoryImpl(
            get(),
            get()
        )
    }
    factory<QuickActionsScreenClickHandler> {
        QuickActionsScreenClickHandlerImpl(
            get(),
            get()
        )
    }
    // Fifteen collaborators resolved by type; each request yields a new view model with new
    // instances of any factory-scoped dependencies.
    factory { QuickActionsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<PdfRendererHelper> { PdfRendererHelper() }
    // Onsite contact list model, list view model and pickup contact chooser are fresh per request.
    factory { OnsiteContactListModel(get(), get(), get()) }
    factory { OnsiteContactListViewModel(get(), get(), get(), get()) }
    factory { PickupChooseContactViewModel(get(), get()) }
    factory { OnsiteContactTextProvider(get()) }
    // Builds the contact entry view model with four validator chains created inline rather than
    // through the container. Each ResourcesProvider(get()).getString(...) call runs when the view
    // model is built, so the error texts are fixed at that moment. The first two chains are
    // identical: required, at most 20 characters, then the diacritical-marks check. The third
    // checks phone input through the region configuration manager, and the fourth checks the email
    // pattern and then excludes employee domains. These four are positional, so they must stay in
    // the order the constructor expects.
    factory {
        OnsiteContactEnterViewModel(
            get(),
            ChainTextValidator(
                NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_required_field)),
                LengthTextValidator(
                    maxLength = 20,
                    maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                ),
                DiacriticalMarksTextValidator(
                    ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                    PatternProvider()
                ),
                initialResult = ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_required_field)),
                LengthTextValidator(
                    maxLength = 20,
                    maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                ),
                DiacriticalMarksTextValidator(
                    ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                    PatternProvider()
                ),
                initialResult = ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                PhoneTextValidator(
                    ResourcesProvider(get()).getString(R.string.validator_exact_phone_number_length),
                    ResourcesProvider(get()).getString(R.string.invalid_phone_error_simple),
                    regionConfigurationManager = get()
                ),
                initialResult = ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                EmailPatternTextValidator(
                    ResourcesProvider(get()).getString(R.string.error_invalid_email),
                    PatternProvider(),
                    true
                ),
                ExcludeUrEmployeeTextValidator(
                    ResourcesProvider(get()).getString(R.string.ur_email_not_available),
                    UrEmailDomainChecker(get()),
                    ValidatorResult.Uninitialized
                )
            ),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // The remote config presenter is new per request and needs fourteen dependencies resolved by
    // type.
    factory<RemoteConfigContract.Presenter> { RemoteConfigPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    // Any AuthenticationTokenProvider consumer receives a new DalTokenProvider built from four
    // type-resolved dependencies.
    factory<AuthenticationTokenProvider> { DalTokenProvider(get(), get(), get(), get()) }

    factory { UpdateAppDialogTextProvider(get()) }
    // The update dialog view model gets a fresh dependency each time it is built.
    factory { UpdateAppDialogViewModel(get()) }

    factory { AppUpdateVersionChecker() }

    single { UrMedallia(get(), "YOUR_MEDALLIA_API_TOKEN") }

    // A single AirshipHelper is shared by all callers.
    single<AirshipHelper> { URAirshipHelper() }

    // Each CameraUtil is new and built from one dependency resolved by type.
    factory { CameraUtil(get()) }

    factory { RateCalendarListItemsMapper() }

    factory<RequestPickupErrorMapper> { RequestPickupErrorMapper() }
    // Request-pickup model, request mapper and date-time selection are fresh per request, each
    // with its dependencies resolved by type.
    factory<RequestPickupActivityModel> {
        RequestPickupActivityModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<PickupRequestMapper> {
        PickupRequestMapper(
            get(),
            get()
        )
    }

    factory<PickupDateTimeSelection> { PickupDateTimeSelection(get(), get()) }

    // RequestPickupTextProvider is registered twice, once for the RequestPickupStepsTextProvider
    // interface and once for its own type; these are separate factories, so asking for either type
    // builds a new object.
    factory<RequestPickupStepsTextProvider> { RequestPickupTextProvider(get()) }
    factory { RequestPickupTextProvider(get()) }

    factory<ExtendEquipmentTextProvider> { ExtendEquipmentTextProvider(get()) }

    // Any consumer that declares NavigationButtonsTextProvider receives the request-pickup button
    // texts.
    factory<NavigationButtonsTextProvider> { RequestPickupButtonsTextProvider(get()) }

    factory { PickupConfirmationActivityViewModelTextProvider(get()) }

    // Both zip watchers are factories, so each text field can attach its own watcher instance.
    factory { UsZipTextWatcher() }
    factory { CanadianZipTextWatcher() }

    factory { InvoicesMapper(get(), get(), get()) }
    factory { InvoicesSelectionRulesHelper() }
    factory { InvoicesPaymentRulesHelper() }
    // InvoicesModel and ORSModel are singles, so every invoice screen shares the same model
    // instances and any state they hold.
    single { InvoicesModel(get(), get(), get(), get(), get()) }
    single { ORSModel(get(), get(), get()) }
    factory {
        // The third and fourth arguments resolve only against definitions registered under the
        // exact names achPaymentComponentStatus and ccPaymentComponentStatus; an unqualified
        // definition of the same type would not match. PaymentFactory is built inline, and the
        // rest resolve by type.
        PaymentModel(get(), PaymentFactory(), get(named("achPaymentComponentStatus")), get(named("ccPaymentComponentStatus")), get(), get(), get(), get(), get(), get(), get(), get())
    }
    factory { InvoicesTextProvider(get()) }
    // AccountsModel is a single, so the AccountsSwitchErrorFactory built inline here is created
    // once and kept for the model's whole life.
    single {
        AccountsModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            AccountsSwitchErrorFactory(get(), get(), get()),
            get(),
            get(),
            get()
        )
    }
    // The executor, file mapper and PDF renderer helper are constructed directly for each loader,
    // so they are not shared with the PdfRendererHelper factory registered above.
    factory {
        PdfLoaderHelper(
            ParallelTaskExecutor(get()),
            FileMapper(get()),
            PdfRendererHelper(),
            get(),
            get(),
            get()
        )
    }
    factory { PaymentMethodListItemFactory(get()) }
    // Each BaseAlertHelper is built fresh from two type-resolved dependencies.
    factory { BaseAlertHelper(get(), get()) }
    // Invoice list and sharing-rule helpers are singles shared by all invoice screens.
    single { InvoicesListHelper() }
    single { InvoicesSharingRuleValidator() }

    // Each parser gets its own text provider built inline, independent of the registered
    // text-provider factories.
    factory {
        RequestPickupErrorParser(
            RequestPickupErrorsTextProvider(get()),
            get()
        )
    }
    factory {
        InvoicesErrorParser(
            InvoicesTextProvider(get()),
            get()
        )
    }
    // The analytics helper is new per request and needs four dependencies resolved by type.
    factory {
        InvoicesPermissionsAnalyticsHelper(
            get(),
            get(),
            get(),
            get()
        )
    }
    // Each extend-equipment model is built fresh from six type-resolved dependencies.
    factory {
        ExtendEquipmentModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory { FirebaseInstallationWrapper() }
    // One NotificationPermissionChecker is shared by every consumer.
    single { NotificationPermissionChecker() }

    // The analyzer is a single wrapping an ML Kit Latin text recognizer client created with
    // default options, so that recognizer client is created once and reused.
    single { ImageAnalyzer(TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)) }
    factory { ProcessCameraProviderHelper() }

    single { ImageAnalyzer(TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)) }
    factory { ProcessCameraProviderHelper() }

    // The OCR model and view model are factories; the view model takes seven dependencies resolved
    // by type, which can include the shared analyzer.
    factory { OcrModel(get()) }

    factory { OcrViewModel(get(), get(), get(), get(), get(), get(), get()) }

    // As a single, the checker keeps the four dependencies it received on first request for its
    // whole life.
    single {
        FeatureAvailabilityChecker(get(), get(), get(), get())
    }

    // A single, so the checker keeps one CoroutineScopeProvider for its whole life even though
    // that provider is registered as a factory.
    single {
        AccessRestrictedChecker(get(), get<CoroutineScopeProvider>())
    }

    // Each JobsitesModel is new and built from one type-resolved dependency.
    factory {
        JobsitesModel(get())
    }
    // The FileMapper and the TIFF bitmap decoder are constructed inline, so each vehicle documents
    // model owns its own instances; the other three parameters resolve by type.
    factory { VehicleDocumentsModel(get(), FileMapper(get()), get(), get(), TiffBitmapDecoderImpl()) }
}
