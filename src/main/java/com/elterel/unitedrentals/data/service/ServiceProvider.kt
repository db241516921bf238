/*
 * Declares the network service interfaces the data layer gets through one provider, so
 * repositories and the token refresher depend on this contract rather than on how services are
 * built. Each property yields one typed service, and the implementation picks the base URL and how
 * the service is built.
 */
package com.elterel.unitedrentals.data.service

import com.elterel.unitedrentals.data.accounts.AccountRepositoryImpl
import com.elterel.unitedrentals.data.auth.AuthRepositoryImpl
import com.elterel.unitedrentals.data.contracts.ContractRepositoryImpl
import com.elterel.unitedrentals.data.messages.MessageRepositoryImpl
import com.elterel.unitedrentals.data.order.RentalService
import com.elterel.unitedrentals.data.profile.ProfileRepositoryImpl
import com.elterel.unitedrentals.data.requestservice.RequestServiceRepositoryImpl
import com.elterel.unitedrentals.data.reservations.ReservationRepositoryImpl
import com.elterel.unitedrentals.data.token.DalTokenService
import com.elterel.unitedrentals.data.token.TokenRefresher
import com.elterel.unitedrentals.data.util.FakeAnalyticsService

interface ServiceProvider {
    val authService: AuthRepositoryImpl.AuthService
    val messageService: MessageRepositoryImpl.MessageService
    val rentalService: RentalService
    val profileService: ProfileRepositoryImpl.ProfileService
    val accountService: AccountRepositoryImpl.AccountService
    val reservationService: ReservationRepositoryImpl.ReservationService
    val serviceRequestService: RequestServiceRepositoryImpl.ServiceRequestService
    val contractService: ContractRepositoryImpl.ContractService
    /**
     * This service makes the POST that returns a ProfileResponse. It is separate from
     * tokenService, which the OAuth refresher uses to renew access tokens.
     */
    val dalTokenService: DalTokenService
    val tokenService: TokenRefresher.TokenService
    val fakeAnalyticsService: FakeAnalyticsService
}
