/*
 * Checks whether a string is a nine-digit routing number: the length and digit checks run first,
 * then a weighted checksum. The outcome is stored as Success or as an Error built by the base
 * class, and the base class reports it.
 */
package com.elterel.unitedrentals.util.validator

class BankRoutingNumberTextValidator(private val errorMessage :  String, override var validatorResult : ValidatorResult = ValidatorResult.Initialized) : BaseTextValidator(validatorResult) {

    override fun validate(stringToValidate: String): ValidatorResult {

        validatorResult = if(isBankRoutingNumber(stringToValidate)) ValidatorResult.Success else onErrorResult(errorMessage)

        return super.onValidationResult()
    }

    private fun isBankRoutingNumber(routingNumber: String) : Boolean {

        // Both guards must pass before indexing, because the checksum reads indexes 0 to 8 and
        // digitToInt throws on non-digits.
        if(isValidLength(routingNumber) && isAllDigits(routingNumber)) {

            val routingNumberDigits : MutableList<Int> = mutableListOf()

            routingNumber.forEach { char ->

                routingNumberDigits.add(char.digitToInt())
            }

            // Weighted checksum (3, 7, 1) over the nine digits
            val sum = ((routingNumberDigits[0] + routingNumberDigits[3] + routingNumberDigits[6]) * 3 +
                    (routingNumberDigits[1] + routingNumberDigits[4] + routingNumberDigits[7]) * 7 +
                    (routingNumberDigits[2] + routingNumberDigits[5] + routingNumberDigits[8])) % 10

            // For example, 123456780 gives 12*3 + 15*7 + 9 = 150, and 150 % 10 is 0, so it passes.
            return sum == 0
        }
        return false
    }

    private fun isAllDigits(routingNumber:String) : Boolean{

        return (routingNumber.all { Character.isDigit(it) })
    }

    private fun isValidLength(routingNumber: String) : Boolean {

        return routingNumber.length == 9
    }
}
