package com.draralio.sdk.adlib;

public final class R {
    private R() {

    }

    public static final class id {
        public static final int title;

        private id() {
        }

        // cp
        public static final int cpname;
        public static final int ic_head;

        // 赞
        public static final int ll_like;
        public static final int ic_like;
        public static final int tv_like;
        public static final int ll_animation;

        // 小黄条广告
        public static final int ad_look = 2131296319;
        public final static int ad_look_container;

        public static final int loading = 2131297508;
        public static final int loading_text = 2131297510;

        static {
            title = 2131297751;
            cpname = 2131296430;
            ic_head = 2131296564;
            ll_like = 2131297484;
            ic_like = 2131296567;
            tv_like = 2131298055;
            ll_animation = 2131297469;
            ad_look_container = 2131296320;
        }
    }

    public static final class anim {
        public static final int bottom_in = 2130771980;
        public static final int bottom_out = 2130771981;

        private anim() {
        }
    }
    public static final class xml {
        public static final int gdt_file_path = 2131951622;

        private xml() {
        }
    }
    public static final class layout {
        //native广告
        public static final int layout_native_right;
        public static final int layout_loading = 2131493106;
        public static final int refresh_head_layout = 2131493376;

        static {
            layout_native_right = 2131493107;
        }

        private layout() {
        }
    }

    public static final class color {
        public static final int white = 2131100085;//white
        public static final int transparent = 2131100023;
        public static final int black_transparent = 2131099709;

        private color() {
        }
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755049;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int gdt_ic_download = 2131230907;
        public static final int gdt_ic_browse = 2131230906;
        public static final int gdt_ic_play = 2131230922;
        public static final int gdt_ic_enter_fullscreen = 2131230908;
        public static final int gdt_ic_exit_fullscreen = 2131230909;
        public static final int gdt_ic_back = 2131230905;
        public static final int gdt_ic_pause = 2131230921;
        public static final int gdt_ic_volume_off = 2131230927;
        public static final int gdt_ic_volume_on = 2131230928;
        public static final int gdt_ic_progress_thumb_normal = 2131230923;
        public static final int gdt_ic_replay = 2131230924;

        public static final int background_black_transparent_round9 = 2131230821;

        public static final int icon_native_heart_red;
        public static final int icon_native_heart_white;

        //短视频 底部小黄条
        public static final int yl_native_look;
        public static final int yl_native_look_yellow;

        public static final int gdt_ic_seekbar_background = 2131230925;
        public static final int gdt_ic_seekbar_progress = 2131230926;
        public static final int gdt_ic_express_play = 2131230914;
        public static final int gdt_ic_express_pause = 2131230913;
        public static final int gdt_ic_express_close = 2131230911;
        public static final int gdt_ic_express_volume_on = 2131230916;
        public static final int gdt_ic_express_volume_off = 2131230915;
        public static final int gdt_ic_express_enter_fullscreen = 2131230912;
        public static final int gdt_ic_express_back_to_port = 2131230910;

        static {
            icon_native_heart_red = 2131231030;
            icon_native_heart_white = 2131231031;
            yl_native_look = 2131231921;
            yl_native_look_yellow = 2131231922;
        }
    }

    public static final class style {
        private style() {
        }

        public static final int AlertDialogTransparent = 2131820547;
        public static final int BottomSheet = 2131820745;
        public static final int WhiteTheme = 2131820951;
    }
}
