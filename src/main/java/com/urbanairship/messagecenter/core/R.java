package com.urbanairship.messagecenter.core;

public final class R {

    private R() {
    }

    public static final class color {
        public static int ua_message_center_accent = 2131101269;
        public static int ua_message_center_background = 2131101270;
        public static int ua_message_center_error = 2131101271;
        public static int ua_message_center_secondary_variant = 2131101272;
        public static int ua_message_center_surface = 2131101273;
        public static int ua_message_center_surface_container = 2131101274;
        public static int ua_message_center_surface_variant = 2131101275;
        public static int ua_message_center_ui_text_color = 2131101276;

        private color() {
        }
    }

    public static final class drawable {
        public static int ua_ic_edit_24 = 2131231233;
        public static int ua_ic_edit_off_24 = 2131231234;
        public static int ua_ic_message_center_arrow_back = 2131231236;
        public static int ua_ic_message_center_delete = 2131231237;
        public static int ua_ic_message_center_info = 2131231238;
        public static int ua_ic_message_center_more_vertical = 2131231239;
        public static int ua_ic_message_center_round_error_outline = 2131231240;
        public static int ua_ic_refresh_24 = 2131231262;
        public static int ua_ic_thumbnail_placeholder_24 = 2131231263;
        public static int ua_ic_thumbnail_placeholder_36 = 2131231264;
        public static int ua_message_item_thumbnail_placeholder = 2131231283;
        public static int ua_message_item_unread_indicator = 2131231284;
        public static int ua_message_list_item_background = 2131231285;

        private drawable() {
        }
    }

    public static final class plurals {
        public static int ua_mc_description_deleted = 2131951634;
        public static int ua_mc_description_marked_read = 2131951635;

        private plurals() {
        }
    }

    public static final class string {
        public static int ua_announce_enter_edit_mode = 2132084415;
        public static int ua_announce_leave_edit_mode = 2132084416;
        public static int ua_delete_all = 2132084428;
        public static int ua_description_delete = 2132084429;
        public static int ua_description_delete_all = 2132084430;
        public static int ua_description_mark_all_read = 2132084431;
        public static int ua_description_mark_read = 2132084432;
        public static int ua_description_mark_unread = 2132084433;
        public static int ua_description_message_list_pane = 2132084434;
        public static int ua_description_message_pane = 2132084435;
        public static int ua_edit_toolbar_item_title_with_count = 2132084437;
        public static int ua_enter_edit_mode = 2132084443;
        public static int ua_leave_edit_mode = 2132084453;
        public static int ua_mark_all_read = 2132084458;
        public static int ua_mark_unread = 2132084460;
        public static int ua_mc_action_click = 2132084461;
        public static int ua_mc_action_select = 2132084462;
        public static int ua_mc_action_unselect = 2132084463;
        public static int ua_mc_description_state_selected = 2132084464;
        public static int ua_mc_description_state_unread = 2132084465;
        public static int ua_mc_description_title_and_date = 2132084466;

        private string() {
        }
    }
}
