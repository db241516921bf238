/*
 * Registers in one Koin module the constructors for the app's screen-level classes and the helpers
 * they need: request pickup, marketplace, invoices and payment, request service, equipment
 * extension, telematics, light tower, dashboard and briefing. Each entry chooses a lifetime.
 * factory builds a new object on every resolution, single and singleOf keep one object for the
 * whole Koin context, and viewModel and viewModelOf go through Koin's Android view model support.
 * Constructor arguments come from three places: get(), which resolves by the parameter type at
 * that position; params.get(), which reads values the caller passes; and objects built right in
 * the lambda, such as text validators and error factories. A definition runs only when it is first
 * resolved, so the order of entries here does not matter, and a missing dependency surfaces only
 * when the class that needs it is first requested.
 */
package com.elterel.unitedrentals.koinmodules

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.core.usecases.orders.OrderInteractor
import com.elterel.unitedrentals.dashboard.newdashbo.EditDashboardViewModel
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.equipment.detail.DefaultErrorFactory
import com.elterel.unitedrentals.equipment.detail.model.RentalModel
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryHistoryViewModel
import com.elterel.unitedrentals.equipment.detail.ratecalendar.viewmodel.RateCalendarViewModel
import com.elterel.unitedrentals.equipment.detail.telematics.TelematicsViewModel
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.AlertsViewModel
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.mappers.EquipmentAlertsMapper
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.textproviders.EquipmentAlertsTextProvider
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.TelematicsDataModel
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.TelematicsListItemFactory
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.UsagesAverageFactory
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentUsageTextProvider
import com.elterel.unitedrentals.equipment.detail.textprovider.TelematicsTextProvider
import com.elterel.unitedrentals.equipment.detail.viewmodel.RentalViewModel
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationDetailsViewModel
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel
import com.elterel.unitedrentals.equipment.detail.viewmodel.VerifyReservationViewModel
import com.elterel.unitedrentals.equipment.extend.viewmodel.ExtendEquipmentConfirmationViewModel
import com.elterel.unitedrentals.equipment.extend.viewmodel.ExtendEquipmentSetupViewModel
import com.elterel.unitedrentals.equipment.lighttower.model.LightTowerControlModel
import com.elterel.unitedrentals.equipment.lighttower.stateprovider.LightTowerControlStateProvider
import com.elterel.unitedrentals.equipment.lighttower.viewmodel.LightTowerViewModel
import com.elterel.unitedrentals.equipment.list.viewmodel.EquipmentListViewModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionModel
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyModel
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyRatesManager
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyViewModel
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.navigation.RequestPickupNavigationHelper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.CostIncreaseTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.CostIncreaseViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.helpers.PaymentErrorFactory
import com.elterel.unitedrentals.invoices.helpers.PaymentMethodsErrorFactory
import com.elterel.unitedrentals.invoices.helpers.SurchargeErrorFactory
import com.elterel.unitedrentals.invoices.helpers.ValidationTextProvider
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.AchCreationFieldsFactory
import com.elterel.unitedrentals.invoices.payment.AchCreator
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.payment.errors.CreateAchErrorFactory
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.login.shared.AccessRestrictedViewModel
import com.elterel.unitedrentals.orders.OrderInteractorImpl
import com.elterel.unitedrentals.ors.OrsMarketplaceUrlClassifier
import com.elterel.unitedrentals.ors.RentMarketplaceSession
import com.elterel.unitedrentals.ors.RentMarketplaceViewModel
import com.elterel.unitedrentals.ors.errors.ORSErrorFactory
import com.elterel.unitedrentals.ors.errors.OrsErrorParser
import com.elterel.unitedrentals.ors.textproviders.ORSTextProvider
import com.elterel.unitedrentals.requestservice.RequestServiceErrorFactory
import com.elterel.unitedrentals.requestservice.models.RequestServiceModel
import com.elterel.unitedrentals.requestservice.models.mapper.RequestServiceViewDataMapper
import com.elterel.unitedrentals.requestservice.navigation.SelectServiceContactNavigator
import com.elterel.unitedrentals.requestservice.textproviders.RequestServiceTextProvider
import com.elterel.unitedrentals.requestservice.viewmodels.EquipmentLocationViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.IssueSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.PhotoSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep1ViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep2ViewModel
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingEquipmentsViewModel
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingInvoicesViewModel
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingViewModel
import com.elterel.unitedrentals.util.DebounceClickHelper
import com.elterel.unitedrentals.util.ResourcesProvider
import com.elterel.unitedrentals.util.mappers.DeliveryStatusMapper
import com.elterel.unitedrentals.util.mappers.TransactionMapper
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.DiacriticalMarksTextValidator
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult
import com.elterel.unitedrentals.util.validator.ZipCaTextValidator
import com.elterel.unitedrentals.util.validator.ZipUsTextValidator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * module { } only collects definitions; nothing is constructed until the module is loaded into
 * Koin and one of its types is requested.
 */
