package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.eam.entity.NewPin
import com.elterel.unitedrentals.urshared.eam.entity.UpsertPinResult
import com.elterel.unitedrentals.urshared.eam.provider.VendorProvider
import com.elterel.unitedrentals.urshared.eam.repository.PinRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * UseCase to create pins.
 * @param params - Holds the new pin to create
 * @param pinRepository - Repository responsible for creating a pin
 * @param vendorProvider - Component responsible for fetching the vendor.
 */
class CreatePinUseCase(
    private val params: Params,
    private val pinRepository: PinRepository,
    private val vendorProvider: VendorProvider
) {
    suspend fun execute(): Result<UpsertPinResult> {
        return asResult {
            // The vendor is requested anew on each call, before anything is created; if that
            // request throws, create is never reached.
            val pinWithVendor = params.newPin.withVendor(vendorProvider.requestVendor())
            pinRepository.create(PinRepository.CreateParams(pinWithVendor))
        }
    }

    /**
     * Holds only the pin; the vendor is added when execute runs.
     */
    data class Params(val newPin: NewPin)
}
