/*
 * Declares the Koin dependency graph for the EAM screens: one shared EamModel plus factory-built
 * error parsers, text providers, helpers and the pin view model. Constructor arguments are
 * resolved by type through get() at creation time, so building EamPinViewModel pulls in the whole
 * chain of helpers, error factories and text providers beneath it. Only EamModel is a single, so
 * all consumers see the same instance and whatever state it holds.
 */
package com.elterel.unitedrentals.di

import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser
import com.elterel.unitedrentals.eam.EamModel
import com.elterel.unitedrentals.eam.EamPinViewModel
import com.elterel.unitedrentals.eam.errors.EamBaseErrorFactory
import com.elterel.unitedrentals.eam.errors.ErrorDialogDataFactory
import com.elterel.unitedrentals.eam.errors.PinChangesErrorFactory
import com.elterel.unitedrentals.eam.errors.PinChangesErrorParser
import com.elterel.unitedrentals.eam.errors.PinChangesErrorTextProvider
import com.elterel.unitedrentals.eam.helpers.CreateNewPinHelper
import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.eam.helpers.EamManagedPins
import com.elterel.unitedrentals.eam.helpers.EquipmentListManager
import com.elterel.unitedrentals.eam.helpers.EquipmentStateChangeHelper
import com.elterel.unitedrentals.eam.helpers.NavigationHelper
import com.elterel.unitedrentals.eam.textprovider.EamTextProvider
import com.elterel.unitedrentals.util.ObservablesParallelRunner

import org.koin.dsl.module

val eamModule = module {

    // A single definition is created lazily on first request and reused afterwards; if any of its
    // four dependencies has no definition in the loaded modules, Koin throws at that first
    // resolution.
    single {
        EamModel(
            schedulersProvider = get(),
            eamService = get(),
            accountRepository = get(),
            sharedPhoneFormatter = get()
        )
    }

    factory {
        // The explicit type argument makes Koin resolve the BaseErrorTypesErrorParser definition
        // instead of inferring the type from the parameter.
        PinChangesErrorParser(
            errorTextProvider = get(),
            baseErrorParser = get<BaseErrorTypesErrorParser>())
    }

    factory { PinChangesErrorTextProvider(context = get()) }

    factory {
        PinChangesErrorFactory(
            baseAlertHelper = get(),
            errorHandler = get(),
            pinChangesErrorParser = get()
        )
    }

    factory {
        EamTextProvider(
            context = get()
        )
    }

    factory {
        ErrorDialogDataFactory(
            eamTextProvider = get()
        )
    }

    factory {
        NavigationHelper(
            textProvider = get()
        )
    }

    factory {
        CreateNewPinHelper(
            eamModel = get(),
            textProvider = get(),
            emailDomainChecker = get(),
            pinChangesErrorFactory = get(),
            analytics = get(),
            regionManager = get()
        )
    }

    factory {
        EamBaseErrorFactory(
            baseAlertHelper = get(),
            errorHandler = get(),
            baseErrorParser = get()
        )
    }

    // The two ObservablesParallelRunner objects are created directly rather than taken from the
    // container, so every helper instance owns its own separate pair.
    factory {
        EquipmentStateChangeHelper(
            eamModel = get(),
            eamBaseErrorFactory = get(),
            backgroundThread = ObservablesParallelRunner(),
            uiThread = ObservablesParallelRunner(),
            analytics = get()
        )
    }

    factory {
        EquipmentListManager(
            eamModel = get(),
            eamBaseErrorFactory = get(),
            analytics = get(),
            textProvider = get()
        )
    }

    factory {
        EamPinViewModel(
            eamModel = get(),
            navigationHelper = get(),
            eamBus = get(),
            errorHandler = get(),
            textProvider = get(),
            analytics = get(),
            createNewPinHelper = get(),
            equipmentStateChangeHelper = get(),
            equipmentListManager = get(),
            errorDialogDataFactory = get(),
            eamManagedPins = get(),
            pinChangesErrorFactory = get(),
            rentalModel = get()
        )
    }

    factory {
        EamEquipmentChecker(eamModel = get())
    }

    // Because these are factories, resolving EamPinViewModel creates one
    // EquipmentStateChangeHelper for the view model and another inside EamManagedPins; the two
    // share no helper state, only the single EamModel.
    factory {
        EamManagedPins(
            equipmentStateChangeHelper = get(),
            analytics = get()
        )
    }
}