val viewModelModule = module {
    // The mapper takes no constructor arguments, so resolving it needs nothing from the graph, and
    // each requester receives its own instance.
    factory { DeliveryStatusMapper() }
    // Each of the five get() calls is typed by the TransactionMapper constructor parameter in that
    // position, so each resolves from whichever definition provides that type.
    factory { TransactionMapper(get(), get(), get(), get(), get()) }
    // The interactor is registered under the OrderInteractor interface type rather than
    // OrderInteractorImpl, so consumers must ask for OrderInteractor; a request for the
    // implementation class finds no definition in this module.
    factory<OrderInteractor> {
        // Only the last argument is looked up by the qualifier named("INVOICES_TIMER") as well as
        // by type, so it needs a definition registered under exactly that name; without one,
        // building the interactor fails at resolution time. The other six arguments resolve by
        // type alone.
        OrderInteractorImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("INVOICES_TIMER"))
        )
    }

    // Request pickup
    factory { RequestPickupNavigationHelper(get()) }
    // factory, so each consumer gets its own manager; its single dependency resolves by type.
    factory { LeniencyRatesManager(get()) }
    // The three dependencies are resolved by type on every request, and no helper instance is
    // shared between consumers through this definition.
    factory { SelectedItemsHelper(get(), get(), get()) }
    factory {
        // Declared with factory rather than viewModel, so Koin hands out a new instance on every
        // resolution; all ten arguments come from the graph and none comes from the caller.
        RequestPickupActivityViewModel(
            get(),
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
    // The third and fourth arguments come from params.get(), that is, from the parameters the
    // caller supplies when requesting this view model. A request that passes no parameters, or
    // values of other types, cannot build it. The remaining four arguments resolve by type.
    viewModel { params ->
        RequestPickupChooseDateViewModel(
            get(),
            get(),
            params.get(),
            params.get(),
            get(),
            get()
        )
    }

    // A new text provider is built per resolution from one type-resolved dependency.
    factory { ORSTextProvider(get()) }

    // factory(qualifier = null) registers exactly as a plain factory does, so ORSErrorFactory is
    // found by ordinary type lookup.
    factory(qualifier = null) {
        ORSErrorFactory(
            get(),
            get(),
            get()
        )
    }

    // The parser's two dependencies resolve by type, and a new parser is built on each request.
    factory { OrsErrorParser(get(), get()) }

    // Most of the text validators share the type ChainTextValidator, so the compiler cannot catch
    // two of them being swapped; their position in this list is the only thing that ties each rule
    // to a field. In order, the list passes: a chain with no empty check and a limit of 30, a
    // required chain with 30, a chain with no empty check and 30, a required chain with 20, a lone
    // NonEmptyTextValidator, the US zip chain, the Canadian zip chain, and four chains with no
    // empty check capped at 1000. Both zip chains give their empty check the zip error text, so an
    // empty code shows the same message as a malformed one. Every message is read through a fresh
    // ResourcesProvider while the view model is built, so the texts are fixed at that moment. The
    // caller's two parameters fill positions fifteen and sixteen.
    viewModel { params ->
        RequestPickupSubmitSingleItemViewModel(
            get(),
            get(),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_required_field)),
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_required_field)),
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 20,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            NonEmptyTextValidator(
                ResourcesProvider(get()).getString(R.string.validator_required_field),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_usa_zip_code_error_text)),
                    ZipUsTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_usa_zip_code_error_text),
                        PatternProvider()
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_canada_zip_code_error_text)),
                    ZipCaTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_canada_zip_code_error_text),
                        PatternProvider()
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            get(),
            params.get(),
            params.get(),
            get(),
            get()
        )
    }

    // The arguments match the single-item view model above validator for validator: limits of 30,
    // 30, 30 and 20, the lone required check, the US and Canadian zip chains, and four chains
    // capped at 1000. This list is built by its own block, though, so changing a limit in one list
    // leaves the other unchanged. The required chains again start as
    // ValidatorResult.Uninitialized, and the caller's two parameters again sit in positions
    // fifteen and sixteen.
    viewModel { params ->
        RequestPickupSubmitMultipleItemsViewModel(
            get(),
            get(),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_required_field)),
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_required_field)),
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 20,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            NonEmptyTextValidator(
                ResourcesProvider(get()).getString(R.string.validator_required_field),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_usa_zip_code_error_text)),
                    ZipUsTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_usa_zip_code_error_text),
                        PatternProvider()
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_canada_zip_code_error_text)),
                    ZipCaTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_canada_zip_code_error_text),
                        PatternProvider()
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 1000,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            get(),
            params.get(),
            params.get(),
            get(),
            get()
        )
    }

    factory {
        // factory, so a new instance is built per request; both arguments resolve by type.
        RequestPickupConfirmationViewModel(
            get(),
            get()
        )
    }

    factory {
        // CostIncreaseTextProvider is constructed inline and is not registered in this module, so
        // it reaches no other class through get(). Each CostIncreaseViewModel gets its own
        // provider.
        CostIncreaseViewModel(
            CostIncreaseTextProvider(
                get()
            )
        )
    }

    // The first argument resolves by type; the second must be supplied by the caller as a
    // parameter when this view model is requested.
    viewModel { params ->
        RequestPickupChooseItemViewModel(
            get(),
            params.get()
        )
    }

    single {
        // single: one session is created on first resolution and returned to every later requester
        // for as long as the Koin context lives, so anything it holds is shared by every class
        // that injects it.
        RentMarketplaceSession(
            get(),
            get(),
            get(),
            get()
        )
    }

    // singleOf with a constructor reference fills every constructor parameter through get(). A new
    // constructor parameter therefore needs no change here, provided its type can be resolved. One
    // classifier is shared by all requesters.
    singleOf(::OrsMarketplaceUrlClassifier)

    // A view model entry without params, so nothing is read from the caller.
    viewModel {
        // Of the twenty arguments, only the sixth is built here: a DebounceClickHelper given one
        // graph dependency and the fixed value 200L. It is new for each view model instance, not
        // shared. Every other argument resolves by its parameter type.
        NativeInvoicesViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            DebounceClickHelper(get(), 200L),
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
            get()
        )
    }
    // SurchargeErrorFactory is built inline from three type-resolved dependencies. It cannot be
    // obtained through get() from this module, and each SurchargeViewModel receives a separate
    // one.
    factory { SurchargeViewModel(get(), SurchargeErrorFactory(get(), get(), get()), get()) }

    // Unlike the inline error factories around it, this one is registered, so any class may inject
    // CreateAchErrorFactory by type.
    factory { CreateAchErrorFactory(get(), get(), get()) }

    // A new provider is built per request; its one dependency resolves by type.
    factory { ValidationTextProvider(get()) }

    // Also registered, so classes resolved later, such as AchCreator, can receive it by type if
    // their constructors ask for it.
    factory { AchCreationFieldsFactory(get()) }

    factory {
        // All six constructor arguments resolve by type; a new creator is built on each request.
        AchCreator(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        // The sixth and seventh arguments are error factories constructed inline, four and three
        // dependencies respectively, so each PaymentViewModel gets private instances of them. The
        // nine other arguments resolve by parameter type.
        PaymentViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            PaymentErrorFactory(
                get(),
                get(),
                get(),
                get()
            ),
            PaymentMethodsErrorFactory(
                get(), get(),
                get()
            ),
            get(),
            get(),
            get(),
            get()
        )
    }

    // A new navigation view model is built per request from two type-resolved dependencies.
    factory { NavigationViewModel(get(), get()) }

    factory {
        // RequestServiceModel is a factory, so every class that injects it receives a separate
        // instance; two request service view models do not share one model through Koin.
        RequestServiceModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    factory {
        // Built with a single type-resolved dependency, anew on each request.
        RequestServiceTextProvider(
            get()
        )
    }

    // As with ORSErrorFactory, qualifier = null is the same as giving no qualifier.
    factory(qualifier = null) { ErrorTextProvider(get()) }
    // The parser's two dependencies resolve by type, and the parser is then available to the error
    // factories below.
    factory(qualifier = null) { BaseErrorParser(get(), get()) }

    factory(qualifier = null) {
        // Again registered with an explicit null qualifier, so it is found by type alone.
        RequestServiceErrorFactory(
            get(), // alert helper
            get(), // error handler
            get()  // error parser
        )

    }
    // Three type-resolved dependencies; a new factory on every request.
    factory { DefaultErrorFactory(get(), get(), get()) }
    // Built the same way, with three type-resolved dependencies and a fresh mapper each time.
    factory { KmpErrorMapper(get(), get(), get()) }
    factory {
        // All five arguments resolve by type, and nothing is taken from the caller.
        RequestServiceDetailsViewModel(get(), get(), get(), get(), get())
    }
    factory {
        // Because RequestServiceModel above is a factory, the model this view model receives
        // belongs to it alone and is not shared with other request service screens.
        IssueSelectorViewModel(
            get(), // request service model
            get(), // error handler
            get()  // request service text provider
        )
    }
    factory {
        // A new view model is built per request; each of its three dependencies resolves by type.
        PhotoSelectorViewModel(
            get(), // camera util
            get(), // coroutine scope provider
            get()  // request service text provider
        )
    }
    // Two type-resolved dependencies, and a new navigator on each request.
    factory { SelectServiceContactNavigator(get(), get()) }
    // Takes one dependency resolved by type.
    factory { RequestServiceStep1ViewModel(get()) }

    factory {
        // factory with six type-resolved dependencies, so each resolution yields a fresh setup
        // view model.
        ExtendEquipmentSetupViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        // Both arguments resolve by type, and a new instance is built per request.
        ExtendEquipmentConfirmationViewModel(
            get(),
            get()
        )
    }

    factory {
        // All eleven arguments come from the graph by type; none is supplied by the caller.
        RequestServiceStep2ViewModel(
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
            get()
        )
    }

    factory {
        // The five validators follow the address part of the pickup lists, but here the first
        // field is required. In order: a required chain with a limit of 30, a chain with no empty
        // check and 30, a required chain with 20, the required US zip chain, and the required
        // Canadian zip chain. Each chain with an empty check starts as
        // ValidatorResult.Uninitialized, while the one chain without it relies on the
        // constructor's default. As in the pickup lists, every argument has the same type, so only
        // the order binds each rule to its field.
        EquipmentLocationViewModel(
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_required_field)
                    ),
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                )
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_required_field)
                    ),
                    DiacriticalMarksTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_disallowed_regex_text),
                        PatternProvider()
                    ),
                    LengthTextValidator(
                        maxLength = 20,
                        maxLengthErrorText = ResourcesProvider(get()).getString(R.string.text_field_max_chars)
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(ResourcesProvider(get()).getString(R.string.validator_usa_zip_code_error_text)),
                    ZipUsTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_usa_zip_code_error_text),
                        PatternProvider()
                    )
                ),
                ValidatorResult.Uninitialized
            ),
            ChainTextValidator(
                arrayOf(
                    NonEmptyTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_canada_zip_code_error_text)
                    ),
                    ZipCaTextValidator(
                        ResourcesProvider(get()).getString(R.string.validator_canada_zip_code_error_text),
                        PatternProvider()
                    )
                ),
                ValidatorResult.Uninitialized
            )
        )
    }

    factory {
        // A new provider is built per request from one type-resolved dependency.
        TelematicsTextProvider(get())
    }

    // Also per request, with a single dependency.
    factory { EquipmentUsageTextProvider(get()) }
    factory {
        // Built from two type-resolved dependencies, with a fresh instance on each request.
        TelematicsListItemFactory(
            get(),
            get()
        )
    }
    factory {
        // A new factory per request, with one dependency.
        UsagesAverageFactory(get())
    }
    single {
        // single: one TelematicsDataModel exists for the Koin context, so every class that injects
        // it works with the same object.
        TelematicsDataModel(
            get(),
            get()
        )
    }
    // One type-resolved dependency and a new instance per request.
    factory { EquipmentAlertsTextProvider(get()) }
    factory {
        // All three dependencies resolve by type, and a new mapper is built each time.
        EquipmentAlertsMapper(
            get(),
            get(),
            get()
        )
    }
    single {
        // Declared with single rather than viewModel, so one AlertsViewModel is shared by every
        // requester and lives as long as the Koin context, not as long as a screen.
        AlertsViewModel(
            get(),
            get(),
            get()
        )
    }
    single {
        // Also a single, so all eight type-resolved dependencies are captured once at first
        // resolution, and every class that injects this view model shares its state.
        TelematicsViewModel(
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
    factory {
        // factory: each request yields a new control model from four type-resolved dependencies.
        LightTowerControlModel(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        // single, while the light tower model and view model around it are factories, so each of
        // their instances that asks for this type receives the same shared provider.
        LightTowerControlStateProvider(get())
    }
    factory {
        // A new light tower view model is built per request; all nine arguments resolve by type.
        LightTowerViewModel(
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
    factory {
        // All eight dependencies resolve by type; a new RentalModel is built on each request.
        RentalModel(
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
    factory {
        // Built per request from two type-resolved dependencies.
        QuickActionModel(
            get(),
            get()
        )
    }

    factory {
        // One dependency, resolved by type; the trailing comma has no effect.
        DeliveryHistoryViewModel(
            get(),
        )
    }

    // singleOf: one mapper is shared, and its constructor parameters are all filled through get().
    singleOf(::RequestServiceViewDataMapper)

    // LeniencyModel is a single, while LeniencyRatesManager and LeniencyViewModel are not, so any
    // of them that injects LeniencyModel receives the one shared instance.
    singleOf(::LeniencyModel)

    // viewModelOf fills every constructor parameter through get(). Unlike the viewModel { params
    // -> } entries above, no argument here is read explicitly from caller parameters.
    viewModelOf(::RentMarketplaceViewModel)

    viewModelOf(::ReservationViewModel)

    viewModelOf(::ReservationDetailsViewModel)

    viewModelOf(::VerifyReservationViewModel)

    // Registered the same way, so a new constructor parameter here needs only a resolvable
    // definition of its type.
    viewModelOf(::DashboardViewModel)

    viewModelOf(::EquipmentListViewModel)

    viewModelOf(::RentalViewModel)

    viewModelOf(::LeniencyViewModel)

    viewModelOf(::RateCalendarViewModel)

    viewModelOf(::AccessRestrictedViewModel)

    // Same constructor-reference form; each of its parameters must have a definition somewhere in
    // the loaded modules.
    viewModelOf(::EditDashboardViewModel)

    viewModelOf(::SmartBriefingViewModel)

    viewModelOf(::SmartBriefingEquipmentsViewModel)

    // Like the other viewModelOf entries, this resolves only when first requested, so an
    // unresolvable parameter fails there and not when the module loads.
    viewModelOf(::SmartBriefingInvoicesViewModel)
}
