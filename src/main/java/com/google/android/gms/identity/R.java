package com.google.android.gms.identity;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010026;
        public static final int adSizes=0x7f010027;
        public static final int adUnitId=0x7f010028;
        public static final int imageAspectRatioAdjust=0x7f01003a;
        public static final int imageAspectRatio=0x7f01003b;
        public static final int circleCrop=0x7f01003c;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f0a0021;
        public static final int common_signin_btn_dark_text_default=0x7f0a0022;
        public static final int common_signin_btn_dark_text_disabled=0x7f0a0023;
        public static final int common_signin_btn_dark_text_focused=0x7f0a0024;
        public static final int common_signin_btn_dark_text_pressed=0x7f0a0025;
        public static final int common_signin_btn_default_background=0x7f0a0026;
        public static final int common_signin_btn_light_text_default=0x7f0a0027;
        public static final int common_signin_btn_light_text_disabled=0x7f0a0028;
        public static final int common_signin_btn_light_text_focused=0x7f0a0029;
        public static final int common_signin_btn_light_text_pressed=0x7f0a002a;
        public static final int common_signin_btn_text_dark=0x7f0a0035;
        public static final int common_signin_btn_text_light=0x7f0a0036;
    }
    public static final class drawable {
        public static final int cast_ic_notification_0=0x7f020059;
        public static final int cast_ic_notification_1=0x7f02005a;
        public static final int cast_ic_notification_2=0x7f02005b;
        public static final int cast_ic_notification_connecting=0x7f02005c;
        public static final int cast_ic_notification_on=0x7f02005d;
        public static final int common_full_open_on_phone=0x7f020060;
        public static final int common_ic_googleplayservices=0x7f020061;
        public static final int common_signin_btn_icon_dark=0x7f020062;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020063;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020064;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020065;
        public static final int common_signin_btn_icon_disabled_light=0x7f020066;
        public static final int common_signin_btn_icon_focus_dark=0x7f020067;
        public static final int common_signin_btn_icon_focus_light=0x7f020068;
        public static final int common_signin_btn_icon_light=0x7f020069;
        public static final int common_signin_btn_icon_normal_dark=0x7f02006a;
        public static final int common_signin_btn_icon_normal_light=0x7f02006b;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02006c;
        public static final int common_signin_btn_icon_pressed_light=0x7f02006d;
        public static final int common_signin_btn_text_dark=0x7f02006e;
        public static final int common_signin_btn_text_disabled_dark=0x7f02006f;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020070;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020071;
        public static final int common_signin_btn_text_disabled_light=0x7f020072;
        public static final int common_signin_btn_text_focus_dark=0x7f020073;
        public static final int common_signin_btn_text_focus_light=0x7f020074;
        public static final int common_signin_btn_text_light=0x7f020075;
        public static final int common_signin_btn_text_normal_dark=0x7f020076;
        public static final int common_signin_btn_text_normal_light=0x7f020077;
        public static final int common_signin_btn_text_pressed_dark=0x7f020078;
        public static final int common_signin_btn_text_pressed_light=0x7f020079;
    }
    public static final class id {
        public static final int adjust_height=0x7f0b000e;
        public static final int adjust_width=0x7f0b000d;
        public static final int cast_notification_id=0x7f0b0020;
        public static final int none=0x7f0b0003;
        public static final int normal=0x7f0b0000;
        public static final int wrap_content=0x7f0b0016;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0d0004;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f070000;
    }
    public static final class string {
        public static final int accept=0x7f0e0011;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f0e0015;
        public static final int auth_google_play_services_client_google_display_name=0x7f0e0016;

        public static final int cast_notification_connected_message=0x7f0e0017;

        public static final int cast_notification_connecting_message=0x7f0e0018;

        public static final int cast_notification_disconnect=0x7f0e0019;

        public static final int common_android_wear_notification_needs_update_text=0x7f0e005d;

        public static final int common_android_wear_update_text=0x7f0e005e;

        public static final int common_android_wear_update_title=0x7f0e005f;

        public static final int common_google_play_services_api_unavailable_text=0x7f0e0060;

        public static final int common_google_play_services_enable_button=0x7f0e0061;

        public static final int common_google_play_services_enable_text=0x7f0e0062;

        public static final int common_google_play_services_enable_title=0x7f0e0063;

        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f0e0064;

        public static final int common_google_play_services_install_button=0x7f0e0065;

        public static final int common_google_play_services_install_text_phone=0x7f0e0066;

        public static final int common_google_play_services_install_text_tablet=0x7f0e0067;

        public static final int common_google_play_services_invalid_account_text=0x7f0e0069;

        public static final int common_google_play_services_invalid_account_title=0x7f0e006a;

        public static final int common_google_play_services_notification_needs_update_title=0x7f0e006e;

        public static final int common_google_play_services_notification_ticker=0x7f0e006f;

        public static final int common_google_play_services_needs_enabling_title=0x7f0e006b;

        public static final int common_google_play_services_network_error_title=0x7f0e006d;

        public static final int common_google_play_services_sign_in_failed_title=0x7f0e0071;

        public static final int common_google_play_services_sign_in_failed_text=0x7f0e0070;

        public static final int common_google_play_services_network_error_text=0x7f0e006c;

        public static final int common_google_play_services_unsupported_text=0x7f0e0073;

        public static final int common_google_play_services_unsupported_title=0x7f0e0074;

        public static final int common_google_play_services_update_button=0x7f0e0075;

        public static final int common_google_play_services_update_text=0x7f0e0076;

        public static final int common_google_play_services_update_title=0x7f0e0077;

        public static final int common_google_play_services_install_title=0x7f0e0068;

        public static final int common_google_play_services_updating_text=0x7f0e0078;

        public static final int common_google_play_services_updating_title=0x7f0e0079;

        public static final int common_google_play_services_unknown_issue=0x7f0e0072;

        public static final int common_open_on_phone=0x7f0e007a;

        public static final int common_signin_button_text=0x7f0e007b;

        public static final int common_signin_button_text_long=0x7f0e007c;

        public static final int create_calendar_message=0x7f0e007d;

        public static final int create_calendar_title=0x7f0e007e;

        public static final int decline=0x7f0e007f;

        public static final int store_picture_message=0x7f0e008b;

        public static final int store_picture_title=0x7f0e008c;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f0f00d6;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f01003a, 0x7f01003b, 0x7f01003c
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
    };
}
