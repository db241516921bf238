/*
 * Declares a Koin module that tells the container how to build each object of the sign-in and
 * registration screens, so callers ask for a type and receive a wired instance instead of calling
 * constructors. Almost every definition is a factory, producing a fresh object per request; only
 * SignInNavigator is a single, and two view models use Koin's Android viewModel definition.
 * Validators, repositories, mappers and text providers are resolved into the models, and models,
 * together with the shared navigator, analytics and biometric pieces, are resolved into view
 * models. Definitions are lazy, so their order in the block has no effect, and each is resolved
 * only when its type is requested.
 */
package com.elterel.unitedrentals.di

import com.elterel.unitedrentals.base.DispatcherProviderImpl
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.biometric.BiometricTextResourceProvider
import com.elterel.unitedrentals.biometric.prompt.BiometricPromptManager
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.data.login.ErrorMapperTextProvider
import com.elterel.unitedrentals.data.login.ErrorMessageParser
import com.elterel.unitedrentals.data.login.LinkAccountErrorMapper
import com.elterel.unitedrentals.data.login.UrepErrorMapper
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkCommandHandler
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.login.SignInHostTextResourceProvider
import com.elterel.unitedrentals.login.SignInHostViewModel
import com.elterel.unitedrentals.login.biometric.BiometricModel
import com.elterel.unitedrentals.login.biometric.BiometricViewModel
import com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileModel
import com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel
import com.elterel.unitedrentals.login.disabledAccount.DisabledAccountViewModel
import com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoModel
import com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel
import com.elterel.unitedrentals.login.enterCode.CodeAppBarTextProvider
import com.elterel.unitedrentals.login.enterCode.EnterCodeAppBarViewModel
import com.elterel.unitedrentals.login.enterCode.EnterCodeModel
import com.elterel.unitedrentals.login.enterCode.EnterCodeRepository
import com.elterel.unitedrentals.login.enterCode.EnterCodeRepositoryImpl
import com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel
import com.elterel.unitedrentals.login.enterCode.VerificationCodeValidator
import com.elterel.unitedrentals.login.enterEmail.EmailValidator
import com.elterel.unitedrentals.login.enterEmail.EnterEmailAppBarViewModel
import com.elterel.unitedrentals.login.enterEmail.EnterEmailModel
import com.elterel.unitedrentals.login.enterEmail.EnterEmailRepository
import com.elterel.unitedrentals.login.enterEmail.EnterEmailRepositoryImpl
import com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel
import com.elterel.unitedrentals.login.enterEmail.GuestAppBarTextProvider
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordAppBarViewModel
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordModel
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel
import com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationModel
import com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel
import com.elterel.unitedrentals.login.error.RegistrationKmpErrorMapper
import com.elterel.unitedrentals.login.infoDialog.AcceptTermsDialogTextProvider
import com.elterel.unitedrentals.login.infoDialog.AcceptTermsDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.CancelActionDialogTextProvider
import com.elterel.unitedrentals.login.infoDialog.CancelActionDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.CancelRegistrationDialogTextProvider
import com.elterel.unitedrentals.login.infoDialog.CancelRegistrationDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogTextProvider
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.UnitedAcademyDialogTextProvider
import com.elterel.unitedrentals.login.infoDialog.UnitedAcademyDialogViewModel
import com.elterel.unitedrentals.login.linkAccount.LinkAccountAppBarTextProvider
import com.elterel.unitedrentals.login.linkAccount.LinkAccountAppBarViewModel
import com.elterel.unitedrentals.login.linkAccount.LinkAccountModel
import com.elterel.unitedrentals.login.linkAccount.LinkAccountTextProvider
import com.elterel.unitedrentals.login.linkAccount.LinkAccountViewModel
import com.elterel.unitedrentals.login.provider.LoginTextResourceProvider
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.login.setPassword.CreatePasswordModel
import com.elterel.unitedrentals.login.setPassword.CreatePasswordViewModel
import com.elterel.unitedrentals.login.setPassword.PasswordValidator
import com.elterel.unitedrentals.login.setPassword.ResetPasswordModel
import com.elterel.unitedrentals.login.setPassword.ResetPasswordViewModel
import com.elterel.unitedrentals.login.shared.AcceptTermsModel
import com.elterel.unitedrentals.login.shared.CancelRegistrationAppBarTextProvider
import com.elterel.unitedrentals.login.shared.CancelRegistrationAppBarViewModel
import com.elterel.unitedrentals.login.shared.DalErrorMapperTextProvider
import com.elterel.unitedrentals.login.shared.DeviceTokenHelper
import com.elterel.unitedrentals.login.shared.EmailDomainChecker
import com.elterel.unitedrentals.login.shared.EmptyAppBarViewModel
import com.elterel.unitedrentals.login.shared.EmptyTextAppBarTextProvider
import com.elterel.unitedrentals.login.shared.ErrorMessageParserImpl
import com.elterel.unitedrentals.login.shared.FakeLoginAccountRepository
import com.elterel.unitedrentals.login.shared.LoginAccountRepository
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.login.shared.LoginErrorRepositoryImpl
import com.elterel.unitedrentals.login.shared.NameValidator
import com.elterel.unitedrentals.login.shared.PhoneValidator
import com.elterel.unitedrentals.login.shared.SignInNavigator
import com.elterel.unitedrentals.login.shared.UrEmailDomainChecker
import com.elterel.unitedrentals.login.shared.UsPhoneTextWatcher
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Nothing here is built until the module is loaded into a started Koin application and a type is
 * requested; a type with no definition in the loaded modules fails only at that request, at
 * runtime, not at compile time.
 */
