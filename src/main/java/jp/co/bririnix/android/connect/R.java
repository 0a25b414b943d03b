package jp.co.bririnix.android.connect;

public final class R {

    public static final class anim {
        public static final int anim_info = 2130968576;
    }

    public static final class color {
        public static final int error_message = 2131034113;
        public static final int screen_background = 2131034112;
    }

    public static final class drawable {
        public static final int friend = 2130837504;
        public static final int gamelist = 2130837505;
        public static final int gamelist_info = 2130837506;
        public static final int icon = 2130837507;
        public static final int icon_alert = 2130837508;
        public static final int iconlink_bg = 2130837509;
        public static final int mychara = 2130837510;
        public static final int mypage = 2130837511;
        public static final int mypage_470 = 2130837512;
        public static final int mypage_470_2 = 2130837513;
        public static final int point = 2130837514;
        public static final int subiconlink_diary = 2130837516;
        public static final int subiconlink_diary_lock = 2130837517;
        public static final int subiconlink_diary_on = 2130837518;
        public static final int subiconlink_friend = 2130837519;
        public static final int subiconlink_friend_lock = 2130837520;
        public static final int subiconlink_friend_on = 2130837521;
        public static final int subiconlink_gamelist = 2130837522;
        public static final int subiconlink_gamelist_info = 2130837523;
        public static final int subiconlink_gamelist_info_anm = 2130837524;
        public static final int subiconlink_gamelist_info_on = 2130837525;
        public static final int subiconlink_gamelist_lock = 2130837526;
        public static final int subiconlink_gamelist_on = 2130837527;
        public static final int subiconlink_mychara = 2130837528;
        public static final int subiconlink_mychara_lock = 2130837529;
        public static final int subiconlink_mychara_on = 2130837530;
        public static final int subiconlink_mypage = 2130837531;
        public static final int subiconlink_mypage_lock = 2130837532;
        public static final int subiconlink_mypage_on = 2130837533;
        public static final int subiconlink_point = 2130837534;
        public static final int subiconlink_point_lock = 2130837535;
        public static final int subiconlink_point_on = 2130837536;
    }

    public static final class id {
        public static final int ListView01 = 2131165199;
        public static final int billing_supported = 2131165200;
        public static final int buy_button = 2131165201;
        public static final int debugCheckBox = 2131165196;
        public static final int icon_alert = 2131165192;
        public static final int imageButton1 = 2131165187;
        public static final int imageButton2 = 2131165188;
        public static final int imageButton3 = 2131165189;
        public static final int imageButton4 = 2131165190;
        public static final int imageButton5 = 2131165191;
        public static final int item_choices = 2131165202;
        public static final int item_name = 2131165197;
        public static final int item_quantity = 2131165198;
        public static final int layout_ad = 2131165193;
        public static final int layout_iconlink = 2131165186;
        public static final int log = 2131165206;
        public static final int mainSubLinearLayout = 2131165205;
        public static final int message = 2131165184;
        public static final int points = 2131165203;
        public static final int progress_bar = 2131165195;
        public static final int progress_bar_wrapper = 2131165194;
        public static final int purchase_history = 2131165204;
        public static final int webview = 2131165185;
    }

    public static final class layout {
        public static final int account_manager = 2130903040;
        public static final int billing_not_supported = 2130903041;
        public static final int browser_layout = 2130903042;
        public static final int checkbox = 2130903043;
        public static final int item_row = 2130903044;
        public static final int listview = 2130903045;
        public static final int point_purchase = 2130903046;
    }

    public static final class string {
        public static final int ComplateBillingNotice_1 = 2131099705;
        public static final int PointPurchase_dialog_agreement_for_use = 2131099684;
        public static final int PointPurchase_dialog_button_Go = 2131099668;
        public static final int PointPurchase_dialog_button_Later = 2131099679;
        public static final int PointPurchase_dialog_button_Reference = 2131099676;
        public static final int PointPurchase_dialog_button_Retry = 2131099678;
        public static final int PointPurchase_dialog_button_end = 2131099681;
        public static final int PointPurchase_dialog_button_ret = 2131099702;
        public static final int PointPurchase_dialog_dataError_WLpointAdd = 2131099675;
        public static final int PointPurchase_dialog_end_WLpointAdd_button_OK = 2131099674;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg01 = 2131099670;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg02 = 2131099671;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg03 = 2131099672;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg04 = 2131099673;
        public static final int PointPurchase_dialog_fail_run_purchase_screen = 2131099698;
        public static final int PointPurchase_dialog_indicator_connecting = 2131099669;
        public static final int PointPurchase_dialog_netError_CommonMessage = 2131099680;
        public static final int PointPurchase_dialog_netError_WLpointAdd = 2131099677;
        public static final int PointPurchase_dialog_not_use_billing_appli = 2131099682;
        public static final int PointPurchase_dialog_not_use_billing_appli2 = 2131099683;
        public static final int PointPurchase_dialog_point_gift = 2131099706;
        public static final int PointPurchase_dialog_recovery_failed = 2131099700;
        public static final int PointPurchase_dialog_recovery_success = 2131099699;
        public static final int PointPurchase_dialog_start_WLpointAdd = 2131099667;
        public static final int adwhirl_adshow_url = 2131099656;
        public static final int adwhirl_app_name = 2131099654;
        public static final int adwhirl_sdk_key = 2131099655;
        public static final int app_name = 2131099649;
        public static final int app_package_name_list = 2131099653;
        public static final int attention = 2131099690;
        public static final int base64EncodedPublicKey = 2131099661;
        public static final int billing_not_supported_message = 2131099691;
        public static final int buy = 2131099685;
        public static final int connect_app_id = 2131099650;
        public static final int connectsdkcfg = 2131099648;
        public static final int dialog_apache_license2 = 2131099697;
        public static final int dialog_apache_license2_explain = 2131099695;
        public static final int dialog_apache_license2_libraries = 2131099696;
        public static final int dialog_apache_license2_title = 2131099694;
        public static final int dialog_button_Agree = 2131099692;
        public static final int dialog_button_Disagree = 2131099693;
        public static final int dialog_select_account_msg = 2131099657;
        public static final int items_for_sale = 2131099686;
        public static final int items_you_own = 2131099687;
        public static final int loading_dialog_indicator = 2131099707;
        public static final int menu_apache2_licenese = 2131099662;
        public static final int menu_back = 2131099658;
        public static final int menu_game_top = 2131099659;
        public static final int menu_reload = 2131099660;
        public static final int pointpurchase = 2131099701;
        public static final int pointpurchaseTimeOut = 2131099703;
        public static final int recent_transactions = 2131099688;
        public static final int select_item = 2131099689;
        public static final int sender = 2131099652;
        public static final int site_id = 2131099651;
        public static final int update_app_msg_confirm = 2131099663;
        public static final int update_app_msg_confirm_no = 2131099665;
        public static final int update_app_msg_confirm_yes = 2131099664;
        public static final int update_app_msg_server_app_format_error = 2131099666;
        public static final int waitGooglePurchase = 2131099704;
    }
}
