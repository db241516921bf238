/*
 * Builds each service in the provider contract on demand through the network service factory.
 * Every property getter calls the factory anew, so nothing is cached here and any base URL is read
 * from the current environment at the moment of access. The auth, token and analytics services get
 * an explicit base URL from the environment repository, and the rest are created from the service
 * class alone.
 */
package com.elterel.unitedrentals.data.service

import com.elterel.unitedrentals.data.accounts.AccountRepositoryImpl
import com.elterel.unitedrentals.data.auth.AuthRepositoryImpl
import com.elterel.unitedrentals.data.contracts.ContractRepositoryImpl
import com.elterel.unitedrentals.data.http.UrepNetworkServiceFactory
import com.elterel.unitedrentals.data.messages.MessageRepositoryImpl
import com.elterel.unitedrentals.data.order.RentalService
import com.elterel.unitedrentals.data.profile.ProfileRepositoryImpl
import com.elterel.unitedrentals.data.requestservice.RequestServiceRepositoryImpl
import com.elterel.unitedrentals.data.reservations.ReservationRepositoryImpl
import com.elterel.unitedrentals.data.token.DalTokenService
import com.elterel.unitedrentals.data.token.TokenRefresher
import com.elterel.unitedrentals.data.util.FakeAnalyticsService
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector

class ServiceProviderImpl(
    private val urepNetworkServiceFactory: UrepNetworkServiceFactory,
    private val environmentRepository: EnvironmentRepository,
    private val environmentSelector: EnvironmentSelector
) : ServiceProvider {

    private val dalBaseUrl
        get() = environmentSelector.getSelected().baseUrl

    /**
     * Read from the current environment on each access, so after an environment switch,
     * authService and tokenService are built against the new host.
     */
    private val authDomainBaseUrl
        get() = environmentRepository.getCurrentEnvironment().authDomainUrl

    /**
     * Base URL for the analytics service, also read from the current environment on every access.
     */
    private val analyticsBaseUrl
        get() = environmentRepository.getCurrentEnvironment().webAnalyticsUrl

    /**
     * Uses the auth domain rather than the factory's default base, as tokenService does below, and
     * both read authDomainBaseUrl at call time.
     */
    override val authService: AuthRepositoryImpl.AuthService
        get() = urepNetworkServiceFactory.create(AuthRepositoryImpl.AuthService::class.java, authDomainBaseUrl)

    /**
     * Created without a base URL argument, like every other service property down to
     * dalTokenService.
     */
    override val messageService: MessageRepositoryImpl.MessageService
        get() = urepNetworkServiceFactory.create(MessageRepositoryImpl.MessageService::class.java)

    override val rentalService: RentalService
        get() = urepNetworkServiceFactory.create(RentalService::class.java)

    override val profileService: ProfileRepositoryImpl.ProfileService
        get() = urepNetworkServiceFactory.create(ProfileRepositoryImpl.ProfileService::class.java)

    override val accountService: AccountRepositoryImpl.AccountService
        get() = urepNetworkServiceFactory.create(AccountRepositoryImpl.AccountService::class.java)

    override val reservationService: ReservationRepositoryImpl.ReservationService
        get() = urepNetworkServiceFactory.create(ReservationRepositoryImpl.ReservationService::class.java)

    override val serviceRequestService: RequestServiceRepositoryImpl.ServiceRequestService
        get() = urepNetworkServiceFactory.create(RequestServiceRepositoryImpl.ServiceRequestService::class.java)

    override val contractService: ContractRepositoryImpl.ContractService
        get() = urepNetworkServiceFactory.create(ContractRepositoryImpl.ContractService::class.java)

    override val dalTokenService: DalTokenService
        get() = urepNetworkServiceFactory.create(DalTokenService::class.java)

    override val tokenService: TokenRefresher.TokenService
        get() = urepNetworkServiceFactory.create(TokenRefresher.TokenService::class.java, authDomainBaseUrl)


    /**
     * Points at the web analytics URL of the current environment.
     */
    override val fakeAnalyticsService: FakeAnalyticsService
        get() = urepNetworkServiceFactory.create(FakeAnalyticsService::class.java, analyticsBaseUrl)
}
