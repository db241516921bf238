/*
 * Bundles the endpoints, client identifiers and flags of one deployment target; its identity rests
 * on name alone.
 */
package com.elterel.unitedrentals.entities.base

class Environment constructor(
    var urepBaseUrl: String,
    var name: String,
    var networkRequestClientId: String,
    var authDomainUrl: String,
    var urDomainUrl: String,
    var orsUrDomainUrl: String,
    var mobileUrDomainUrl: String,
    var authClientSecret: String = "",
    var authClientId: String = "",
    var loginUrlPrefix: String = "",
    var dalUrl: String,
    val isProduction: Boolean,
    val webAnalyticsUrl: String = "https://thebestholisticlogger.com",
    val overridenPort: Int? = null
) {
    /**
     * Equal only to an object of exactly this class with the same name; URLs, secrets, ports and
     * flags are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Environment

        if (name != other.name) return false

        return true
    }

    /**
     * Hashes name alone to match equals; since name is a var, changing it while the object is a
     * hash key breaks lookups.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }
}
