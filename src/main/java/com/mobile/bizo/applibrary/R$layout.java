package com.mobile.bizo.applibrary;

/**
 * Layout resource IDs in the standard Android packed form 0xPPTTEEEE, where the top byte is the
 * package, the next byte is the resource type and the low 16 bits are the entry. For example,
 * 2131361792 is 0x7F0A0000: package 0x7F, type 0x0A, entry 0. Every value here shares that type
 * byte and differs only in the entry.
 */
public final class R$layout {
   /**
    * These are compile-time constants, so javac copies each value into every class that reads it.
    * After a value changes, all users must be rebuilt, or they will keep inflating the old ID.
    */
   public static final int abc_action_bar_title_item = 2131361792;
   public static final int abc_action_bar_up_container = 2131361793;
   public static final int abc_action_menu_item_layout = 2131361794;
   public static final int abc_action_menu_layout = 2131361795;
   public static final int abc_action_mode_bar = 2131361796;
   public static final int abc_action_mode_close_item_material = 2131361797;
   public static final int abc_activity_chooser_view = 2131361798;
   public static final int abc_activity_chooser_view_list_item = 2131361799;
   public static final int abc_alert_dialog_button_bar_material = 2131361800;
   public static final int abc_alert_dialog_material = 2131361801;
   public static final int abc_alert_dialog_title_material = 2131361802;
   public static final int abc_dialog_title_material = 2131361803;
   public static final int abc_expanded_menu_layout = 2131361804;
   public static final int abc_list_menu_item_checkbox = 2131361805;
   public static final int abc_list_menu_item_icon = 2131361806;
   public static final int abc_list_menu_item_layout = 2131361807;
   public static final int abc_list_menu_item_radio = 2131361808;
   public static final int abc_popup_menu_header_item_layout = 2131361809;
   public static final int abc_popup_menu_item_layout = 2131361810;
   public static final int abc_screen_content_include = 2131361811;
   public static final int abc_screen_simple = 2131361812;
   public static final int abc_screen_simple_overlay_action_mode = 2131361813;
   public static final int abc_screen_toolbar = 2131361814;
   public static final int abc_search_dropdown_item_icons_2line = 2131361815;
   public static final int abc_search_view = 2131361816;
   public static final int abc_select_dialog_material = 2131361817;
   public static final int abc_tooltip = 2131361818;
   /**
    * The entry numbers are not contiguous: 2131361818 is followed by 2131361820. Never derive one
    * ID by adding an offset to another; always use the named field.
    */
   public static final int adcontentlistview_item = 2131361820;
   public static final int adexpresslistview_item = 2131361821;
   public static final int adinstalllistview_item = 2131361822;
   public static final int ads_window = 2131361824;
   public static final int checkbox_dialog = 2131361825;
   /**
    * The entry numbers jump from 2131361825 to 2131361843, so this field's position in the list
    * says nothing about its numeric distance from its neighbours.
    */
   public static final int design_bottom_navigation_item = 2131361843;
   public static final int design_bottom_sheet_dialog = 2131361844;
   public static final int design_layout_snackbar = 2131361845;
   public static final int design_layout_snackbar_include = 2131361846;
   public static final int design_layout_tab_icon = 2131361847;
   public static final int design_layout_tab_text = 2131361848;
   public static final int design_menu_item_action_area = 2131361849;
   public static final int design_navigation_item = 2131361850;
   public static final int design_navigation_item_header = 2131361851;
   public static final int design_navigation_item_separator = 2131361852;
   public static final int design_navigation_item_subheader = 2131361853;
   public static final int design_navigation_menu = 2131361854;
   public static final int design_navigation_menu_item = 2131361855;
   public static final int design_text_input_password_icon = 2131361856;
   public static final int info_popup = 2131361861;
   public static final int more_apps = 2131361865;
   public static final int native_ad_layout = 2131361866;
   public static final int notification_action = 2131361867;
   public static final int notification_action_tombstone = 2131361868;
   public static final int notification_media_action = 2131361869;
   public static final int notification_media_cancel_action = 2131361870;
   public static final int notification_template_big_media = 2131361871;
   public static final int notification_template_big_media_custom = 2131361872;
   public static final int notification_template_big_media_narrow = 2131361873;
   public static final int notification_template_big_media_narrow_custom = 2131361874;
   public static final int notification_template_custom_big = 2131361875;
   public static final int notification_template_icon_group = 2131361876;
   public static final int notification_template_lines_media = 2131361877;
   public static final int notification_template_media = 2131361878;
   public static final int notification_template_media_custom = 2131361879;
   public static final int notification_template_part_chronometer = 2131361880;
   public static final int notification_template_part_time = 2131361881;
   public static final int rate_dialog = 2131361882;
   public static final int sb__snack = 2131361884;
   public static final int sb__snack_container = 2131361885;
   public static final int select_dialog_item_material = 2131361886;
   public static final int select_dialog_multichoice_material = 2131361887;
   public static final int select_dialog_singlechoice_material = 2131361888;
   public static final int support_simple_spinner_dropdown_item = 2131361889;
   public static final int undobar = 2131361890;
}