val loginModule = module {

    // single keeps one SignInNavigator for the container's lifetime, created on first request;
    // EnterEmailViewModel and EnterPasswordViewModel below both receive this same instance, while
    // the models they get alongside it are new each time.
    single {
        // Each bare get() resolves the type of the constructor parameter in that position, so the
        // nine calls must stay in step with the constructor: adding a parameter needs another
        // get() and a definition for its type.
        SignInNavigator(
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

    // Binding through the type argument registers the definition under ErrorMessageParser only, so
    // a request for ErrorMessageParserImpl by its own type finds no definition here.
    factory<ErrorMessageParser> { ErrorMessageParserImpl() }

    factory<ErrorMapperTextProvider> { DalErrorMapperTextProvider(get(), get()) }

    // region email
    factory<EmailDomainChecker> { UrEmailDomainChecker(get()) }
    // endregion

    // region error handling
    factory<RegistrationErrorMapper> { RegistrationKmpErrorMapper(get(), get(), get(), get()) }
    // As with the other interface bindings in this region, swapping the implementation here
    // changes what every consumer of LinkAccountErrorMapper receives without touching those
    // consumers.
    factory<LinkAccountErrorMapper> { UrepErrorMapper(get(), get()) }
    // endregion

    // region repository
    factory<EnterEmailRepository> { EnterEmailRepositoryImpl(get(), get(), get(), get()) }
    // Repositories are factories too, so two consumers never share one repository instance through
    // Koin; any state a repository keeps is not seen by other consumers.
    factory<EnterCodeRepository> { EnterCodeRepositoryImpl(get(), get(), get(), get()) }
    factory<LoginAccountRepository> { FakeLoginAccountRepository() }
    factory<LoginErrorRepository> { LoginErrorRepositoryImpl(get(), get()) }
    // endregion

    // region resources
    factory<LoginTextResourceProvider> { LoginTextResourceProvider(get()) }
    // endregion

    // region validators
    factory { PatternProvider() }
    // Validators are rebuilt per request; EmailValidator's two arguments and the single arguments
    // of the validators below are resolved by parameter type, so each needs a definition for that
    // type in the container.
    factory { EmailValidator(get(), get()) }
    factory { PhoneValidator(get()) }
    factory { UsPhoneTextWatcher() }
    factory { DeviceTokenHelper() }
    factory { VerificationCodeValidator(get()) }
    factory { PasswordValidator(get()) }
    factory { NameValidator(get()) }
    // endregion

    // region models
    factory {
        // A new EnterEmailModel per request means the EnterEmailViewModel built below and any
        // other consumer each hold their own copy of whatever state the model keeps.
        EnterEmailModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory {
        EnterCodeModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // With thirteen positional get() calls, reordering constructor parameters of distinct types
    // still compiles and resolves, since each call is inferred from its slot's type; two
    // parameters of the same type would both receive an instance of that one type.
    factory {
        EnterPasswordModel(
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
    factory {
        ResetPasswordModel(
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
        CreatePasswordModel(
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
        ConfirmProfileModel(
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
        EnterProfileInformationModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory { EnterAccountInfoModel(get(), get()) }
    // LinkAccountViewModel's definition below requests this model by type, so every
    // LinkAccountViewModel gets its own fresh LinkAccountModel.
    factory {
        LinkAccountModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // region shared
    factory { AcceptTermsModel(get(), get()) }
    // endregion

    // endregion

    // region view models
    factory<DispatcherProvider> { DispatcherProviderImpl() }
    // region app bars
    factory { GuestAppBarTextProvider(get()) }
    // App-bar and dialog text providers each take one resolved dependency, except
    // EmptyTextAppBarTextProvider, which takes none.
    factory {
        CodeAppBarTextProvider(get())
    }
    factory {
        EmptyTextAppBarTextProvider()
    }
    factory {
        AcceptTermsDialogTextProvider(get())
    }
    factory {
        UnitedAcademyDialogTextProvider(get())
    }
    factory {
        LinkAccountAppBarTextProvider(get())
    }
    factory {
        CancelRegistrationAppBarTextProvider(get())
    }
    factory {
        CancelRegistrationDialogTextProvider(get())
    }
    factory {
        ReportErrorDialogTextProvider(get())
    }
    factory {
        CancelActionDialogTextProvider(get())
    }
    factory { LinkAccountTextProvider(get()) }
    factory {
        // dependencies are resolved in this order before the constructor call
        val model = get<EnterEmailModel>()
        val emailDomainChecker = get<EmailDomainChecker>()
        // EnterPasswordModel is a factory, so this view model's passwordModel is a different
        // instance from the one EnterPasswordViewModel receives.
        val passwordModel = get<EnterPasswordModel>()
        // BiometricModel is also a factory, so this instance and the one given to
        // EnterPasswordViewModel are separate objects, each built with its own SchedulersProvider
        // lookup.
        val biometricModel = get<BiometricModel>()
        val bioManager = get<BiometricPromptManager>()
        val bioProvider = get<BiometricTextResourceProvider>()
        val analytics = get<Analytics>()
        val environmentInteractor = get<EnvironmentInteractor>()
        val dispatcherProvider = get<DispatcherProvider>()
        val signInNavigator = get<SignInNavigator>()
        val regionConfigurationManager = get<RegionConfigurationManager>()
        // Arguments are passed through the named locals, so their order here can differ from the
        // resolution order above: passwordModel is resolved third but passed second, and
        // emailDomainChecker is resolved second but passed fourth.
        EnterEmailViewModel(
            model,
            passwordModel,
            analytics,
            emailDomainChecker,
            biometricModel,
            bioManager,
            bioProvider,
            environmentInteractor,
            dispatcherProvider,
            signInNavigator,
            regionConfigurationManager,
        )
    }
    // Like the other view models declared with factory, each request builds a new
    // EnterCodeViewModel; nothing in this definition keeps it across screen recreation, unlike the
    // viewModel definitions at the end.
    factory {
        EnterCodeViewModel(
            get(),
            get()
        )
    }
    factory {
        // dependencies are resolved in this order before the constructor call
        val model = get<EnterPasswordModel>()
        val bioManager = get<BiometricPromptManager>()
        val bioProvider = get<BiometricTextResourceProvider>()
        val biometrics = get<BiometricModel>()
        val analytics = get<Analytics>()
        val signInNavigator = get<SignInNavigator>()
        val regionConfigurationManager = get<RegionConfigurationManager>()
        // The same named-local pattern applies: biometrics is resolved fourth but passed second,
        // right after model.
        EnterPasswordViewModel(
            model,
            biometrics,
            analytics,
            bioManager,
            bioProvider,
            signInNavigator,
            regionConfigurationManager
        )
    }
    factory {
        ResetPasswordViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory {
        CreatePasswordViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory { ConfirmProfileViewModel(get(), get()) }
    factory {
        EnterProfileInformationViewModel(
            get(),
            get()
        )
    }
    factory { EnterAccountInfoViewModel(get()) }
    factory {
        // dependencies are resolved in this order before the constructor call
        val model = get<LinkAccountModel>()
        val analytics = get<Analytics>()
        val accountsModel = get<AccountsModel>()
        val deeplinkCommandHandler = get<DeeplinkCommandHandler>()
        val errorHandler = get<ErrorHandler>()
        // accountsModel is resolved third but passed second; the typed get<AccountsModel>() also
        // means an AccountsModel definition must exist in the container before this factory can
        // run.
        LinkAccountViewModel(
            model,
            accountsModel,
            analytics,
            deeplinkCommandHandler,
            errorHandler
        )
    }
    factory { DisabledAccountViewModel() }

    // Each app-bar view model takes one dependency resolved from its parameter type; being
    // factories, they give every request a new app-bar view model.
    factory { EnterEmailAppBarViewModel(get()) }
    factory { EnterCodeAppBarViewModel(get()) }
    factory { EnterPasswordAppBarViewModel(get()) }
    factory { EmptyAppBarViewModel(get()) }
    factory { LinkAccountAppBarViewModel(get()) }
    factory { CancelRegistrationAppBarViewModel(get()) }
    // endregion

    // region dialogues
    factory { AcceptTermsDialogViewModel(get()) }
    factory { UnitedAcademyDialogViewModel(get()) }
    // The cancel-registration and report-error dialog view models take two resolved dependencies
    // each; the other dialog view models take one.
    factory { CancelRegistrationDialogViewModel(get(), get()) }
    factory { ReportErrorDialogViewModel(get(), get()) }
    factory { CancelActionDialogViewModel(get()) }
    // endregion

    factory { SignInHostTextResourceProvider(get()) }

    factory {
        // The typed local only fixes the second argument's type; the first get() is still inferred
        // from BiometricModel's first constructor parameter.
        val schedulersProvider = get<SchedulersProvider>()
        BiometricModel(
            get(),
            schedulersProvider
        )
    }
    // viewModel hands creation to Koin's Android ViewModel support: the instance is stored in the
    // requesting owner's ViewModelStore and survives configuration changes, and its two get()
    // calls run only when that owner first creates it.
    viewModel {
        BiometricViewModel(
            get(),
            get()
        )
    }

    // SignInHostViewModel is owner-scoped the same way; its three arguments are resolved once, at
    // creation, so the factory definitions they come from are not rebuilt for it while the owner
    // keeps it.
    viewModel { SignInHostViewModel(get(), get(), get()) }
    // endregion
}
