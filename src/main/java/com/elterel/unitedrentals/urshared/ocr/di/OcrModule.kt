/*
 * Registers the OCR feature's objects with Koin as singletons: the scanned-item DAO taken from
 * AppDatabase, a repository built on that DAO, and OcrService, which combines that repository with
 * transaction, account, profile, text and date helpers resolved from the container.
 */
package com.elterel.unitedrentals.urshared.ocr.di

import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.database.AppDatabase
import com.elterel.unitedrentals.urshared.ocr.repository.OcrScannedItemRepository
import com.elterel.unitedrentals.urshared.ocr.service.OcrService
import com.elterel.unitedrentals.urshared.ocr.data.datasource.OcrScannedItemDao
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import org.koin.dsl.module

val ocrModule = module {
    // get() here resolves the OcrScannedItemDao defined below; Koin builds definitions on first
    // request, so their order in the module does not matter.
    single { OcrScannedItemRepository(get()) }
    single {
        OcrService(
            ocrScannedItemRepository = get<OcrScannedItemRepository>(),
            transactionsRepository = get<TransactionsRepository>(),
            accountRepository = get<AccountRepository>(),
            textProvider = get<SharedTextProvider>(),
            dateFormatter = get<SharedDateFormatter>(),
            dateProvider = get<SharedTimeProvider>(),
            profileRepository = get<UserInfoRepository>(),
        )
    }

    // The DAO is whatever instance AppDatabase hands out, cached once by single.
    single<OcrScannedItemDao> {
        get<AppDatabase>().getOcrScannedItemDao()
    }
}
