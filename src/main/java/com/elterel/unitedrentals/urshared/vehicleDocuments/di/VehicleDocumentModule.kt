package com.elterel.unitedrentals.urshared.vehicleDocuments.di

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProvider
import com.elterel.unitedrentals.urshared.data.network.VehicleDocumentsEndpoints
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.datasource.DocumentDetailRemoteDataSource
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.datasource.DocumentListRemoteDataSource
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.mapper.DocumentDetailMapper
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.mapper.DocumentListMapper
import com.elterel.unitedrentals.urshared.vehicleDocuments.repository.DocumentDetailRepository
import com.elterel.unitedrentals.urshared.vehicleDocuments.repository.DocumentListRepository
import com.elterel.unitedrentals.urshared.vehicleDocuments.service.VehicleDocumentsService
import org.koin.dsl.module

/**
 * Koin module for the vehicle-documents feature. Provides the data sources, mappers, repositories,
 * and the [VehicleDocumentsService] facade. The first time each piece is requested, Koin runs the
 * matching block below and keeps that instance for any later request.
 */
val vehicleDocumentModule = module {
    // Endpoint table — built from the EndpointProvider.
    single { VehicleDocumentsEndpoints(get<EndpointProvider>()) }

    // Data sources — client, decoder, endpoints, validator, error mapper and error message factory.
    single {
        // The client, decoder, validator, error mapper and error message factory are not defined
        // in this module, so a module that defines them must be loaded alongside it, or the first
        // request for this data source fails.
        DocumentListRemoteDataSource(
            get<MobileClient>(),
            get<JsonSharedDecoder>(),
            get<VehicleDocumentsEndpoints>(),
            get<DalDtoValidator>(),
            get<DalErrorMapper>(),
            get<DalErrorMessageFactory>()
        )
    }
    // This data source receives the same VehicleDocumentsEndpoints instance as the list data
    // source, because that definition is a single.
    single {
        DocumentDetailRemoteDataSource(
            get<MobileClient>(),
            get<JsonSharedDecoder>(),
            get<VehicleDocumentsEndpoints>(),
            get<DalDtoValidator>(),
            get<DalErrorMapper>(),
            get<DalErrorMessageFactory>()
        )
    }

    // Mappers
    single { DocumentListMapper() }
    single { DocumentDetailMapper() }

    // Repositories — pair a data source with a mapper.
    single { DocumentListRepository(get(), get()) }
    // Each untyped get() is resolved from the constructor's parameter type, so the detail
    // repository receives the detail data source and detail mapper.
    single { DocumentDetailRepository(get(), get()) }

    // Service facade over both repositories.
    single { VehicleDocumentsService(get(), get()) }
}
