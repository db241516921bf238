package com.elterel.unitedrentals.deeplinks;

public final class R {
    private R() {
    }
    public static final class string {
        private string() {
        }
        public static int custom_deeplink_host = 2132082905;
        public static int custom_deeplink_scheme = 2132082906;
        public static int deeplink_auth_redirect_path = 2132082926;
        public static int deeplink_equipment_type = 2132082927;
        public static int deeplink_equipments_path = 2132082928;
        public static int deeplink_host = 2132082929;
        public static int deeplink_invoices_path = 2132082930;
        public static int deeplink_open_tab_path = 2132082931;
        public static int deeplink_order_type = 2132082932;
        public static int deeplink_query_param_campaign = 2132082933;
        public static int deeplink_query_param_campaign_due_soon = 2132082934;
        public static int deeplink_query_param_campaign_geofence = 2132082935;
        public static int deeplink_query_param_campaign_low_utilization = 2132082936;
        public static int deeplink_query_param_campaign_overdue = 2132082937;
        public static int deeplink_query_param_campaign_overdue_alt = 2132082938;
        public static int deeplink_query_param_campaign_pending_due = 2132082939;
        public static int deeplink_query_param_campaign_service_request = 2132082940;
        public static int deeplink_query_param_campaign_starting_soon = 2132082941;
        public static int deeplink_redirect_path_param_name = 2132082942;
        public static int deeplink_scheme = 2132082943;
    }
}
