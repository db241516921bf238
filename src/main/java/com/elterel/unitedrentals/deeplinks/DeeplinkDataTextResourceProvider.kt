package com.elterel.unitedrentals.deeplinks

import android.content.Context

/** Provides text resources related to Deep Link handling. */
class DeeplinkDataTextResourceProvider constructor(private val context: Context) {

    /** Gets the main deep link scheme. */
    val scheme: String
        get() = context.resources.getString(R.string.deeplink_scheme)

    /** Gets an additional deep link scheme, which is supported by the app. */
    val customScheme: String
        get() = context.resources.getString(R.string.custom_deeplink_scheme)

    /** Gets the main deep link host. */
    val host: String
        get() = context.resources.getString(R.string.deeplink_host)

    /** Gets an additional deep link host, which is supported by the app. */
    val customHost: String
        get() = context.resources.getString(R.string.custom_deeplink_host)

    /** Gets the deep link pattern for the invoices path. */
    val invoicePath: String
        get() = context.resources.getString(R.string.deeplink_invoices_path)

    /** Gets the deep link pattern for the open tab path, used to open the main tabs. */
    val openTabPath: String
        get() = context.resources.getString(R.string.deeplink_open_tab_path)

    /**
     * Gets the deep link query parameter name, which is used to provide the target campaign name.
     */
    val campaignQueryParamName: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign)

    /**
     * Gets the deep link query parameter value, which is used to provide the 'due soon' campaign
     * name.
     */
    val campaignDueSoon: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_due_soon)

    /**
     * Gets the deep link query parameter value, which is used to provide the 'pending due' campaign
     * name.
     */
    val campaignPendingDue: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_pending_due)

    /**
     * Gets the deep link query parameter value, which is used to provide the 'overdue' campaign
     * name.
     */
    val campaignOverdue: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_overdue)

    /**
     * Gets an alternative deep link query parameter value, which is used to provide the 'overdue'
     * campaign name.
     */
    val campaignOverdueAlternative: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_overdue_alt)

    /**
     * Campaign value for 'low utilization'. Each getter here calls getString on every access, so
     * nothing is cached and the current resources are always used.
     */
    val campaignLowUtilization: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_low_utilization)

    /**
     * Campaign value for 'geofence'. The matcher groups it with low utilization and service
     * request, but analytics logs it separately as "Geofence".
     */
    val campaignGeofence: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_geofence)

    /**
     * Campaign value for 'service request', reported to analytics as "Service Request".
     */
    val campaignServiceRequest: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_service_request)

    /**
     * Campaign value for 'starting soon', matched on its own and reported as "Starting Soon".
     */
    val campaignStartingSoon: String
        get() = context.resources.getString(R.string.deeplink_query_param_campaign_starting_soon)

    /** Gets the deep link pattern for the equipment path. */
    val equipmentPath: String
        get() = context.resources.getString(R.string.deeplink_equipments_path)

    /**
     * Auth redirect endpoint. A URI counts as an equipment link through it only when its path
     * equals this exactly and the redirect parameter contains equipmentPath.
     */
    val redirectPath: String
        get() = context.resources.getString(R.string.deeplink_auth_redirect_path)

    /**
     * Name of the query parameter that carries the redirect target path on the auth redirect
     * endpoint.
     */
    val redirectPathParamName: String
        get() = context.resources.getString(R.string.deeplink_redirect_path_param_name)

    /** Gets the Path type for Order related deep links. */
    val pathTypeOrder: String
        get() = context.resources.getString(R.string.deeplink_order_type)

    /** Gets the Path type for Equipment related deep links. */
    val pathTypeEquipment: String
        get() = context.resources.getString(R.string.deeplink_equipment_type)
}
