package com.bravivik.hanumanrush.apk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int xgreedy_close=0x7f020001;
    }
    public static final class id {
        public static final int gg_head_bannerview=0x7f060003;
        public static final int gg_head_layout=0x7f060000;
        public static final int gg_head_outside=0x7f060001;
        public static final int gg_head_webview=0x7f060002;
        public static final int loadingPanel=0x7f060004;
    }
    public static final class layout {
        public static final int float_main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int greedy_game_profile=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040002;
        public static final int GdxTheme=0x7f040003;
        public static final int Theme_Transparent=0x7f040001;
    }
}
