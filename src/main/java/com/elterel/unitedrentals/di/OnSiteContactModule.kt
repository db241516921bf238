/*
 * Registers the on-site contact mapper, built fresh on each Koin lookup.
 */
package com.elterel.unitedrentals.di

import com.elterel.unitedrentals.data.onsitecontact.OnSiteContactDomainMapper
import org.koin.dsl.module

val onSiteContactModule = module {

    factory { OnSiteContactDomainMapper() }
}
