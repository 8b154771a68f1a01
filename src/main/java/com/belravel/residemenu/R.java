package com.belravel.residemenu;

public final class R {
    private R() {}

    public static final class dimen {
        public static int reside_scrollview_width = 0x7f070501;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_launcher = 0x7f0802d5;
        public static int nav_panel_divider = 0x7f080683;
        public static int shadow = 0x7f080761;

        private drawable() {}
    }

    public static final class id {
        public static int iv_background = 0x7f0b0b1d;
        public static int iv_icon = 0x7f0b0b20;
        public static int iv_shadow = 0x7f0b0b23;
        public static int layout_left_menu = 0x7f0b0b43;
        public static int layout_right_menu = 0x7f0b0b44;
        public static int nav_divider = 0x7f0b0d28;
        public static int nav_menu_logo = 0x7f0b0d31;
        public static int sv_left_menu = 0x7f0b1225;
        public static int sv_menu_holder = 0x7f0b1226;
        public static int sv_right_menu = 0x7f0b1227;
        public static int tv_title = 0x7f0b1562;

        private id() {}
    }

    public static final class layout {
        public static int residemenu_custom = 0x7f0e04ae;
        public static int residemenu_custom_left_scrollview = 0x7f0e04af;
        public static int residemenu_custom_right_scrollview = 0x7f0e04b0;
        public static int residemenu_item = 0x7f0e04b1;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 0x7f140323;

        private string() {}
    }
}
