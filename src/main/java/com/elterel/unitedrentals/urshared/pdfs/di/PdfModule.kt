/*
 * Wires the PDF feature into a Koin module by registering PdfService, PdfRepository, a PDFMapper
 * and five PDF data sources, each as a single shared instance. Each get() takes its type from the
 * constructor parameter it fills, and Koin resolves it from the graph. If no definition matches
 * that type, creating the instance fails. Single definitions are built when first requested, so
 * the order of the blocks does not set construction order. PdfService is the only definition that
 * takes an argument from lazyGetAll<SessionClearable>() instead of get().
 */
package com.elterel.unitedrentals.urshared.pdfs.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.di.lazyGetAll
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetConditionReportPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetContractPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetInvoicePdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetPickupPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.GetSignedContractPdfDataSource
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.mapper.PDFMapper
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.pdfs.service.PdfService
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.dsl.module

val pdfModule = module {
    // PdfService takes eleven arguments: ten from get(), and the fifth from lazyGetAll typed to
    // SessionClearable, so that position must match the constructor's parameter order.
    single {
        PdfService(
            get(),
            get(),
            get(),
            get(),
            lazyGetAll<SessionClearable>(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        // Each of the six get() calls is typed by the PdfRepository parameter it fills, so
        // reordering those parameters still resolves as long as every type is registered.
        PdfRepository(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        // Built with no arguments, so this definition needs nothing else from the graph.
        PDFMapper()
    }
    single {
        // This and the next four data source definitions share one shape: six arguments, each
        // resolved by type when the data source is first requested.
        GetContractPdfDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single {
        GetSignedContractPdfDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single {
        GetConditionReportPdfDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single {
        GetPickupPdfDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single {
        GetInvoicePdfDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
