package jp.co.bririnix.moecurenetgate2;

public final class R {
    public static final class anim {
        public static final int anim_info=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int error_message=0x7f050001;
        public static final int screen_background=0x7f050000;
    }
    public static final class drawable {
        public static final int friend=0x7f020000;
        public static final int gamelist=0x7f020001;
        public static final int gamelist_info=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int icon_alert=0x7f020004;
        public static final int iconlink_bg=0x7f020005;
        public static final int mychara=0x7f020006;
        public static final int mypage=0x7f020007;
        public static final int mypage_470=0x7f020008;
        public static final int mypage_470_2=0x7f020009;
        public static final int point=0x7f02000a;
        public static final int pushinfo=0x7f02000b;
        public static final int subiconlink_diary=0x7f02000c;
        public static final int subiconlink_diary_lock=0x7f02000d;
        public static final int subiconlink_diary_on=0x7f02000e;
        public static final int subiconlink_friend=0x7f02000f;
        public static final int subiconlink_friend_lock=0x7f020010;
        public static final int subiconlink_friend_on=0x7f020011;
        public static final int subiconlink_gamelist=0x7f020012;
        public static final int subiconlink_gamelist_info=0x7f020013;
        public static final int subiconlink_gamelist_info_anm=0x7f020014;
        public static final int subiconlink_gamelist_info_on=0x7f020015;
        public static final int subiconlink_gamelist_lock=0x7f020016;
        public static final int subiconlink_gamelist_on=0x7f020017;
        public static final int subiconlink_mychara=0x7f020018;
        public static final int subiconlink_mychara_lock=0x7f020019;
        public static final int subiconlink_mychara_on=0x7f02001a;
        public static final int subiconlink_mypage=0x7f02001b;
        public static final int subiconlink_mypage_lock=0x7f02001c;
        public static final int subiconlink_mypage_on=0x7f02001d;
        public static final int subiconlink_point=0x7f02001e;
        public static final int subiconlink_point_lock=0x7f02001f;
        public static final int subiconlink_point_on=0x7f020020;
    }
    public static final class id {
        public static final int ListView01=0x7f07000f;
        public static final int billing_supported=0x7f070010;
        public static final int buy_button=0x7f070011;
        public static final int debugCheckBox=0x7f07000c;
        public static final int icon_alert=0x7f070008;
        public static final int imageButton1=0x7f070003;
        public static final int imageButton2=0x7f070004;
        public static final int imageButton3=0x7f070005;
        public static final int imageButton4=0x7f070006;
        public static final int imageButton5=0x7f070007;
        public static final int item_choices=0x7f070012;
        public static final int item_name=0x7f07000d;
        public static final int item_quantity=0x7f07000e;
        public static final int layout_ad=0x7f070009;
        public static final int layout_iconlink=0x7f070002;
        public static final int log=0x7f070016;
        public static final int mainSubLinearLayout=0x7f070015;
        public static final int message=0x7f070000;
        public static final int points=0x7f070013;
        public static final int progress_bar=0x7f07000b;
        public static final int progress_bar_wrapper=0x7f07000a;
        public static final int purchase_history=0x7f070014;
        public static final int webview=0x7f070001;
    }
    public static final class layout {
        public static final int account_manager=0x7f030000;
        public static final int billing_not_supported=0x7f030001;
        public static final int browser_layout=0x7f030002;
        public static final int checkbox=0x7f030003;
        public static final int item_row=0x7f030004;
        public static final int listview=0x7f030005;
        public static final int point_purchase=0x7f030006;
    }
    public static final class string {
        public static final int ComplateBillingNotice_1=0x7f060039;
        public static final int PointPurchase_dialog_agreement_for_use=0x7f060024;
        public static final int PointPurchase_dialog_button_Go=0x7f060014;
        public static final int PointPurchase_dialog_button_Later=0x7f06001f;
        public static final int PointPurchase_dialog_button_Reference=0x7f06001c;
        public static final int PointPurchase_dialog_button_Retry=0x7f06001e;
        public static final int PointPurchase_dialog_button_end=0x7f060021;
        public static final int PointPurchase_dialog_button_ret=0x7f060036;
        public static final int PointPurchase_dialog_dataError_WLpointAdd=0x7f06001b;
        public static final int PointPurchase_dialog_end_WLpointAdd_button_OK=0x7f06001a;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg01=0x7f060016;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg02=0x7f060017;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg03=0x7f060018;
        public static final int PointPurchase_dialog_end_WLpointAdd_msg04=0x7f060019;
        public static final int PointPurchase_dialog_fail_run_purchase_screen=0x7f060032;
        public static final int PointPurchase_dialog_indicator_connecting=0x7f060015;
        public static final int PointPurchase_dialog_netError_CommonMessage=0x7f060020;
        public static final int PointPurchase_dialog_netError_WLpointAdd=0x7f06001d;
        public static final int PointPurchase_dialog_not_use_billing_appli=0x7f060022;
        public static final int PointPurchase_dialog_not_use_billing_appli2=0x7f060023;
        public static final int PointPurchase_dialog_point_gift=0x7f06003a;
        public static final int PointPurchase_dialog_recovery_failed=0x7f060034;
        public static final int PointPurchase_dialog_recovery_success=0x7f060033;
        public static final int PointPurchase_dialog_start_WLpointAdd=0x7f060013;
        public static final int adwhirl_adshow_url=0x7f060008;
        public static final int adwhirl_app_name=0x7f060006;
        public static final int adwhirl_sdk_key=0x7f060007;
        public static final int app_name=0x7f060001;
        public static final int app_package_name_list=0x7f060005;
        public static final int attention=0x7f06002a;
        public static final int base64EncodedPublicKey=0x7f06000d;
        public static final int billing_not_supported_message=0x7f06002b;
        public static final int buy=0x7f060025;
        public static final int connect_app_id=0x7f060002;
        public static final int connectsdkcfg=0x7f060000;
        public static final int dialog_apache_license2=0x7f060031;
        public static final int dialog_apache_license2_explain=0x7f06002f;
        public static final int dialog_apache_license2_libraries=0x7f060030;
        public static final int dialog_apache_license2_title=0x7f06002e;
        public static final int dialog_button_Agree=0x7f06002c;
        public static final int dialog_button_Disagree=0x7f06002d;
        public static final int dialog_select_account_msg=0x7f060009;
        public static final int items_for_sale=0x7f060026;
        public static final int items_you_own=0x7f060027;
        public static final int loading_dialog_indicator=0x7f06003b;
        public static final int menu_apache2_licenese=0x7f06000e;
        public static final int menu_back=0x7f06000a;
        public static final int menu_game_top=0x7f06000b;
        public static final int menu_reload=0x7f06000c;
        public static final int package_name=0x7f06003c;
        public static final int pointpurchase=0x7f060035;
        public static final int pointpurchaseTimeOut=0x7f060037;
        public static final int recent_transactions=0x7f060028;
        public static final int select_item=0x7f060029;
        public static final int site_id=0x7f060003;
        public static final int sender=0x7f060004;
        public static final int start_class=0x7f06003d;
        public static final int update_app_msg_confirm=0x7f06000f;
        public static final int update_app_msg_confirm_no=0x7f060011;
        public static final int update_app_msg_confirm_yes=0x7f060010;
        public static final int update_app_msg_server_app_format_error=0x7f060012;
        public static final int waitGooglePurchase=0x7f060038;
    }
}
