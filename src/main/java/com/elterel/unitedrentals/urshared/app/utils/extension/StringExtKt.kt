package com.elterel.unitedrentals.urshared.app.utils.extension

fun String?.toBooleanValue(): Boolean {
    val truthy = listOf("Y", "T", "TRUE", "1")
    // Comparison is case-insensitive; null or any other value gives false.
    return this?.uppercase()?.let { truthy.contains(it) } == true
}

fun String.formatAsPhoneForRequest(): String {
    if (this.isBlank()) {
        return ""
    }
    var phone = replace(Regex("[^0-9]"), "").trim()
    // Only an exact 11-digit result loses its first digit: "1 (555) 123-4567" becomes
    // "5551234567"; other lengths pass unchanged.
    if (phone.length == 11) {
        phone = phone.substring(1) //remove first digit
    }
    return phone
}

/**Capitalizes first letter and leaves the rest lower case*/
fun String.capitalizeFirst(): String =
    lowercase().replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase() else char.toString() }

/** Capitalize first letter of every word*/
fun String?.capitalizeFirstLetterEachWord(): String? =
    this?.split(" ")?.joinToString(" ") { it.capitalizeFirst() }
