package com.normerio.raffaele.pages.library;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int alert_dialog_positive_button_color = 2131034140;
        public static int f_c_2 = 2131034369;
        public static int f_c_3 = 2131034375;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int dialog_msg_font = 2131099760;
        public static int dialog_title_font = 2131099761;
        public static int font_32 = 2131099792;
        public static int node_alert_dialog_padding_bottom = 2131099807;
        public static int node_alert_dialog_padding_left = 2131099808;
        public static int node_alert_dialog_padding_right = 2131099809;
        public static int node_alert_dialog_padding_top = 2131099810;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int basemap_dialog_background = 2131165278;
        public static int basemap_location_btn_normal = 2131165279;
        public static int basemap_location_btn_presssed = 2131165280;
        public static int basemap_location_button_selector = 2131165281;
        public static int line = 2131165369;
    }

    public static final class id {
        private id() {
        }

        public static int alertTitle = 2131230795;
        public static int btDriver_left = 2131230826;
        public static int btDriver_right = 2131230827;
        public static int button1 = 2131230830;
        public static int button2 = 2131230831;
        public static int button3 = 2131230832;
        public static int buttonPanel = 2131230833;
        public static int contentPanel = 2131230868;
        public static int custom = 2131230872;
        public static int customPanel = 2131230873;
        public static int icon = 2131230948;
        public static int leftSpacer = 2131230973;
        public static int message = 2131230996;
        public static int messageDivider = 2131230997;
        public static int page_container_id = 2131231020;
        public static int parentPanel = 2131231024;
        public static int rightSpacer = 2131231080;
        public static int scrollView = 2131231088;
        public static int title_template = 2131231225;
        public static int topPanel = 2131231231;
    }

    public static final class layout {
        private layout() {
        }

        public static int node_alert_dialog_fragment = 2131427387;
    }

    public static final class string {
        private string() {
        }

        public static int sure = 2131558657;
    }
}
