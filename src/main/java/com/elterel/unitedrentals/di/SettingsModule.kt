/*
 * Registers with Koin the text providers, view models and validator setups used by the settings,
 * support, developer-options and add-user screens. Every entry is a factory, so each request
 * builds a new instance, and get() resolves each constructor argument by type from this or other
 * loaded modules. Only the add-user entry builds its dependencies by hand: it assembles chains of
 * text validators, each given localized error strings, so its view model receives ready-made rules
 * for names, phones and email.
 */
package com.elterel.unitedrentals.di

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.login.shared.UrEmailDomainChecker
import com.elterel.unitedrentals.settings.addusertoaccount.viewmodels.AddUserToAccountValidationViewModel
import com.elterel.unitedrentals.settings.textprovider.ContextTextResourceProvider
import com.elterel.unitedrentals.settings.textprovider.ProfileTextProvider
import com.elterel.unitedrentals.settings.textprovider.SettingsTextProvider
import com.elterel.unitedrentals.settings.viewmodels.AccountsViewModel
import com.elterel.unitedrentals.settings.viewmodels.DeveloperOptionsViewModel
import com.elterel.unitedrentals.settings.viewmodels.ProfileInfoViewModel
import com.elterel.unitedrentals.settings.viewmodels.SettingsViewModel
import com.elterel.unitedrentals.technicalsupport.SupportViewModel
import com.elterel.unitedrentals.util.ResourcesProvider
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.DiacriticalMarksTextValidator
import com.elterel.unitedrentals.util.validator.EmailPatternTextValidator
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.NonEmployeeEmailTextValidator
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import com.elterel.unitedrentals.util.validator.PhoneTextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Must be in the list of modules Koin loads; a get() for a type that no loaded module provides
 * fails only when that entry is first resolved, not at start-up.
 */
val settingsModule: Module = module {

    // The single get() is resolved from the constructor's parameter type, so changing that type
    // needs a matching definition somewhere in the graph.
    factory { SettingsTextProvider(get()) }

    factory { ProfileTextProvider(get()) }

    factory { ContextTextResourceProvider(get()) }

    // The four positional get() calls line up with the constructor parameters, and each is
    // resolved by its declared type.
    factory {
        SupportViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    // The twelve positional get() calls map one-to-one to the constructor; adding a parameter
    // without a default value means adding a get() here, or compilation fails.
    factory {
        SettingsViewModel(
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

    // Parameters of the same type all resolve to the same definition, so distinct values of one
    // type would need qualifiers.
    factory {
        ProfileInfoViewModel(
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
        // New instance per request, so any state in this view model is not shared between screens.
        AccountsViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        // Fifteen positional arguments come first, then dateFormatter and developmentService are
        // passed by name, so a new positional parameter goes before those two.
        DeveloperOptionsViewModel(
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
            dateFormatter = get(),
            developmentService = get(),
        )
    }

    // Each ResourcesProvider(get()) is built for one lookup, and the strings are read once when
    // the factory runs, then held by the validators as error text.
    factory {
        // The name and last-name chains match: required, at most 20 characters, then the
        // diacritical-marks check, each starting as Uninitialized. The two phone chains differ
        // only in isNullable = true. The email chain passes no initialResult, so it takes
        // ChainTextValidator's default, and it pairs the pattern check with
        // NonEmployeeEmailTextValidator.
        AddUserToAccountValidationViewModel(
            nameValidator = ChainTextValidator(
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
            lastNameValidator = ChainTextValidator(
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
            phoneNumberValidator = ChainTextValidator(
                PhoneTextValidator(
                    ResourcesProvider(get()).getString(R.string.validator_exact_phone_number_length),
                    ResourcesProvider(get()).getString(R.string.invalid_phone_error_simple),
                    regionConfigurationManager = get()
                ),
                initialResult = ValidatorResult.Uninitialized
            ),
            phoneNumberNullableValidator = ChainTextValidator(
                PhoneTextValidator(
                    ResourcesProvider(get()).getString(R.string.validator_exact_phone_number_length),
                    ResourcesProvider(get()).getString(R.string.invalid_phone_error_simple),
                    isNullable = true,
                    regionConfigurationManager = get()
                ),
                initialResult = ValidatorResult.Uninitialized
            ),
            emailValidator = ChainTextValidator(
                EmailPatternTextValidator(
                    ResourcesProvider(get()).getString(R.string.error_invalid_email),
                    PatternProvider(),
                    false
                ),
                NonEmployeeEmailTextValidator(
                    ResourcesProvider(get()).getString(R.string.validator_disallowed_ur_email_text),
                    UrEmailDomainChecker(get())
                )
            ),
            regionConfigurationManager = get()
        )
    }
}
