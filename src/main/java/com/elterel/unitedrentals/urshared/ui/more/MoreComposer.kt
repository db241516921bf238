/*
 * Gathers the More screen's inputs from the profile, campaign, permission, feature-flag and region
 * services into a MoreData. It then hands that MoreData to MoreViewDataFactory and returns the
 * view data and the MoreData together in a Result. The profile name, campaign banner and EAM
 * access come from private helpers that turn any failure into an empty string or false. A failure
 * of composeMore therefore comes from the other steps: the share-account-PIN flag, the legal URL
 * lookup or the factory. composeLoading returns the factory's loading view data without calling
 * any service.
 */
package com.elterel.unitedrentals.urshared.ui.more

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.persona.service.CampaignsService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

/**
 * Composer for the More screen following the Composer + Factory pattern.
 */
class MoreComposer(
    private val profileService: ProfileService,
    private val campaignsService: CampaignsService,
    private val permissionsService: PermissionsService,
    private val featureFlagService: FeatureFlagService,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val moreViewDataFactory: MoreViewDataFactory,
    private val appVersion: String,
    private val isDebugMode: Boolean,
) {
    /**
     * The steps run one after another, and any exception that escapes them, including one from the
     * factory, is returned as Result.failure instead of being thrown.
     */
    suspend fun composeMore(): Result<MoreResult> {
        return try {
            val profileName = fetchProfileName()
            val campaignVisibleResult = fetchCampaignVisibility()
            val canViewEam = checkEamAccess()
            val shareWithCustomerFeatureFlagResult = featureFlagService.isEnabled(FeatureFlag.SHARE_ACCOUNT_PIN)
            // Unlike the helper calls above, this lookup has no fallback, so a failure here fails
            // the whole compose.
            val country = regionConfigurationManager.getLegalUrls()

            val data = MoreData(
                profileName = profileName,
                showCampaignBanner = campaignVisibleResult,
                canViewEam = canViewEam,
                showShareWithCustomers = shareWithCustomerFeatureFlagResult,
                privacyPolicyUrl = country.registration.privacyPolicy,
                termsOfUseUrl = country.registration.termsOfUse,
                appVersion = appVersion,
                showDeveloperOptions = isDebugMode
            )

            val viewData = moreViewDataFactory.create(data)
            // The result holds the view data together with the MoreData it was built from.
            Result.success(
                MoreResult(
                    viewData = viewData,
                    data = data
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * This needs no service data and is not suspending, so it can be shown before composeMore
     * finishes.
     */
    fun composeLoading(): SharedViewData = moreViewDataFactory.createLoading()

    private suspend fun fetchProfileName(): String {
        return try {
            val profile = profileService.getCurrentUserProfile().getOrNull()
            // Missing name parts become empty and the joined text is trimmed. So firstName "Ana"
            // with no last name gives "Ana", and a failed Result or an exception gives an empty
            // string.
            val firstName = profile?.firstName ?: ""
            val lastName = profile?.lastName ?: ""
            "$firstName $lastName".trim().ifBlank { "" }
        } catch (_: Exception) {
            ""
        }
    }

    private suspend fun fetchCampaignVisibility(): Boolean {
        return try {
            // A failed Result and a thrown exception both hide the banner.
            campaignsService.isEndYearCampaignVisibleForMe().getOrDefault(false)
        } catch (_: Exception) {
            false
        }
    }

    private suspend fun checkEamAccess(): Boolean {
        return try {
            // Both the EAM permission and the self-service flag must be true. A failed permission
            // Result counts as false, and any exception denies access.
            val hasEamPermission = permissionsService.hasPermission(URPermission.Eam).getOrDefault(false)
            val selfServiceEnabled = featureFlagService.isSelfServiceActionsEnabled()
            hasEamPermission && selfServiceEnabled
        } catch (_: Exception) {
            false
        }
    }
}
