package com.elterel.unitedrentals.urshared;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int alert_battery = 2131230887;
        public static int alert_filter = 2131230888;
        public static int alert_fuel = 2131230889;
        public static int alert_icon = 2131230890;
        public static int alert_misc = 2131230891;
        public static int alert_oil = 2131230892;
        public static int alert_soot = 2131230893;
        public static int alert_temp = 2131230894;
        public static int alert_timer = 2131230895;
        public static int arrow_downward = 2131230898;
        public static int arrow_up_arrow_down_square = 2131230899;
        public static int bg_nothing = 2131230907;
        public static int empty_state_no_favorites_illustration = 2131230949;
        public static int filter_list = 2131230952;
        public static int ic_empty_accounts_toolbox = 2131231012;
        public static int ic_no_search_results = 2131231035;
        public static int ic_search_loupe = 2131231044;
        public static int ic_sort = 2131231047;
        public static int ic_warning_small = 2131231056;
        public static int no_alerts_ilustration = 2131231172;
        public static int no_deliveries_illustration = 2131231173;
        public static int no_invoices_illustration = 2131231174;
        public static int smart_briefing_no_items = 2131231219;
        public static int ur_logo = 2131231286;
        public static int ur_logo_small_grey = 2131231287;
        public static int ur_logo_small_white = 2131231288;

        private drawable() {
        }
    }
}
