/*
 * Saves the user's personal data through the repository and reports the outcome as a Result<Unit>.
 * It copies the UserPersonalData fields into the repository's Params. Failures are unwrapped the
 * same way as in the other registration use cases.
 */
package com.elterel.unitedrentals.urshared.feature.registration.usecase

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.entity.UserPersonalData
import com.elterel.unitedrentals.urshared.feature.registration.error.RegistrationError
import com.elterel.unitedrentals.urshared.feature.registration.repository.SaveUserPersonalDataRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class SaveUserPersonalDataUseCase(
    private val userPersonalData: UserPersonalData,
    private val repository: SaveUserPersonalDataRepository
) {
    suspend fun execute(): Result<Unit> {
        val result: Result<Unit> = asResult {
            // The field names differ between the two types: mobilePhone goes to phone and
            // landlinePhone goes to altPhone. Swapping them here would store the numbers in the
            // wrong slots.
            repository.save(
                params = SaveUserPersonalDataRepository.Params(
                    phone = userPersonalData.mobilePhone,
                    lastName = userPersonalData.lastName,
                    altPhone = userPersonalData.landlinePhone,
                    firstName = userPersonalData.firstName
                )
            )
        }
        // Registration errors wrapped in an UrException are passed on unwrapped
        val error = result.exceptionOrNull()
        // Any other failure is returned unchanged, including an UrException whose inner error is
        // not a RegistrationError.
        if (error is UrException && error.innerException is RegistrationError) {
            return Result.failure(error.innerException)
        }
        return result
    }
}
