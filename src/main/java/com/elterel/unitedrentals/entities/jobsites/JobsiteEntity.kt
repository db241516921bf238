/*
 * Holds one jobsite's details and formats its address as a street line and a city-state-zip line.
 * Equality and hashing use only the id, the name and the address fields.
 */
package com.elterel.unitedrentals.entities.jobsites

data class JobsiteEntity(
    val id: String,
    val name: String,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String,
    val latitude: String,
    val longitude: String,
    val phone: String,
    val dalJobsiteId: String
) {

    fun formatStreetAddress(): String {
        return when {
            // For example, "1 Main St" and "Suite 4" give "1 Main St, Suite 4". When both are
            // empty, the else branch returns the empty address1.
            address2.isNotEmpty() && address1.isNotEmpty() -> "$address1, $address2"
            address1.isEmpty() && address2.isNotEmpty() -> address2
            else -> address1
        }
    }

    fun formatCityStateZip(): String {
        // An empty city blanks the whole line even if state and zip are set. An empty state leaves
        // a double space, as in "Austin,  78701".
        return if (city.isEmpty().not()) "$city, $state $zip" else ""
    }

    // Coordinates, phone and DAL id are left out of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JobsiteEntity) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (address1 != other.address1) return false
        if (address2 != other.address2) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (zip != other.zip) return false
        return true
    }

    /**
     * Hashes exactly the fields that equals compares, so equal entities always get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + address1.hashCode()
        result = 31 * result + address2.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + zip.hashCode()
        return result
    }
}
