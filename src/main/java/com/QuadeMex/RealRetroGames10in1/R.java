package com.QuadeMex.RealRetroGames10in1;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int background_screen = 2131034112;
    }

    public static final class dimen {
        public static final int marginButton = 2131099648;
        public static final int marginButtonFunction = 2131099651;
        public static final int sizeButtonDirect = 2131099649;
        public static final int sizeButtonFunction = 2131099652;
        public static final int sizeButtonRotate = 2131099650;
        public static final int textSizeDialog = 2131099656;
        public static final int textSizeDialogAds = 2131099657;
        public static final int textSizeFunction = 2131099655;
        public static final int textSizeLabel = 2131099653;
        public static final int textSizeLabelTv = 2131099654;
    }

    public static final class drawable {
        public static final int background_bt = 2130837504;
        public static final int background_bt_gt = 2130837505;
        public static final int background_sc = 2130837506;
        public static final int bg_ads = 2130837507;
        public static final int bg_button = 2130837508;
        public static final int bg_screen = 2130837509;
        public static final int bg_screen_main = 2130837510;
        public static final int button = 2130837511;
        public static final int button_clicked = 2130837512;
        public static final int cell = 2130837513;
        public static final int cell_empty = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int icon_frog = 2130837516;
        public static final int icon_line = 2130837517;
        public static final int music = 2130837518;
        public static final int pause = 2130837519;
    }

    public static final class id {
        public static final int LinearLayout1 = 2131296258;
        public static final int adView = 2131296271;
        public static final int button_layout = 2131296286;
        public static final int dialogButtonCancel = 2131296288;
        public static final int dialogButtonOK = 2131296287;
        public static final int imageView1 = 2131296290;
        public static final int imageView2 = 2131296292;
        public static final int item_cell_img = 2131296293;
        public static final int play_down_btn = 2131296274;
        public static final int play_left_btn = 2131296275;
        public static final int play_right_btn = 2131296276;
        public static final int play_rotate_btn = 2131296277;
        public static final int play_start_btn = 2131296278;
        public static final int textView1 = 2131296279;
        public static final int play_reset_btn = 2131296280;
        public static final int textView2 = 2131296281;
        public static final int play_mute_btn = 2131296282;
        public static final int textView3 = 2131296283;
        public static final int play_onoff_btn = 2131296284;
        public static final int textView4 = 2131296285;
        public static final int layout_ads = 2131296289;
        public static final int layout_ads_frog = 2131296291;
        public static final int play_screen_layout = 2131296256;
        public static final int play_screen_main_layout = 2131296257;
        public static final int play_hi_score_label = 2131296259;
        public static final int play_hi_score_tv = 2131296260;
        public static final int play_score_label = 2131296261;
        public static final int play_score_tv = 2131296262;
        public static final int play_next_block_layout = 2131296263;
        public static final int play_level_label = 2131296264;
        public static final int play_level_tv = 2131296265;
        public static final int play_speed_label = 2131296266;
        public static final int play_speed_tv = 2131296267;
        public static final int play_pause_img = 2131296268;
        public static final int play_music_img = 2131296269;
        public static final int play_button_layout = 2131296270;
        public static final int play_direct_layout = 2131296272;
        public static final int play_up_btn = 2131296273;
    }

    public static final class layout {
        public static final int activity_play = 2130903040;
        public static final int dialog_quit = 2130903041;
        public static final int item_cell = 2130903042;
        public static final int item_line_cell = 2130903043;
    }

    public static final class raw {
        public static final int bigboom = 2130968576;
        public static final int block_move = 2130968577;
        public static final int block_next = 2130968578;
        public static final int block_rotate = 2130968579;
        public static final int delete_line = 2130968580;
        public static final int pause = 2130968581;
        public static final int sound_off = 2130968582;
        public static final int sound_on = 2130968583;
        public static final int start = 2130968584;
    }

    public static final class string {
        public static final int admod_id = 2131165185;
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
