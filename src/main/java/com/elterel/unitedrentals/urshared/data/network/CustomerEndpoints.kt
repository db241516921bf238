/*
 * Gets the URLs for customer total control settings, onsite contacts, contact duplicates and
 * rolodex; each suspending call passes a fixed path to the inherited withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class CustomerEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun totalControlSettings() = withBaseUrl("/cdt/customer/totalcontrolsettings")

    suspend fun onsiteContacts() = withBaseUrl("/cdt/customer/contacts")

    suspend fun contactDuplicates() = withBaseUrl("/customer/contactduplicates")

    suspend fun customerRolodex() = withBaseUrl("/cdt/customer/rolodex")
}
