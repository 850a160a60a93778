package com.mobile.bizo.applibrary;

/**
 * String resource IDs in the same packed form as the layout IDs. For example, 2131492864 is
 * 0x7F0C0000: package 0x7F, type 0x0C, entry 0. The type byte differs from the layout class, so a
 * string ID never equals a layout ID even at the same entry. Passing one where the other is
 * expected fails at lookup time, not at compile time.
 */
public final class R$string {
   /**
    * Each field is a static final int, so its value is inlined into the calling code at compile
    * time. A changed value has no effect on a caller until that caller is recompiled.
    */
   public static final int abc_action_bar_home_description = 2131492864;
   public static final int abc_action_bar_up_description = 2131492865;
   public static final int abc_action_menu_overflow_description = 2131492866;
   public static final int abc_action_mode_done = 2131492867;
   public static final int abc_activity_chooser_view_see_all = 2131492868;
   public static final int abc_activitychooserview_choose_application = 2131492869;
   public static final int abc_capital_off = 2131492870;
   public static final int abc_capital_on = 2131492871;
   public static final int abc_font_family_body_1_material = 2131492872;
   public static final int abc_font_family_body_2_material = 2131492873;
   public static final int abc_font_family_button_material = 2131492874;
   public static final int abc_font_family_caption_material = 2131492875;
   public static final int abc_font_family_display_1_material = 2131492876;
   public static final int abc_font_family_display_2_material = 2131492877;
   public static final int abc_font_family_display_3_material = 2131492878;
   public static final int abc_font_family_display_4_material = 2131492879;
   public static final int abc_font_family_headline_material = 2131492880;
   public static final int abc_font_family_menu_material = 2131492881;
   public static final int abc_font_family_subhead_material = 2131492882;
   public static final int abc_font_family_title_material = 2131492883;
   public static final int abc_search_hint = 2131492884;
   public static final int abc_searchview_description_clear = 2131492885;
   public static final int abc_searchview_description_query = 2131492886;
   public static final int abc_searchview_description_search = 2131492887;
   public static final int abc_searchview_description_submit = 2131492888;
   public static final int abc_searchview_description_voice = 2131492889;
   public static final int abc_shareactionprovider_share_with = 2131492890;
   public static final int abc_shareactionprovider_share_with_application = 2131492891;
   public static final int abc_toolbar_collapse_description = 2131492892;
   public static final int ad_button_face_changer = 2131492893;
   public static final int ad_button_love = 2131492894;
   public static final int ad_button_v2art = 2131492895;
   /**
    * There are gaps here, for example from 2131492895 to 2131492902. The values are fixed
    * identifiers, not indexes into an array, so code must not iterate over a range of them.
    */
   public static final int amazon_purchase_failed = 2131492902;
   public static final int app_name = 2131492904;
   public static final int appbar_scrolling_view_behavior = 2131492905;
   public static final int batch_unlock_cancel_button = 2131492908;
   public static final int batch_unlock_connection_error = 2131492909;
   public static final int batch_unlock_key_error = 2131492910;
   public static final int batch_unlock_message = 2131492911;
   public static final int batch_unlock_server_error = 2131492912;
   public static final int batch_unlock_success = 2131492913;
   public static final int batch_unlock_title = 2131492914;
   public static final int batch_unlock_unlock_button = 2131492915;
   public static final int batch_unlock_verifying = 2131492916;
   public static final int batch_veryfing = 2131492917;
   public static final int billing_item_bought = 2131492918;
   public static final int billing_launch_purchase_error = 2131492919;
   public static final int billing_not_supported = 2131492920;
   public static final int bottom_sheet_behavior = 2131492927;
   public static final int character_counter_pattern = 2131492929;
   public static final int common_google_play_services_enable_button = 2131492956;
   public static final int common_google_play_services_enable_text = 2131492957;
   public static final int common_google_play_services_enable_title = 2131492958;
   public static final int common_google_play_services_install_button = 2131492959;
   public static final int common_google_play_services_install_text = 2131492960;
   public static final int common_google_play_services_install_title = 2131492961;
   public static final int common_google_play_services_notification_channel_name = 2131492962;
   public static final int common_google_play_services_notification_ticker = 2131492963;
   public static final int common_google_play_services_unknown_issue = 2131492964;
   public static final int common_google_play_services_unsupported_text = 2131492965;
   public static final int common_google_play_services_update_button = 2131492966;
   public static final int common_google_play_services_update_text = 2131492967;
   public static final int common_google_play_services_update_title = 2131492968;
   public static final int common_google_play_services_updating_text = 2131492969;
   public static final int common_google_play_services_wear_update_text = 2131492970;
   public static final int common_open_on_phone = 2131492971;
   public static final int common_signin_button_text = 2131492972;
   public static final int common_signin_button_text_long = 2131492973;
   public static final int feedback_confirm = 2131492974;
   public static final int feedback_confirm_toast = 2131492975;
   public static final int feedback_message_hint = 2131492976;
   public static final int feedback_rate_hint = 2131492977;
   public static final int feedback_title = 2131492978;
   /**
    * The field names group related strings, such as gdpr_ and batch_unlock_, but the numbers
    * follow the alphabetical order of the names rather than any grouping. Renaming a field can
    * therefore shift the numbers assigned after it.
    */
   public static final int gdpr_agree = 2131492985;
   public static final int gdpr_disagree = 2131492986;
   public static final int gdpr_message = 2131492987;
   public static final int gdpr_personalized_data = 2131492988;
   public static final int gdpr_personalized_data_settings = 2131492989;
   public static final int gdpr_personalized_data_settings_title = 2131492990;
   public static final int info_popup_message = 2131492991;
   public static final int loading = 2131493015;
   public static final int main_pro_info = 2131493016;
   public static final int menu_gallery_button = 2131493019;
   public static final int menu_like = 2131493020;
   public static final int menu_more = 2131493021;
   public static final int menu_pro_button = 2131493022;
   public static final int menu_rate = 2131493023;
   public static final int menu_start_button = 2131493024;
   public static final int native_ad_button = 2131493031;
   public static final int native_ad_eteacher_title = 2131493032;
   public static final int native_ad_info = 2131493033;
   public static final int native_ad_tattoo_title = 2131493034;
   public static final int native_ad_vvc_description = 2131493035;
   public static final int native_ad_vvc_title = 2131493036;
   public static final int no_google_play_services = 2131493038;
   public static final int not_used = 2131493039;
   public static final int offline = 2131493040;
   public static final int password_toggle_content_description = 2131493041;
   /**
    * These four path_password_ entries are declared as string resources, so code must read them
    * through the string lookup, like every other field in this class.
    */
   public static final int path_password_eye = 2131493042;
   public static final int path_password_eye_mask_strike_through = 2131493043;
   public static final int path_password_eye_mask_visible = 2131493044;
   public static final int path_password_strike_through = 2131493045;
   public static final int permission_grant = 2131493046;
   public static final int permission_storage_needed = 2131493047;
   public static final int privacy_policy = 2131493049;
   public static final int rate_contact_contact = 2131493051;
   public static final int rate_contact_message = 2131493052;
   public static final int rate_contact_title = 2131493053;
   public static final int rate_hide_button = 2131493054;
   public static final int rate_low = 2131493055;
   public static final int rate_message = 2131493056;
   public static final int rate_rate_button = 2131493057;
   public static final int retry = 2131493059;
   /**
    * The fields s1 to s7 take consecutive entries, 2131493060 through 2131493066. Nothing in this
    * class guarantees they stay consecutive, so refer to each one by name rather than computing it
    * from s1.
    */
   public static final int s1 = 2131493060;
   public static final int s2 = 2131493061;
   public static final int s3 = 2131493062;
   public static final int s4 = 2131493063;
   public static final int s5 = 2131493064;
   public static final int s6 = 2131493065;
   public static final int s7 = 2131493066;
   public static final int search_menu_title = 2131493071;
   public static final int status_bar_notification_info_overflow = 2131493077;
   /**
    * These unit IDs are read as string resources, so the text they hold can be changed without
    * altering these integer constants.
    */
   public static final int test_admob_express_unit_id = 2131493078;
   public static final int test_admob_unit_id = 2131493079;
   public static final int undo = 2131493080;
   public static final int unknown_error = 2131493081;
   public static final int unknown_error_try_again_contact = 2131493082;
   public static final int unlock_confirmation = 2131493083;
   public static final int unlock_confirmation_dialog_title = 2131493084;
   public static final int upgrade_dialog_buy = 2131493085;
   public static final int upgrade_dialog_cancel = 2131493086;
   public static final int upgrade_dialog_message_buy = 2131493087;
   public static final int upgrade_dialog_message_unlock = 2131493088;
   public static final int upgrade_dialog_title = 2131493089;
   public static final int upgrade_dialog_unlock = 2131493090;
}
