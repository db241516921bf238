/*
 * Registers the equipment access management dependencies with Koin as singletons: the request and
 * result mappers, five remote data sources, two caches, two repositories and the EamService that
 * sits on top of them. Each single block runs only the first time its type is requested. The
 * instance it builds is then reused, so declaration order inside the module does not matter.
 * Shared infrastructure such as the HTTP client, JSON decoder, endpoint provider, DTO validator
 * and error mapping types is resolved from other registrations when needed, so every data source
 * receives the same instances.
 */
package com.elterel.unitedrentals.urshared.eam.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.eam.data.cache.PinnedEquipmentCache
import com.elterel.unitedrentals.urshared.eam.data.cache.PinsCache
import com.elterel.unitedrentals.urshared.eam.data.datasource.CreatePinRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.GetPinnedEquipmentRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.GetPinsRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.UpdatePinMetadataRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.UpdatePinnedEquipmentRemoteDataSource
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.ActivationActionBodyMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.AssignPinnedEquipmentMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.CreatePinResultMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.NewPinRequestBodyMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinActionBodyMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinRequestBodyMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinnedEquipmentMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.UpdatePinResultMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.UpdatedPinnedEquipmentMapper
import com.elterel.unitedrentals.urshared.eam.provider.VendorProvider
import com.elterel.unitedrentals.urshared.eam.repository.PinRepository
import com.elterel.unitedrentals.urshared.eam.repository.PinnedEquipmentRepository
import com.elterel.unitedrentals.urshared.eam.service.EamService
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each get() with no type argument is resolved by the declared type of the constructor parameter
 * it fills.
 */
val equipmentAccessManagementModule: Module = module {
    // The single VendorProvider built here is handed to both GetPinnedEquipmentRemoteDataSource
    // and EamService.
    single { VendorProvider(remoteConfigService = get()) }
    single { PinMapper() }
    // The one constructor argument is looked up by its parameter type, so it binds to whichever
    // registration matches that type.
    single { PinRequestBodyMapper(get()) }
    single { ActivationActionBodyMapper(get()) }
    single { PinActionBodyMapper(get()) }
    single { PinnedEquipmentMapper() }
    single { UpdatedPinnedEquipmentMapper() }
    single { UpdatePinResultMapper(get()) }
    single { CreatePinResultMapper(get()) }
    single { NewPinRequestBodyMapper() }
    single { AssignPinnedEquipmentMapper() }
    single {
        // Named arguments keep this call correct even if the constructor's parameter order
        // changes, as long as the names stay the same.
        CreatePinRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            newPinRequestBodyMapper = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get(),
        )
    }
    single {
        GetPinsRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            returningOnlyParamProvider = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get(),
        )
    }
    single {
        UpdatePinMetadataRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            pinRequestBodyMapper = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get(),
        )
    }
    single {
        UpdatePinnedEquipmentRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            activationActionBodyMapper = get(),
            pinActionBodyMapper = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get(),
        )
    }
    single {
        // This is the only data source here that also takes the VendorProvider.
        GetPinnedEquipmentRemoteDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            returningOnlyParamProvider = get(),
            vendorProvider = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get(),
        )
    }
    single {
        // Arguments are positional, so their order must follow the constructor. Explicit type
        // arguments fix which registration fills a slot. A bare get() relies on the parameter type
        // at that position.
        PinRepository(
            get<GetPinsRemoteDataSource>(),
            get<CreatePinRemoteDataSource>(),
            get<UpdatePinMetadataRemoteDataSource>(),
            get<PinMapper>(),
            get<UpdatePinResultMapper>(),
            get<CreatePinResultMapper>(),
            get<DefaultDataExpirationChecker>(),
            get(),
            get<PinsCache>(),
            get(),
        )
    }
    single {
        // Mirrors PinRepository: two data sources, three mappers, the expiration checker and its
        // own cache, plus two slots resolved by their parameter types.
        PinnedEquipmentRepository(
            get<GetPinnedEquipmentRemoteDataSource>(),
            get<UpdatePinnedEquipmentRemoteDataSource>(),
            get<PinnedEquipmentMapper>(),
            get<UpdatedPinnedEquipmentMapper>(),
            get<AssignPinnedEquipmentMapper>(),
            get<DefaultDataExpirationChecker>(),
            get(),
            get<PinnedEquipmentCache>(),
            get(),
        )
    }
    // Declared after the repositories that use them; this is fine because Koin builds them lazily
    // on first request.
    single { PinnedEquipmentCache() }
    single { PinsCache() }
    single {
        EamService(
            get<PinRepository>(),
            get<PinnedEquipmentRepository>(),
            get(),
            get(),
            get<VendorProvider>(),
            get(),
            get(),
            get(),
            // Resolves every registered SessionClearable again on each access
            object : Lazy<List<SessionClearable>> {
                // Each read calls getAll, so no SessionClearable is created while EamService
                // itself is being constructed. The list is built again on every access.
                override val value: List<SessionClearable>
                    get() = this@single.getAll<SessionClearable>()

                // Returns true only when at least one SessionClearable is registered; with none it
                // returns false and value yields an empty list. Calling it also resolves every
                // SessionClearable.
                override fun isInitialized(): Boolean =
                    this@single.getAll<SessionClearable>().isNotEmpty()
            },
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
