package com.dalvono.link;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static int aplha_back_50 = 2130968578;
        public static int dialog_bg = 2130968581;
        public static int divider_bg = 2130968577;
        public static int divider_button_bg = 2130968579;
        public static int divider_seekbar_bg = 2130968580;
        public static int title_bg_color = 2130968576;
    }

    public static final class drawable {
        public static int alert_error = 2130837504;
        public static int alert_right = 2130837505;
        public static int custom_dialog_bg = 2130837506;
        public static int custom_radius_button_selector = 2130837507;
        public static int custom_radius_seekbar_end_shape = 2130837508;
        public static int custom_radius_seekbar_shape = 2130837509;
        public static int custom_radius_selector = 2130837510;
        public static int custom_seekbar_horizontal = 2130837511;
        public static int custom_top_raduis_bg = 2130837512;
        public static int device_connect_selector = 2130837513;
        public static int devicepage_selected_icon = 2130837514;
        public static int devicepage_unselected_icon = 2130837515;
        public static int download_cancel_button = 2130837516;
        public static int download_icon = 2130837517;
        public static int ic_launcher = 2130837518;
        public static int list_device_icon = 2130837519;
        public static int list_selected_icon = 2130837520;
        public static int loading_device = 2130837521;
        public static int loading_device_whirt = 2130837522;
        public static int not_find_device = 2130837523;
        public static int progress_dialog_bg = 2130837524;
        public static int progressbg = 2130837525;
    }

    public static final class id {
        public static int bottom_layout = 2131230741;
        public static int button = 2131230720;
        public static int button1 = 2131230721;
        public static int button2 = 2131230722;
        public static int button3 = 2131230723;
        public static int button4 = 2131230724;
        public static int button5 = 2131230729;
        public static int button6 = 2131230725;
        public static int button7 = 2131230726;
        public static int button8 = 2131230727;
        public static int button9 = 2131230728;
        public static int button_layout_tx = 2131230745;
        public static int content = 2131230732;
        public static int content_layout = 2131230731;
        public static int dialog_full_bar = 2131230735;
        public static int dialog_full_img = 2131230736;
        public static int dialog_full_tx = 2131230737;
        public static int down_hpplay_app = 2131230742;
        public static int down_progresbar = 2131230744;
        public static int item_imageview = 2131230739;
        public static int item_textview = 2131230738;
        public static int listview = 2131230747;
        public static int listview_head_layout = 2131230740;
        public static int message = 2131230733;
        public static int not_find_device_layout = 2131230748;
        public static int popwindow_button = 2131230734;
        public static int positiveputton = 2131230730;
        public static int seaching_device_layout = 2131230746;
        public static int textview = 2131230743;
    }

    public static final class layout {
        public static int activity_main = 2130903040;
        public static int custom_dialog_layout = 2130903041;
        public static int dialog_full_layout = 2130903042;
        public static int dimens = 2130903043;
        public static int list_item_layout = 2130903044;
        public static int popwindow_layout = 2130903045;
    }

    public static final class string {
        public static int app_name = 2131099648;
        public static int button_cal = 2131099649;
        public static int button_ok = 2131099650;
        public static int connect_device_error = 2131099653;
        public static int connect_device_succeed = 2131099651;
        public static int connecting_device = 2131099652;
        public static int device_choose_title = 2131099663;
        public static int down_apk_succeed = 2131099656;
        public static int down_device_error = 2131099654;
        public static int down_dalvono_tv = 2131099658;
        public static int down_seccuse_dalvono_tv = 2131099661;
        public static int downing_dalvono_tv = 2131099660;
        public static int no_net_connect = 2131099657;
        public static int search_device_dalvono_tv = 2131099659;
        public static int tv_telecontrol_tx = 2131099662;
        public static int wait_down_apk = 2131099655;
    }

    public static final class style {
        public static int AppBaseTheme = 2131165184;
        public static int AppTheme = 2131165185;
        public static int custom_dialog = 2131165186;
    }

    public static final class dimen {
        public static int activity_horizontal_margin_0_5dp = 2131034112;
        public static int layout_title_height_1dp = 2131034113;
        public static int layout_title_height_5dp = 2131034114;
        public static int layout_title_height_10dp = 2131034115;
        public static int layout_title_margin = 2131034116;
        public static int layout_title_height_15dp = 2131034117;
        public static int activity_horizontal_margin = 2131034118;
        public static int activity_vertical_margin_20dp = 2131034119;
        public static int activity_vertical_margin = 2131034120;
        public static int activity_title_width = 2131034121;
        public static int layout_title_height_33dp = 2131034122;
        public static int layout_title_height_36dp = 2131034123;
        public static int activity_title_width_40dp = 2131034124;
        public static int layout_title_height_48dp = 2131034125;
        public static int layout_title_height_46dp = 2131034126;
        public static int activity_title_height = 2131034127;
        public static int layout_title_height_55dp = 2131034128;
        public static int layout_title_height = 2131034129;
        public static int layout_title_height_76dp = 2131034130;
        public static int layout_title_height_83dp = 2131034131;
        public static int layout_title_height_100dp = 2131034132;
        public static int layout_title_height_102dp = 2131034133;
        public static int layout_title_height_200dp = 2131034134;
        public static int layout_title_height_206dp = 2131034135;
        public static int layout_title_height_250dp = 2131034136;
        public static int layout_title_height_196dp = 2131034137;
        public static int layout_title_height_400dp = 2131034138;
        public static int activity_title_size_12sp = 2131034139;
        public static int activity_title_size_14sp = 2131034140;
        public static int activity_title_size_15sp = 2131034141;
        public static int activity_title_size_16sp = 2131034142;
        public static int activity_title_size = 2131034143;
    }
}
