/*
 * Koin module giving each injection a new ServiceRequestObservableRepository built from three
 * resolved dependencies.
 */
package com.elterel.unitedrentals.di

import com.elterel.unitedrentals.data.order.ServiceRequestObservableRepository
import org.koin.dsl.module

val repositoryModule = module {
    factory { ServiceRequestObservableRepository(get(), get(), get()) }
}
