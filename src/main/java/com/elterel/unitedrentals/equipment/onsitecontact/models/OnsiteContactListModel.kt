/*
 * Exposes onsite contacts to the view layer: a cached contact list as an Rx stream of mapped
 * persons, plus suspending create and update requests built from a display model. The list path
 * runs the suspending service call inside rxSingle, maps the result through the domain mapper and
 * pushes it into an Observable that is passed through launchOnThreads. Create and update return
 * the service's Result unchanged, without mapping.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.models

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.onsitecontact.OnSiteContactDomainMapper
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.CreateContactOperation
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.service.OnsiteContactsService
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

class OnsiteContactListModel(
        private val onSiteContactsService: OnsiteContactsService,
        private val onSiteContactDomainMapper: OnSiteContactDomainMapper,
        schedulersProvider: SchedulersProvider
) : Model(schedulersProvider) {

    /**
     * Each read of this getter builds a new Observable, so every subscriber triggers its own
     * service call.
     */
    val contacts: Observable<List<OnsiteContactPerson>> get() = getOnSiteContactsList().launchOnThreads()

    private fun getOnSiteContactsList(): Observable<List<OnsiteContactPerson>> {
        return Observable.create<List<OnsiteContactPerson>> { emitter ->
            // Runs the suspending service call and blocks until it has fed the emitter
            rxSingle {
                // getOrThrow turns a failed Result into an exception, so the catch reports it
                // through onError; a success emits exactly one list and then completes.
                try {
                    emitter.onNext(onSiteContactDomainMapper.map(onSiteContactsService.getOnsiteContacts(LoadMode.CACHE).getOrThrow()))
                    emitter.onComplete()
                } catch (exception: Exception) {
                    emitter.onError(exception)
                }
            }.blockingGet()
        }
    }

    /**
     * The display model's first name, last name, phone and email are passed positionally, and
     * skipCheckingDuplicates goes straight to the service.
     */
    suspend fun createContact(
        person: OnSiteContactPersonDisplayModel,
        skipCheckingDuplicates: Boolean): Result<CreateContactOperation> {
        return onSiteContactsService.createContact(
            person.firstName,
            person.lastName,
            person.phone,
            person.email,
            skipCheckingDuplicates
        )
    }

    fun mapOnsiteContact(contact: OnsiteContact) = onSiteContactDomainMapper.mapSingleOnSiteContact(contact)

    /**
     * Empty phone or email strings are sent as null rather than as empty text, while guid is
     * passed as is.
     */
    suspend fun updateContact(person: OnSiteContactPersonDisplayModel): Result<CreateContactOperation> {
        return onSiteContactsService.updateContact(
            person.guid,
            person.phone.takeIf { it.isNotEmpty() },
            person.email.takeIf { it.isNotEmpty() }
        )
    }
}
