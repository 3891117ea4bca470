package com.example.kgdownload;

public final class R {

    public static final class color {
        public static final int add_group_color=0x7f0a0007;
        public static final int app_common_gray_textcolor=0x7f0a0239;
        public static final int appdownloader_detail_download_blue=0x7f0a000c;
        public static final int appdownloader_detail_download_blue_pressed=0x7f0a000d;
        public static final int appdownloader_detail_download_divider=0x7f0a000e;
        public static final int appdownloader_detail_download_gray=0x7f0a000f;
        public static final int appdownloader_detail_download_white=0x7f0a0010;
        public static final int appdownloader_detail_download_white_pressed=0x7f0a0011;
        public static final int appdownloader_notification_material_background_color=0x7f0a0012;
        public static final int appdownloader_notification_title_color=0x7f0a0013;
        public static final int appdownloader_s1=0x7f0a0014;
        public static final int appdownloader_s13=0x7f0a0015;
        public static final int appdownloader_s18=0x7f0a0016;
        public static final int appdownloader_s4=0x7f0a0017;
        public static final int appdownloader_s8=0x7f0a0018;
        public static final int auto_play_next_text_color=0x7f0a0019;
        public static final int color_EDEDED=0x7f0a001a;
        public static final int black=0x7f0a0021;
        public static final int black_10=0x7f0a0022;
        public static final int black_20=0x7f0a0023;
        public static final int black_30=0x7f0a0024;
        public static final int black_40=0x7f0a0025;
        public static final int black_50=0x7f0a0026;
        public static final int black_60=0x7f0a0027;
        public static final int black_70=0x7f0a0028;
        public static final int black_80=0x7f0a0029;
        public static final int black_88=0x7f0a002a;
        public static final int black_90=0x7f0a002b;
        public static final int black_a125=0x7f0a002c;
        public static final int black_p50=0x7f0a002d;
        public static final int blue_0996ff=0x7f0a002e;
        public static final int blue_half_0996ff=0x7f0a002f;
        public static final int box_sroke_line_color=0x7f0a0031;
        public static final int btn_open_friend_text_color=0x7f0a0038;
        public static final int card_episode_item_bg_normal=0x7f0a003b;
        public static final int card_episode_item_bg_pressed=0x7f0a003c;
        public static final int category_grid_background_color=0x7f0a0041;
        public static final int category_grid_text_color=0x7f0a0042;
        public static final int change_login_way_txt_color=0x7f0a0043;
        public static final int colorAccent=0x7f0a0049;
        public static final int colorPrimary=0x7f0a004a;
        public static final int colorPrimaryDark=0x7f0a004b;
        public static final int color_23232B=0x7f0a004c;
        public static final int color_252428=0x7f0a004d;
        public static final int color_262626=0x7f0a004e;
        public static final int color_3B424C=0x7f0a0050;
        public static final int color_3D000000=0x7f0a0051;
        public static final int color_40_FF5655=0x7f0a0053;
        public static final int color_4A90E2=0x7f0a0054;
        public static final int color_5495ff=0x7f0a0055;
        public static final int color_54D973=0x7f0a0056;
        public static final int color_7ED321=0x7f0a0057;
        public static final int color_8D9197=0x7f0a0058;
        public static final int color_919191=0x7f0a0059;
        public static final int color_975015=0x7f0a005a;
        public static final int color_979797=0x7f0a005b;
        public static final int color_97979C=0x7f0a005c;
        public static final int color_9B9B9B=0x7f0a005d;
        public static final int color_A2A3A5=0x7f0a005e;
        public static final int color_A8AAB3=0x7f0a005f;
        public static final int color_E8E8E8=0x7f0a0060;
        public static final int color_F0F5FA=0x7f0a0061;
        public static final int color_F3A91A_dmodel=0x7f0a0062;
        public static final int color_F3A91A_night=0x7f0a0063;
        public static final int color_F6F6F6=0x7f0a0064;
        public static final int color_F9C904=0x7f0a0065;
        public static final int color_FAFAFA=0x7f0a0066;
        public static final int color_FD415F=0x7f0a0067;
        public static final int color_FDD10A=0x7f0a0068;
        public static final int color_FF0F0F=0x7f0a0069;
        public static final int color_FF1F5A=0x7f0a006a;
        public static final int color_FF2A62=0x7f0a006b;
        public static final int color_FF4949=0x7f0a006c;
        public static final int color_FF5655=0x7f0a006e;
        public static final int color_FF7878=0x7f0a006f;
        public static final int color_FFD59C=0x7f0a0071;
        public static final int color_FFD600=0x7f0a0072;
        public static final int color_FFF000=0x7f0a0073;
        public static final int color_FFF7E5=0x7f0a0074;
        public static final int color_black_55=0x7f0a007b;
        public static final int color_dddddd=0x7f0a0080;
        public static final int color_f0f0f0=0x7f0a0082;
        public static final int color_f0f0f0_dmodel=0x7f0a0083;
        public static final int color_f0f0f0_night=0x7f0a0084;
        public static final int color_f8f8f8=0x7f0a0085;
        public static final int color_ff1b30=0x7f0a0086;
        public static final int color_ff1f5a=0x7f0a0087;
        public static final int color_ff384b=0x7f0a0088;
        public static final int color_white_55=0x7f0a0096;
        public static final int color_white_90=0x7f0a0098;
        public static final int comment_area_bg=0x7f0a009b;
        public static final int common_card_list_bg=0x7f0a009c;
        public static final int common_dialog_background=0x7f0a009d;
        public static final int common_dialog_text_color=0x7f0a009e;
        public static final int common_dialog_text_pressed_color=0x7f0a009f;
        public static final int common_light_normal_bg_color=0x7f0a00a0;
        public static final int common_light_press_bg_color=0x7f0a00a1;
        public static final int cpb_idle_state_selector=0x7f0a0242;
        public static final int dark_theme_default_color=0x7f0a00a2;
        public static final int dark_theme_default_color_30=0x7f0a00a3;
        public static final int dark_theme_default_color_60=0x7f0a00a4;
        public static final int dark_theme_default_color_70=0x7f0a00a5;
        public static final int default_black=0x7f0a00a6;
        public static final int default_tab_select=0x7f0a00a7;
        public static final int edit_error_tip_bottom_line_error_color=0x7f0a00ba;
        public static final int edit_error_tip_bottom_line_normal_color=0x7f0a00bb;
        public static final int edit_line_color=0x7f0a00bc;
        public static final int edit_tab_text_color=0x7f0a00bd;
        public static final int firstRippelColor=0x7f0a00c4;
        public static final int first_line_text_color=0x7f0a00c5;
        public static final int gray=0x7f0a00ce;
        public static final int hotspot_select=0x7f0a00d1;
        public static final int hotspot_unselect=0x7f0a00d2;
        public static final int input_err_txt_hint_color=0x7f0a00d3;
        public static final int kg_cache_storege__child_color=0x7f0a00d6;
        public static final int kg_comment_plus_one=0x7f0a00d7;
        public static final int kg_comment_reply_user_name_color=0x7f0a00d8;
        public static final int kg_comment_time_color=0x7f0a00d9;
        public static final int kg_comment_user_name_color=0x7f0a00da;
        public static final int kg_down_white=0x7f0a00db;
        public static final int kg_feedback_indicator_color=0x7f0a00dc;
        public static final int kg_feedback_nav_select_txt_color=0x7f0a00dd;
        public static final int kg_feedback_nav_unselect_txt_color=0x7f0a00de;
        public static final int kg_feedback_tab_bg=0x7f0a00df;
        public static final int kg_follow_bg=0x7f0a00e0;
        public static final int kg_follow_bg_press=0x7f0a00e1;
        public static final int kg_friend_card_item_bg=0x7f0a00e2;
        public static final int kg_last_refresh_color=0x7f0a00e3;
        public static final int kg_login_head_bg_color=0x7f0a00e4;
        public static final int kg_login_prompt_color=0x7f0a00e5;
        public static final int kg_more_bg_color=0x7f0a00e6;
        public static final int kg_nav_item_txt_color=0x7f0a00e7;
        public static final int kg_nav_item_txt_press_color=0x7f0a00e8;
        public static final int kg_number_tip_bg=0x7f0a00e9;
        public static final int kg_play_ad_color=0x7f0a00ea;
        public static final int kg_play_ad_color_50=0x7f0a00eb;
        public static final int kg_primary_color=0x7f0a00ec;
        public static final int kg_sdk_main_color=0x7f0a00ed;
        public static final int kg_select_follow_tip_bg=0x7f0a00ee;
        public static final int kg_setting_link_color=0x7f0a00ef;
        public static final int kg_text_color_first=0x7f0a00f0;
        public static final int kg_text_color_four=0x7f0a00f1;
        public static final int kg_text_color_like=0x7f0a00f2;
        public static final int kg_text_color_like_p=0x7f0a00f3;
        public static final int kg_text_color_second=0x7f0a00f4;
        public static final int kg_text_color_third=0x7f0a00f5;
        public static final int kg_update_tip_press_color=0x7f0a00f6;
        public static final int kg_upgrade_bg_color=0x7f0a00f7;
        public static final int kg_upgrade_now_txt_bg_color=0x7f0a00f8;
        public static final int kg_upgrade_txt_press_bg_color=0x7f0a00f9;
        public static final int kg_user_home_name_color=0x7f0a00fa;
        public static final int kg_user_item_text_color=0x7f0a00fb;
        public static final int kg_user_sub_title_color=0x7f0a00fc;
        public static final int kg_user_third_title_color=0x7f0a00fd;
        public static final int kg_user_title_color=0x7f0a00fe;
        public static final int kg_user_title_color2=0x7f0a00ff;
        public static final int kg_video_cut_countdown_allow=0x7f0a0100;
        public static final int kg_video_cut_countdown_bg=0x7f0a0101;
        public static final int kg_video_cut_countdown_forbidden=0x7f0a0102;
        public static final int kg_video_cut_download_progress_bg=0x7f0a0103;
        public static final int kg_video_friend_bg=0x7f0a0104;
        public static final int kg_welcome_guide_like_color=0x7f0a0105;
        public static final int ksw_md_back_color=0x7f0a0250;
        public static final int light_blue=0x7f0a0106;
        public static final int light_theme_default_color=0x7f0a0107;
        public static final int light_theme_default_color_10=0x7f0a0108;
        public static final int light_theme_default_color_20=0x7f0a0109;
        public static final int light_theme_default_color_30=0x7f0a010a;
        public static final int light_theme_default_color_38=0x7f0a010b;
        public static final int light_theme_default_color_40=0x7f0a010c;
        public static final int light_theme_default_color_54=0x7f0a010d;
        public static final int light_theme_default_color_60=0x7f0a010e;
        public static final int light_theme_default_color_87=0x7f0a010f;
        public static final int list_item_color=0x7f0a0110;
        public static final int list_item_split_color=0x7f0a0111;
        public static final int list_view_deliver_color=0x7f0a0112;
        public static final int login_plate_19FFFFFF=0x7f0a0114;
        public static final int main_spark_primary_color=0x7f0a0115;
        public static final int main_spark_secondary_color=0x7f0a0116;
        public static final int new_kg_primary_color=0x7f0a0135;
        public static final int new_kg_text_color_like=0x7f0a0136;
        public static final int new_poly_v2_text_color_colorful=0x7f0a0137;
        public static final int new_pull_refresh=0x7f0a0138;
        public static final int notification_action_color_filter=0x7f0a0000;
        public static final int notification_icon_bg_color=0x7f0a0139;
        public static final int player_controller_bg=0x7f0a013f;
        public static final int player_progress_bg=0x7f0a0142;
        public static final int player_progress_bg_new=0x7f0a0143;
        public static final int player_progress_played=0x7f0a0144;
        public static final int player_sniffer_status_text_color=0x7f0a0145;
        public static final int player_v_split_line=0x7f0a0146;
        public static final int playlist_count_bg_color=0x7f0a0147;
        public static final int poly_v2_home_tab=0x7f0a0150;
        public static final int poly_v2_home_tab_selected=0x7f0a0151;
        public static final int poly_v2_play_list_item_bg=0x7f0a0152;
        public static final int poly_v2_text_color_colorful=0x7f0a0153;
        public static final int poly_v2_text_color_main=0x7f0a0154;
        public static final int poly_v2_text_color_sub=0x7f0a0155;
        public static final int poly_v2_user_email_bg=0x7f0a0156;
        public static final int popup_window_bg=0x7f0a0157;
        public static final int popup_window_item_txt_color_disable=0x7f0a0158;
        public static final int primary_text_default_material_dark=0x7f0a015d;
        public static final int progress_bar_color=0x7f0a0161;
        public static final int pull_down_refresh_bg_color=0x7f0a0163;
        public static final int pull_down_refresh_text_bg_color=0x7f0a0164;
        public static final int pull_down_refresh_text_color=0x7f0a0165;
        public static final int red=0x7f0a0166;
        public static final int ripple_material_light=0x7f0a0168;
        public static final int score_color=0x7f0a0169;
        public static final int secondRippelColor=0x7f0a016a;
        public static final int second_line_text_color=0x7f0a016b;
        public static final int secondary_text_default_material_dark=0x7f0a016c;
        public static final int secondary_text_default_material_light=0x7f0a016d;
        public static final int shadow_color=0x7f0a0170;
        public static final int simplify_user_home_name_color=0x7f0a0171;
        public static final int simplify_user_info_color=0x7f0a0172;
        public static final int spark_primary_color=0x7f0a0173;
        public static final int spark_secondary_color=0x7f0a0174;
        public static final int storage_status_full_ring=0x7f0a0175;
        public static final int storage_status_inner_full_ring=0x7f0a0176;
        public static final int tab_color=0x7f0a0267;
        public static final int textDark=0x7f0a017b;
        public static final int textLight=0x7f0a017c;
        public static final int text_color_blue=0x7f0a017d;
        public static final int theme_color=0x7f0a0186;
        public static final int theme_card_item_press_bg_dmodel=0x7f0a0182;
        public static final int theme_card_item_press_bg_night=0x7f0a0183;
        public static final int theme_circle_btn_sected_bg_dmodel=0x7f0a0184;
        public static final int theme_circle_btn_sected_bg_night=0x7f0a0185;
        public static final int theme_dialog_button_press_bg_dmodel=0x7f0a0187;
        public static final int theme_dialog_button_press_bg_night=0x7f0a0188;
        public static final int theme_dislike_edit_bg_dmodel=0x7f0a0189;
        public static final int theme_dislike_edit_bg_night=0x7f0a018a;
        public static final int theme_divider_color_EDEDED_2_dmodel=0x7f0a018b;
        public static final int theme_divider_color_EDEDED_2_night=0x7f0a018c;
        public static final int theme_divider_color_EDEDED_dmodel=0x7f0a018d;
        public static final int theme_divider_color_EDEDED_night=0x7f0a018e;
        public static final int theme_feed_card_page_dmodel=0x7f0a018f;
        public static final int theme_feed_card_page_night=0x7f0a0190;
        public static final int theme_page_bg_70FFFFFF_dmodel=0x7f0a0191;
        public static final int theme_page_bg_70FFFFFF_night=0x7f0a0192;
        public static final int theme_page_bg_CCFFFFFF_dmodel=0x7f0a0193;
        public static final int theme_page_bg_CCFFFFFF_night=0x7f0a0194;
        public static final int theme_page_bg_F5F5F5_dmodel=0x7f0a0195;
        public static final int theme_page_bg_F5F5F5_night=0x7f0a0196;
        public static final int theme_page_bg_F6F6F6_dmodel=0x7f0a0197;
        public static final int theme_page_bg_F6F6F6_night=0x7f0a0198;
        public static final int theme_page_bg_F8F8F8_dmodel=0x7f0a0199;
        public static final int theme_page_bg_F8F8F8_night=0x7f0a019a;
        public static final int theme_page_bg_FAFAFA_dmodel=0x7f0a019b;
        public static final int theme_page_bg_FAFAFA_night=0x7f0a019c;
        public static final int theme_page_bg_FFFFFF_dmodel=0x7f0a019d;
        public static final int theme_page_bg_FFFFFF_night=0x7f0a019e;
        public static final int theme_page_bg_main_color=0x7f0a019f;
        public static final int theme_page_recommend_follow_FFFFFF_dmodel=0x7f0a01a0;
        public static final int theme_page_recommend_follow_FFFFFF_night=0x7f0a01a1;
        public static final int theme_text_color_000000_dmodel=0x7f0a01a2;
        public static final int theme_text_color_000000_night=0x7f0a01a3;
        public static final int theme_text_color_000101_dmodel=0x7f0a01a4;
        public static final int theme_text_color_000101_night=0x7f0a01a5;
        public static final int theme_text_color_1f88ff_dmodel=0x7f0a01a6;
        public static final int theme_text_color_1f88ff_night=0x7f0a01a7;
        public static final int theme_text_color_23232B_dmodel=0x7f0a01a8;
        public static final int theme_text_color_23232B_night=0x7f0a01a9;
        public static final int theme_text_color_30000000_dmodel=0x7f0a01aa;
        public static final int theme_text_color_30000000_night=0x7f0a01ab;
        public static final int theme_text_color_3B424C_2_dmodel=0x7f0a01ac;
        public static final int theme_text_color_3B424C_2_night=0x7f0a01ad;
        public static final int theme_text_color_3B424C_3_dmodel=0x7f0a01ae;
        public static final int theme_text_color_3B424C_3_night=0x7f0a01af;
        public static final int theme_text_color_3B424C_60_dmodel=0x7f0a01b0;
        public static final int theme_text_color_3B424C_60_night=0x7f0a01b1;
        public static final int theme_text_color_3B424C_dmodel=0x7f0a01b2;
        public static final int theme_text_color_3B424C_night=0x7f0a01b3;
        public static final int theme_text_color_8024242C_dmodel=0x7f0a01b4;
        public static final int theme_text_color_8024242C_night=0x7f0a01b5;
        public static final int theme_text_color_868686_dmodel=0x7f0a01b6;
        public static final int theme_text_color_868686_night=0x7f0a01b7;
        public static final int theme_text_color_9B9B9B_dmodel=0x7f0a01b8;
        public static final int theme_text_color_9B9B9B_night=0x7f0a01b9;
        public static final int theme_text_color_A0A0A0_dmodel=0x7f0a01ba;
        public static final int theme_text_color_A0A0A0_night=0x7f0a01bb;
        public static final int theme_text_color_A2A3A5_2_dmodel=0x7f0a01bc;
        public static final int theme_text_color_A2A3A5_2_night=0x7f0a01bd;
        public static final int theme_text_color_A2A3A5_dmodel=0x7f0a01be;
        public static final int theme_text_color_A2A3A5_dmodel_night=0x7f0a01bf;
        public static final int theme_text_color_A2A3A5_night=0x7f0a01c0;
        public static final int theme_text_color_FAFAFA_dmodel=0x7f0a01c1;
        public static final int theme_text_color_FAFAFA_night=0x7f0a01c2;
        public static final int theme_text_color_FF1F5A_dmodel=0x7f0a01c3;
        public static final int theme_text_color_FF1F5A_night=0x7f0a01c4;
        public static final int theme_text_color_FFFFFF=0x7f0a01c5;
        public static final int theme_text_color_FFFFFF_dmodel=0x7f0a01c6;
        public static final int theme_text_color_FFFFFF_night=0x7f0a01c7;
        public static final int third_line_text_color=0x7f0a01cc;
        public static final int tips_clickable_tc=0x7f0a01cd;
        public static final int title_area_background_color=0x7f0a01ce;
        public static final int title_line_color=0x7f0a01cf;
        public static final int transparent=0x7f0a00c0;
        public static final int transparent_10=0x7f0a01d2;
        public static final int transparent_8=0x7f0a01d3;
        public static final int tt_cancle_bg=0x7f0a01d4;
        public static final int tt_divider=0x7f0a01d5;
        public static final int tt_download_app_name=0x7f0a01d6;
        public static final int tt_download_bar_background=0x7f0a01d7;
        public static final int tt_download_bar_background_new=0x7f0a01d8;
        public static final int tt_download_text_background=0x7f0a01d9;
        public static final int tt_draw_btn_back=0x7f0a01da;
        public static final int tt_full_screen_skip_bg=0x7f0a01db;
        public static final int tt_header_font=0x7f0a01dc;
        public static final int tt_heise3=0x7f0a01dd;
        public static final int tt_listview=0x7f0a01de;
        public static final int tt_listview_press=0x7f0a01df;
        public static final int tt_rating_comment=0x7f0a01e0;
        public static final int tt_rating_comment_vertical=0x7f0a01e1;
        public static final int tt_rating_star=0x7f0a01e2;
        public static final int tt_skip_red=0x7f0a01e3;
        public static final int tt_ssxinbaise4=0x7f0a01e4;
        public static final int tt_ssxinbaise4_press=0x7f0a01e5;
        public static final int tt_ssxinheihui3=0x7f0a01e6;
        public static final int tt_ssxinhongse1=0x7f0a01e7;
        public static final int tt_ssxinmian1=0x7f0a01e8;
        public static final int tt_ssxinmian11=0x7f0a01e9;
        public static final int tt_ssxinmian15=0x7f0a01ea;
        public static final int tt_ssxinmian6=0x7f0a01eb;
        public static final int tt_ssxinmian7=0x7f0a01ec;
        public static final int tt_ssxinmian8=0x7f0a01ed;
        public static final int tt_ssxinxian11=0x7f0a01ee;
        public static final int tt_ssxinxian11_selected=0x7f0a01ef;
        public static final int tt_ssxinxian3=0x7f0a01f0;
        public static final int tt_ssxinxian3_press=0x7f0a01f1;
        public static final int tt_ssxinzi12=0x7f0a01f2;
        public static final int tt_ssxinzi15=0x7f0a01f3;
        public static final int tt_ssxinzi4=0x7f0a01f4;
        public static final int tt_ssxinzi9=0x7f0a01f5;
        public static final int tt_text_font=0x7f0a01f6;
        public static final int tt_titlebar_background_dark=0x7f0a01f7;
        public static final int tt_titlebar_background_ffffff=0x7f0a01f8;
        public static final int tt_titlebar_background_light=0x7f0a01f9;
        public static final int tt_trans_black=0x7f0a01fa;
        public static final int tt_trans_half_black=0x7f0a01fb;
        public static final int tt_transparent=0x7f0a01fc;
        public static final int tt_video_player_text=0x7f0a01fd;
        public static final int tt_video_player_text_withoutnight=0x7f0a01fe;
        public static final int tt_video_playerbg_color=0x7f0a01ff;
        public static final int tt_video_shadow_color=0x7f0a0200;
        public static final int tt_video_shaoow_color_fullscreen=0x7f0a0201;
        public static final int tt_video_time_color=0x7f0a0202;
        public static final int tt_video_traffic_tip_background_color=0x7f0a0203;
        public static final int tt_video_transparent=0x7f0a0204;
        public static final int tt_white=0x7f0a0205;
        public static final int update_tip_bg_color=0x7f0a0206;
        public static final int update_tip_text_color=0x7f0a0207;
        public static final int update_tip_txt_color=0x7f0a0208;
        public static final int user_info_color=0x7f0a020c;
        public static final int user_login_dialog_background=0x7f0a020d;
        public static final int user_name_color=0x7f0a020e;
        public static final int v2_window_background_color=0x7f0a020f;
        public static final int v3_card_episode_item_select_color=0x7f0a0210;
        public static final int v3_card_player_poster_describe_color=0x7f0a0211;
        public static final int v3_player_detail_background_color=0x7f0a0212;
        public static final int video_from_source_color=0x7f0a0213;
        public static final int web_dime_color=0x7f0a0214;
        public static final int white=0x7f0a0215;
        public static final int white_10=0x7f0a0216;
        public static final int white_14=0x7f0a0217;
        public static final int white_20=0x7f0a0218;
        public static final int white_30=0x7f0a0219;
        public static final int white_40=0x7f0a021a;
        public static final int white_50=0x7f0a021b;
        public static final int white_60=0x7f0a021c;
        public static final int white_70=0x7f0a021d;
        public static final int white_80=0x7f0a021e;
        public static final int white_a125=0x7f0a021f;
        public static final int window_background_color=0x7f0a0220;
    }

    public static final class dimen {
        public static final int common_nav_h = 2131493025;
        public static final int common_simplify_card_corner_radius = 2131493030;
        public static final int common_simplify_margin_left_and_right = 2131493031;
        public static final int dialog_item_width = 2131493077;
        public static final int dialog_text_item_size = 2131493078;
        public static final int dialog_text_size = 2131493079;
        public static final int end_weather_height = 2131493088;
        public static final int fastscroll_default_thickness = 2131493089;
        public static final int fastscroll_margin = 2131493090;
        public static final int fastscroll_minimum_range = 2131493091;
        public static final int first_line_text_size = 2131493095;
        public static final int gesture_window_height = 2131493105;
        public static final int gesture_window_width = 2131493106;
        public static final int grid_item_text_size = 2131493107;
        public static final int grid_item_text_small_size = 2131493108;
        public static final int header_footer_left_right_padding = 2131493109;
        public static final int header_footer_top_bottom_padding = 2131493110;
        public static final int home_no_follow_nav_h = 2131493118;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131493122;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131493123;
        public static final int item_touch_helper_swipe_escape_velocity = 2131493124;
        public static final int kg_friend_video_item_padding = 2131492870;
        public static final int kg_home_recom_container_height = 2131492871;
        public static final int kg_home_recom_container_top = 2131492872;
        public static final int kg_home_recom_user_bottom_margin_top = 2131492873;
        public static final int kg_home_recom_user_margin_top = 2131492874;
        public static final int kg_index_under_line_bottom = 2131492875;
        public static final int kg_main_bg_margin_height = 2131493134;
        public static final int kg_main_tab_height = 2131493135;
        public static final int kg_pager_layout_top_height = 2131493140;
        public static final int kg_pager_layout_top_height_no_search = 2131493141;
        public static final int kg_pager_sliding_tab_strip_height = 2131493142;
        public static final int kg_pager_sliding_tab_strip_height_2 = 2131493143;
        public static final int kg_user_margin_17 = 2131492876;
        public static final int kg_user_margin_25 = 2131492877;
        public static final int kg_user_margin_29 = 2131492878;
        public static final int kg_user_margin_37 = 2131492879;
        public static final int kg_user_margin_52 = 2131492880;
        public static final int list_item_text_size = 2131493171;
        public static final int list_view_divider_line_height = 2131492881;
        public static final int margin_0_5 = 2131493173;
        public static final int margin_0_5_px = 2131493174;
        public static final int margin_1 = 2131493175;
        public static final int margin_10 = 2131493176;
        public static final int margin_100 = 2131493177;
        public static final int margin_103 = 2131493178;
        public static final int margin_105 = 2131493179;
        public static final int margin_108 = 2131493180;
        public static final int margin_11 = 2131493181;
        public static final int margin_110 = 2131493182;
        public static final int margin_112 = 2131493183;
        public static final int margin_113 = 2131493184;
        public static final int margin_115 = 2131493185;
        public static final int margin_116 = 2131493186;
        public static final int margin_117 = 2131493187;
        public static final int margin_118 = 2131493188;
        public static final int margin_12 = 2131493189;
        public static final int margin_120 = 2131493190;
        public static final int margin_125 = 2131493191;
        public static final int margin_126 = 2131493192;
        public static final int margin_127 = 2131493193;
        public static final int margin_12_5 = 2131493194;
        public static final int margin_13 = 2131493195;
        public static final int margin_130 = 2131493196;
        public static final int margin_135 = 2131493197;
        public static final int margin_139 = 2131493198;
        public static final int margin_13_5 = 2131493199;
        public static final int margin_14 = 2131493200;
        public static final int margin_140 = 2131493201;
        public static final int margin_145 = 2131493202;
        public static final int margin_147 = 2131493203;
        public static final int margin_148 = 2131493204;
        public static final int margin_15 = 2131493205;
        public static final int margin_150 = 2131493206;
        public static final int margin_155 = 2131493207;
        public static final int margin_16 = 2131493208;
        public static final int margin_160 = 2131493209;
        public static final int margin_163 = 2131493210;
        public static final int margin_168 = 2131493211;
        public static final int margin_17 = 2131493212;
        public static final int margin_170 = 2131493213;
        public static final int margin_172 = 2131493214;
        public static final int margin_17_5 = 2131493216;
        public static final int margin_18 = 2131493217;
        public static final int margin_180 = 2131493218;
        public static final int margin_185 = 2131493219;
        public static final int margin_186 = 2131493220;
        public static final int margin_19 = 2131493221;
        public static final int margin_190 = 2131493222;
        public static final int margin_196 = 2131493223;
        public static final int margin_1_5 = 2131493224;
        public static final int margin_1_px = 2131493225;
        public static final int margin_2 = 2131493226;
        public static final int margin_20 = 2131493228;
        public static final int margin_200 = 2131493229;
        public static final int margin_21 = 2131493230;
        public static final int margin_215 = 2131493231;
        public static final int margin_22 = 2131493232;
        public static final int margin_220 = 2131493233;
        public static final int margin_229 = 2131493234;
        public static final int margin_23 = 2131493235;
        public static final int margin_24 = 2131493236;
        public static final int margin_249 = 2131493237;
        public static final int margin_25 = 2131493238;
        public static final int margin_26 = 2131493239;
        public static final int margin_260 = 2131493240;
        public static final int margin_27 = 2131493241;
        public static final int margin_28 = 2131493242;
        public static final int margin_29 = 2131493243;
        public static final int margin_295 = 2131493244;
        public static final int margin_2_5 = 2131493227;
        public static final int margin_2_px = 2131493245;
        public static final int margin_3 = 2131493246;
        public static final int margin_30 = 2131493248;
        public static final int margin_31 = 2131493249;
        public static final int margin_310 = 2131493250;
        public static final int margin_32 = 2131493251;
        public static final int margin_320 = 2131493252;
        public static final int margin_33 = 2131493253;
        public static final int margin_34 = 2131493254;
        public static final int margin_35 = 2131493255;
        public static final int margin_36 = 2131493256;
        public static final int margin_360 = 2131493257;
        public static final int margin_37 = 2131493258;
        public static final int margin_370 = 2131493259;
        public static final int margin_38 = 2131493260;
        public static final int margin_39 = 2131493261;
        public static final int margin_3_5 = 2131493247;
        public static final int margin_3_px = 2131493262;
        public static final int margin_4 = 2131493263;
        public static final int margin_40 = 2131493264;
        public static final int margin_400 = 2131493265;
        public static final int margin_41 = 2131493266;
        public static final int margin_42 = 2131493267;
        public static final int margin_420 = 2131493268;
        public static final int margin_43 = 2131493269;
        public static final int margin_44 = 2131493270;
        public static final int margin_44_5 = 2131493271;
        public static final int margin_45 = 2131493272;
        public static final int margin_46 = 2131493273;
        public static final int margin_47 = 2131493274;
        public static final int margin_48 = 2131493275;
        public static final int margin_49 = 2131493276;
        public static final int margin_4_5 = 2131493277;
        public static final int margin_4_px = 2131493278;
        public static final int margin_5 = 2131493279;
        public static final int margin_50 = 2131493280;
        public static final int margin_51 = 2131493281;
        public static final int margin_52 = 2131493282;
        public static final int margin_53 = 2131493283;
        public static final int margin_54 = 2131493284;
        public static final int margin_55 = 2131493285;
        public static final int margin_56 = 2131493286;
        public static final int margin_57 = 2131493287;
        public static final int margin_58 = 2131493288;
        public static final int margin_59 = 2131493289;
        public static final int margin_6 = 2131493290;
        public static final int margin_60 = 2131493291;
        public static final int margin_61 = 2131493292;
        public static final int margin_62 = 2131493293;
        public static final int margin_63 = 2131493294;
        public static final int margin_64 = 2131493295;
        public static final int margin_65 = 2131493296;
        public static final int margin_66 = 2131493297;
        public static final int margin_67 = 2131493298;
        public static final int margin_68 = 2131493299;
        public static final int margin_69 = 2131493300;
        public static final int margin_7 = 2131493301;
        public static final int margin_70 = 2131493302;
        public static final int margin_71 = 2131493303;
        public static final int margin_72 = 2131493304;
        public static final int margin_73 = 2131493305;
        public static final int margin_74 = 2131493306;
        public static final int margin_75 = 2131493307;
        public static final int margin_76 = 2131493308;
        public static final int margin_77 = 2131493309;
        public static final int margin_78 = 2131493310;
        public static final int margin_79 = 2131493311;
        public static final int margin_7_5 = 2131493312;
        public static final int margin_8 = 2131493313;
        public static final int margin_80 = 2131493314;
        public static final int margin_84 = 2131493315;
        public static final int margin_85 = 2131493316;
        public static final int margin_86 = 2131493317;
        public static final int margin_88 = 2131493318;
        public static final int margin_8_5 = 2131493319;
        public static final int margin_9 = 2131493320;
        public static final int margin_90 = 2131493321;
        public static final int margin_90d5 = 2131493322;
        public static final int margin_94 = 2131493323;
        public static final int margin_95 = 2131493324;
        public static final int margin_96 = 2131493325;
        public static final int margin_97 = 2131493326;
        public static final int margin_98 = 2131493327;
        public static final int margin_left_user_icon = 2131493330;
        public static final int nav_title_size = 2131493385;
        public static final int player_List_item_height = 2131493411;
        public static final int player_bb_loading_bar_size_big = 2131493412;
        public static final int player_bb_loading_bar_size_small = 2131493413;
        public static final int player_detail_bottom_margin = 2131493415;
        public static final int popup_window_bottom_height = 2131493424;
        public static final int popup_window_top_height = 2131493425;
        public static final int roboto_medium_28 = 2131493429;
        public static final int roboto_medium_32 = 2131493430;
        public static final int roboto_medium_40 = 2131493431;
        public static final int roboto_regular_20 = 2131493432;
        public static final int roboto_regular_24 = 2131493433;
        public static final int roboto_regular_26 = 2131493434;
        public static final int roboto_regular_28 = 2131493435;
        public static final int roboto_regular_32 = 2131493436;
        public static final int roboto_regular_48 = 2131493437;
        public static final int start_refresh_height = 2131493444;
        public static final int start_weather_height = 2131493445;
        public static final int tab_text_size = 2131493448;
        public static final int text_size_10 = 2131493450;
        public static final int text_size_11 = 2131493452;
        public static final int text_size_12 = 2131493453;
        public static final int text_size_13 = 2131493454;
        public static final int text_size_14 = 2131493455;
        public static final int text_size_15 = 2131493456;
        public static final int text_size_16 = 2131493457;
        public static final int text_size_17 = 2131493458;
        public static final int text_size_18 = 2131493459;
        public static final int text_size_20 = 2131493460;
        public static final int text_size_21 = 2131493461;
        public static final int text_size_22 = 2131493462;
        public static final int text_size_23 = 2131493463;
        public static final int text_size_24 = 2131493464;
        public static final int text_size_25 = 2131493465;
        public static final int text_size_26 = 2131493466;
        public static final int text_size_28 = 2131493467;
        public static final int text_size_29 = 2131493468;
        public static final int text_size_30 = 2131493469;
        public static final int text_size_36 = 2131493470;
        public static final int text_size_40 = 2131493471;
        public static final int text_size_5 = 2131493472;
        public static final int text_size_52 = 2131493473;
        public static final int text_size_6 = 2131493474;
        public static final int text_size_7 = 2131493475;
        public static final int text_size_8 = 2131493476;
        public static final int text_size_9 = 2131493477;
        public static final int title_text_size = 2131493479;
        public static final int tt_video_container_maxheight = 2131493491;
        public static final int tt_video_container_minheight = 2131493492;
        public static final int tt_video_cover_padding_horizon = 2131493493;
        public static final int tt_video_cover_padding_vertical = 2131493494;
        public static final int activity_horizontal_margin = 2131492918;
        public static final int activity_vertical_margin = 2131492979;
        public static final int bb_news_title_cover_margin = 2131492998;
        public static final int bb_news_top_bottom_margin = 2131492999;
        public static final int bb_share_item_top_margin = 2131493000;
        public static final int bg_corner_radius = 2131493001;
        public static final int check_update_max_height = 2131493011;
        public static final int common_action_margin_top_padding = 2131493022;
        public static final int common_home_margin_top_and_bottom = 2131492865;
        public static final int common_home_search_icon_margin = 2131492866;
        public static final int common_home_search_padding = 2131492867;
        public static final int common_margin_left_and_right = 2131493023;
        public static final int common_margin_right = 2131493024;
        public static final int common_press_home_search_icon_padding = 2131493026;
        public static final int common_press_icon_padding = 2131493027;
        public static final int common_press_search_icon_padding = 2131493028;
        public static final int common_setting_list_item_height = 2131493029;
        public static final int common_title_line_space_padding = 2131493032;
        public static final int compat_button_inset_horizontal_material = 2131493033;
        public static final int compat_button_inset_vertical_material = 2131493034;
        public static final int compat_button_padding_horizontal_material = 2131493035;
        public static final int compat_button_padding_vertical_material = 2131493036;
        public static final int compat_control_corner_material = 2131493037;
        public static final int compat_notification_large_icon_max_height = 2131493038;
        public static final int compat_notification_large_icon_max_width = 2131493039;
        public static final int download_item_left_and_right = 2131492868;
        public static final int download_top_margin = 2131492869;
        public static final int kg_upgrade_tip_dialog_lineSpacing_margin = 2131492914;
        public static final int ksw_md_thumb_ripple_size = 2131493158;
        public static final int ksw_md_thumb_shadow_inset = 2131493159;
        public static final int ksw_md_thumb_shadow_inset_bottom = 2131493160;
        public static final int ksw_md_thumb_shadow_inset_left = 2131493161;
        public static final int ksw_md_thumb_shadow_inset_right = 2131493162;
        public static final int ksw_md_thumb_shadow_inset_top = 2131493163;
        public static final int ksw_md_thumb_shadow_offset = 2131493164;
        public static final int ksw_md_thumb_shadow_size = 2131493165;
        public static final int ksw_md_thumb_solid_inset = 2131493166;
        public static final int ksw_md_thumb_solid_size = 2131493167;
        public static final int ksw_text_size_12 = 2131493168;
        public static final int movie_poster_height = 2131492882;
        public static final int movie_poster_height_style_2 = 2131492883;
        public static final int movie_poster_width = 2131492884;
        public static final int movie_poster_width_style_2 = 2131492885;
        public static final int notification_action_icon_size = 2131493387;
        public static final int notification_action_text_size = 2131493388;
        public static final int notification_big_circle_margin = 2131493389;
        public static final int notification_content_margin_start = 2131492915;
        public static final int notification_large_icon_height = 2131493390;
        public static final int notification_large_icon_width = 2131493391;
        public static final int notification_main_column_padding_top = 2131492916;
        public static final int notification_media_narrow_margin = 2131492917;
        public static final int notification_right_icon_size = 2131493392;
        public static final int notification_right_side_padding_top = 2131492912;
        public static final int notification_small_icon_background_padding = 2131493393;
        public static final int notification_small_icon_size_as_large = 2131493394;
        public static final int notification_subtext_size = 2131493395;
        public static final int notification_top_pad = 2131493396;
        public static final int notification_top_pad_large_text = 2131493397;
        public static final int search_tab_padding = 2131492886;
        public static final int sniffer_status_height = 2131492919;
        public static final int user_login_padding = 2131492887;
        public static final int video_img_list_height_v = 2131492888;
        public static final int video_img_list_width_v = 2131492889;
    }

    public static final class id {
        public static final int MULTI = 2131820786;
        public static final int NONE = 2131820629;
        public static final int SINGLE = 2131820787;
        public static final int SINGLE_IRREVOCABLY = 2131820788;
        public static final int ScrollableLayout_canPullToRefreshNotOnTop = 2131820544;
        public static final int action_container = 2131823016;
        public static final int action_divider = 2131823027;
        public static final int action_image = 2131823017;
        public static final int action_text = 2131823018;
        public static final int actions = 2131823028;
        public static final int afterDescendants = 2131820783;
        public static final int always = 2131820690;
        public static final int alwaysScroll = 2131820631;
        public static final int anyRtl = 2131820773;
        public static final int appdownloader_action = 2131821178;
        public static final int appdownloader_desc = 2131821170;
        public static final int appdownloader_download_progress = 2131821177;
        public static final int appdownloader_download_size = 2131821175;
        public static final int appdownloader_download_status = 2131821176;
        public static final int appdownloader_download_success = 2131821171;
        public static final int appdownloader_download_success_size = 2131821172;
        public static final int appdownloader_download_success_status = 2131821173;
        public static final int appdownloader_download_text = 2131821174;
        public static final int appdownloader_icon = 2131821169;
        public static final int appdownloader_root = 2131821168;
        public static final int async = 2131820709;
        public static final int auto = 2131820674;
        public static final int bannerContainer = 2131821188;
        public static final int bannerTitle = 2131821193;
        public static final int bannerViewPager = 2131821189;
        public static final int bb_per_img = 2131823186;
        public static final int bb_photo_id_image_target = 2131820551;
        public static final int bb_refresh_head_ly = 2131821429;
        public static final int beforeDescendants = 2131820784;
        public static final int bg = 2131823173;
        public static final int blocking = 2131820710;
        public static final int blocksDescendants = 2131820785;
        public static final int blurredview_blurred_img = 2131821225;
        public static final int blurredview_blurred_shadow = 2131821226;
        public static final int blurredview_origin_img = 2131821224;
        public static final int bottom = 2131820603;
        public static final int bottom_to_top = 2131820738;
        public static final int center = 2131820649;
        public static final int center_crop = 2131820667;
        public static final int center_inside = 2131820668;
        public static final int chronometer = 2131823024;
        public static final int circleIndicator = 2131821190;
        public static final int common_dialog_btn_line = 2131823170;
        public static final int common_dialog_cancelTx;
        public static final int common_dialog_confirmTx;
        public static final int common_dialog_contextEt = 2131823172;
        public static final int common_dialog_messageTx;
        public static final int common_dialog_message_tip = 2131823171;
        public static final int common_dialog_single_choiceLV = 2131823168;
        public static final int common_dialog_single_choice_tx = 2131823157;
        public static final int common_dialog_titleTx = 2131821970;
        public static final int content_txt = 2131821813;
        public static final int defaultPosition = 2131820766;
        public static final int delete = 2131822646;
        public static final int disabled = 2131820632;
        public static final int download_item_action_layout = 2131822541;
        public static final int download_item_action_pause_tx;
        public static final int download_item_action_tx;
        public static final int download_item_image;
        public static final int download_item_logo = 2131822539;
        public static final int download_item_progress_bar;
        public static final int download_item_progress_tx;
        public static final int download_item_state_tx;
        public static final int download_item_tip_layout = 2131822538;
        public static final int download_item_title;
        public static final int edit_content = 2131821973;
        public static final int edit_password_transform_iv = 2131821974;
        public static final int end = 2131820604;
        public static final int end_viewstub = 2131821475;
        public static final int error_tip_tv = 2131821972;
        public static final int firstStrong = 2131820774;
        public static final int fit_center = 2131820669;
        public static final int fit_end = 2131820670;
        public static final int fit_start = 2131820671;
        public static final int fit_xy = 2131820672;
        public static final int fl_inner = 2131823174;
        public static final int footerViewLine = 2131823658;
        public static final int forever = 2131820711;
        public static final int gone = 2131820609;
        public static final int gravity = 2131820775;
        public static final int hardware = 2131820767;
        public static final int high = 2131820763;
        public static final int holder = 2131822645;
        public static final int icon = 2131820797;
        public static final int icon_group = 2131823029;
        public static final int id_common_dialog_container_wrapper = 2131823169;
        public static final int id_gif_image_target = 2131820557;
        public static final int id_glide_image_target = 2131820558;
        public static final int ifContentScrolls = 2131820765;
        public static final int indicatorInside = 2131821195;
        public static final int info = 2131823025;
        public static final int inherit = 2131820769;
        public static final int insideInset = 2131820759;
        public static final int insideOverlay = 2131820760;
        public static final int invisible = 2131820610;
        public static final int italic = 2131820712;
        public static final int item_duration = 2131822239;
        public static final int item_duration2 = 2131822055;
        public static final int item_reward_containers = 2131822053;
        public static final int item_touch_helper_previous_elevation = 2131820561;
        public static final int ivImage = 2131822964;
        public static final int iv_weather = 2131823204;
        public static final int layout_calender = 2131823207;
        public static final int layout_weather = 2131823203;
        public static final int left = 2131820605;
        public static final int left_to_right = 2131820739;
        public static final int line1 = 2131820562;
        public static final int line3 = 2131820563;
        public static final int linear = 2131820742;
        public static final int list_item_tx = 2131822737;
        public static final int list_view = 2131821934;
        public static final int load_more_progressBar = 2131823191;
        public static final int load_more_tip_textView = 2131823192;
        public static final int loading_end_text = 2131821440;
        public static final int loading_progressbar = 2131821478;
        public static final int loading_text = 2131821479;
        public static final int loading_view = 2131821473;
        public static final int loading_viewstub = 2131821474;
        public static final int locale = 2131820770;
        public static final int low = 2131820764;
        public static final int ltr = 2131820771;
        public static final int main_tab_ll = 2131821435;
        public static final int main_tab_tv = 2131821436;
        public static final int main_tab_tv_line = 2131821437;
        public static final int main_title_area = 2131822215;
        public static final int matrix = 2131820673;
        public static final int money = 2131822056;
        public static final int msg_end_viewstub = 2131821476;
        public static final int multipleChoice = 2131820634;
        public static final int multipleChoiceModal = 2131820635;
        public static final int network_error_text = 2131821480;
        public static final int network_error_viewstub = 2131821477;
        public static final int never = 2131820692;
        public static final int no = 2131820779;
        public static final int none = 2131820621;
        public static final int normal = 2131820633;
        public static final int notification_background = 2131823019;
        public static final int notification_main_column = 2131823021;
        public static final int notification_main_column_container = 2131823020;
        public static final int notification_tip_open_tx = 2131823030;
        public static final int notification_tip_tx = 2131823031;
        public static final int numIndicator = 2131821191;
        public static final int numIndicatorInside = 2131821194;
        public static final int outsideInset = 2131820761;
        public static final int outsideOverlay = 2131820762;
        public static final int phone_custom_toast_img = 2131823166;
        public static final int phone_custom_toast_text = 2131823167;
        public static final int progress = 2131820640;
        public static final int progress_screen_lock = 2131820664;
        public static final int progress_weather = 2131820665;
        public static final int progressbar_pretend = 2131821254;
        public static final int progressbar_real = 2131821253;
        public static final int pull_down_refresh_cycle_img = 2131821432;
        public static final int pull_down_refresh_image_layout = 2131821431;
        public static final int pull_ellipse_view = 2131821428;
        public static final int pull_to_load_more_footer = 2131820570;
        public static final int pull_to_load_more_txt = 2131820571;
        public static final int pull_to_refresh_text = 2131821433;
        public static final int push_buttom_tip_close_img = 2131823182;
        public static final int push_buttom_tip_close_ly = 2131823185;
        public static final int push_buttom_tip_open_tx = 2131823183;
        public static final int push_notification_line2 = 2131823187;
        public static final int push_notification_tip_tx = 2131823184;
        public static final int radial = 2131820743;
        public static final int recycler_view = 2131821551;
        public static final int refresh_footer_status_iv = 2131823659;
        public static final int refresh_footer_status_tx = 2131823660;
        public static final int refresh_footer_view = 2131823657;
        public static final int refresh_layout = 2131821430;
        public static final int restart = 2131820736;
        public static final int reverse = 2131820737;
        public static final int reward_img = 2131822054;
        public static final int right = 2131820606;
        public static final int right_icon = 2131823026;
        public static final int right_side = 2131823022;
        public static final int right_to_left = 2131820740;
        public static final int rtl = 2131820772;
        public static final int shimmer_layout = 2131821418;
        public static final int singleChoice = 2131820636;
        public static final int software = 2131820768;
        public static final int splite_line_view = 2131821784;
        public static final int start = 2131820607;
        public static final int status_bar_colorful_view_id = 2131820579;
        public static final int status_bar_latest_event_content = 2131822072;
        public static final int subscribe_loading = 2131821812;
        public static final int sure_btn = 2131822039;
        public static final int swipe = 2131820666;
        public static final int tag_key_data = 2131820580;
        public static final int tag_key_position = 2131820581;
        public static final int tag_skin_attr = 2131820583;
        public static final int tag_transition_group = 2131820584;
        public static final int tag_unhandled_key_event_manager = 2131820585;
        public static final int tag_unhandled_key_listeners = 2131820586;
        public static final int text = 2131820587;
        public static final int text2 = 2131820588;
        public static final int textEnd = 2131820776;
        public static final int textStart = 2131820713;
        public static final int time = 2131823023;
        public static final int tip_clickable_tx = 2131821420;
        public static final int tip_clickable_tx_2 = 2131823274;
        public static final int tip_content_loading_pb = 2131821251;
        public static final int tip_content_loading_tip = 2131821252;
        public static final int tip_content_tx = 2131821419;
        public static final int tips = 2131820916;
        public static final int tips_tip_ly = 2131823273;
        public static final int title = 2131820592;
        public static final int titleView = 2131821192;
        public static final int title_back_img = 2131820847;
        public static final int title_cancel_img = 2131821783;
        public static final int title_layout = 2131821208;
        public static final int title_line_space = 2131821442;
        public static final int title_more_layout = 2131822786;
        public static final int title_more_tx = 2131821441;
        public static final int title_more_txt = 2131822418;
        public static final int tmp_base_area = 2131822240;
        public static final int top = 2131820608;
        public static final int top_layout = 2131822910;
        public static final int top_to_bottom = 2131820741;
        public static final int tt_ad_logo = 2131823300;
        public static final int tt_battery_time_layout = 2131823372;
        public static final int tt_browser_download_btn = 2131823319;
        public static final int tt_browser_download_btn_stub = 2131823305;
        public static final int tt_browser_progress = 2131823306;
        public static final int tt_browser_titlebar_dark_view_stub = 2131823303;
        public static final int tt_browser_titlebar_view_stub = 2131823302;
        public static final int tt_browser_webview = 2131823304;
        public static final int tt_browser_webview_loading = 2131823291;
        public static final int tt_click_lower_non_content_layout = 2131823288;
        public static final int tt_click_upper_non_content_layout = 2131823282;
        public static final int tt_column_line = 2131823324;
        public static final int tt_comment_backup = 2131823296;
        public static final int tt_comment_vertical = 2131823287;
        public static final int tt_dislike_header_back = 2131823329;
        public static final int tt_dislike_header_tv = 2131823330;
        public static final int tt_dislike_title_content = 2131823328;
        public static final int tt_filer_words_lv = 2131823331;
        public static final int tt_filer_words_lv_second = 2131823332;
        public static final int tt_image = 2131823321;
        public static final int tt_insert_ad_img = 2131823333;
        public static final int tt_insert_ad_logo = 2131823335;
        public static final int tt_insert_ad_text = 2131823336;
        public static final int tt_insert_dislike_icon_img = 2131823334;
        public static final int tt_insert_express_ad_fl = 2131823337;
        public static final int tt_insert_express_dislike_icon_img = 2131823338;
        public static final int tt_install_btn_no = 2131823341;
        public static final int tt_install_btn_yes = 2131823342;
        public static final int tt_install_content = 2131823340;
        public static final int tt_install_title = 2131823339;
        public static final int tt_item_arrow = 2131823327;
        public static final int tt_item_tv = 2131823326;
        public static final int tt_message = 2131823322;
        public static final int tt_native_video_container = 2131823313;
        public static final int tt_native_video_frame = 2131823344;
        public static final int tt_native_video_img_cover = 2131823346;
        public static final int tt_native_video_img_cover_viewStub = 2131823345;
        public static final int tt_native_video_img_id = 2131823347;
        public static final int tt_native_video_layout = 2131823343;
        public static final int tt_native_video_play = 2131823348;
        public static final int tt_native_video_titlebar = 2131823309;
        public static final int tt_negtive = 2131823323;
        public static final int tt_playable_ad_close = 2131823308;
        public static final int tt_playable_ad_close_layout = 2131823307;
        public static final int tt_positive = 2131823325;
        public static final int tt_rb_score = 2131823286;
        public static final int tt_rb_score_backup = 2131823295;
        public static final int tt_reward_ad_appname = 2131823285;
        public static final int tt_reward_ad_appname_backup = 2131823294;
        public static final int tt_reward_ad_countdown = 2131823279;
        public static final int tt_reward_ad_download = 2131823289;
        public static final int tt_reward_ad_download_backup = 2131823297;
        public static final int tt_reward_ad_download_layout = 2131823301;
        public static final int tt_reward_ad_icon = 2131823284;
        public static final int tt_reward_ad_icon_backup = 2131823293;
        public static final int tt_reward_browser_webview = 2131823290;
        public static final int tt_reward_full_endcard_backup = 2131823292;
        public static final int tt_reward_root = 2131823276;
        public static final int tt_rl_download = 2131823314;
        public static final int tt_root_view = 2131823359;
        public static final int tt_splash_ad_gif = 2131823350;
        public static final int tt_splash_skip_btn = 2131823352;
        public static final int tt_splash_video_ad_mute = 2131823351;
        public static final int tt_splash_video_container = 2131823349;
        public static final int tt_title = 2131823320;
        public static final int tt_titlebar_back = 2131823310;
        public static final int tt_titlebar_close = 2131823312;
        public static final int tt_titlebar_title = 2131823311;
        public static final int tt_video_ad_bottom_layout = 2131823375;
        public static final int tt_video_ad_button = 2131823318;
        public static final int tt_video_ad_button_draw = 2131823357;
        public static final int tt_video_ad_close = 2131823299;
        public static final int tt_video_ad_close_layout = 2131823298;
        public static final int tt_video_ad_cover = 2131823380;
        public static final int tt_video_ad_cover_center_layout = 2131823355;
        public static final int tt_video_ad_cover_center_layout_draw = 2131823356;
        public static final int tt_video_ad_covers = 2131823353;
        public static final int tt_video_ad_finish_cover_image = 2131823354;
        public static final int tt_video_ad_full_screen = 2131823379;
        public static final int tt_video_ad_logo_image = 2131823315;
        public static final int tt_video_ad_mute = 2131823281;
        public static final int tt_video_ad_mute_layout = 2131823280;
        public static final int tt_video_ad_name = 2131823317;
        public static final int tt_video_ad_replay = 2131823358;
        public static final int tt_video_back = 2131823381;
        public static final int tt_video_btn_ad_image_tv = 2131823316;
        public static final int tt_video_close = 2131823367;
        public static final int tt_video_current_time = 2131823373;
        public static final int tt_video_draw_layout_viewStub = 2131823382;
        public static final int tt_video_fullscreen_back = 2131823370;
        public static final int tt_video_loading_cover_image = 2131823361;
        public static final int tt_video_loading_progress = 2131823362;
        public static final int tt_video_loading_retry = 2131823363;
        public static final int tt_video_loading_retry_layout = 2131823360;
        public static final int tt_video_play = 2131823366;
        public static final int tt_video_progress = 2131823374;
        public static final int tt_video_retry = 2131823364;
        public static final int tt_video_retry_des = 2131823365;
        public static final int tt_video_reward_bar = 2131823283;
        public static final int tt_video_reward_container = 2131823277;
        public static final int tt_video_seekbar = 2131823377;
        public static final int tt_video_skip_ad_btn = 2131823278;
        public static final int tt_video_time_left_time = 2131823378;
        public static final int tt_video_time_play = 2131823376;
        public static final int tt_video_title = 2131823368;
        public static final int tt_video_top_layout = 2131823369;
        public static final int tt_video_top_title = 2131823371;
        public static final int tt_video_traffic_continue_play_btn = 2131823386;
        public static final int tt_video_traffic_continue_play_tv = 2131823387;
        public static final int tt_video_traffic_tip_layout = 2131823384;
        public static final int tt_video_traffic_tip_layout_viewStub = 2131823383;
        public static final int tt_video_traffic_tip_tv = 2131823385;
        public static final int tv_address = 2131823205;
        public static final int tv_bad = 2131823210;
        public static final int tv_date = 2131823208;
        public static final int tv_good = 2131823209;
        public static final int tv_info = 2131823206;
        public static final int update_tip_tx = 2131821434;
        public static final int user_channel_image_mask = 2131820599;
        public static final int user_channel_title_mask = 2131820600;
        public static final int user_channel_viewpager_tag_position = 2131820601;
        public static final int vCircle = 2131822963;
        public static final int vDotsView = 2131822962;
        public static final int viewEnd = 2131820777;
        public static final int viewStart = 2131820778;
        public static final int view_content = 2131822644;
        public static final int visible = 2131820756;
        public static final int weather_view = 2131823202;
        public static final int x_footer_content = 2131823691;
        public static final int x_footer_hint_textview = 2131823692;
        public static final int yes = 2131820780;

        static {
            common_dialog_cancelTx = 2131822234;
            common_dialog_confirmTx = 2131822235;
            common_dialog_messageTx = 2131821971;
            download_item_action_pause_tx = 2131822543;
            download_item_action_tx = 2131822542;
            download_item_image = 2131822540;
            download_item_progress_bar = 2131822545;
            download_item_progress_tx = 2131822547;
            download_item_state_tx = 2131822546;
            download_item_title = 2131822544;
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131689477;
        public static final int status_bar_notification_info_maxnum = 2131689486;
        public static final int tt_video_progress_max = 2131689487;
    }

    public static final class layout {
        public static final int app_msg = 2130968707;
        public static final int appdownloader_notification_layout = 2130968709;
        public static final int banner = 2130968712;
        public static final int bb_bulr_view_ui = 2130968720;
        public static final int bb_common_dialog_loading = 2130968733;
        public static final int bb_common_view_progressbar_above_21 = 2130968734;
        public static final int bb_common_view_progressbar_below_21 = 2130968735;
        public static final int bb_listview_header_v2 = 2130968782;
        public static final int bb_listview_screen_header_v2 = 2130968783;
        public static final int bb_main_tab_layout = 2130968785;
        public static final int bb_msg_recyclerview_list_footer_end = 2130968787;
        public static final int bb_nav_ui_style_left_title = 2130968788;
        public static final int bb_recyclerview_list_footer = 2130968798;
        public static final int bb_recyclerview_list_footer_end = 2130968799;
        public static final int bb_recyclerview_list_footer_loading = 2130968800;
        public static final int bb_recyclerview_list_footer_network_error = 2130968801;
        public static final int c_loading_ui = 2130968904;
        public static final int dialog_recycler = 2130968962;
        public static final int error_tip_edittext_layout = 2130968964;
        public static final int gold_toast_ly = 2130968994;
        public static final int gold_toast_ly2 = 2130968995;
        public static final int kg_down_tip_title_dialog = 2130969047;
        public static final int kg_notification_apk_download_view = 2130968646;
        public static final int kg_simple_display_list_view_y = 2130969138;
        public static final int kg_slide_view_merge = 2130969142;
        public static final int kg_toast_ly2 = 2130969145;
        public static final int kg_v1_nav_ui_style = 2130969187;
        public static final int layout_spark_button = 2130969253;
        public static final int notification_action = 2130969279;
        public static final int notification_action_tombstone = 2130969280;
        public static final int notification_template_custom_big = 2130969281;
        public static final int notification_template_icon_group = 2130969282;
        public static final int notification_template_part_chronometer = 2130969283;
        public static final int notification_template_part_time = 2130969284;
        public static final int notifications_dialog_ui = 2130969285;
        public static final int prompt_comfirm_tip_dialog = 2130969318;
        public static final int prompt_common_loading_dialog = 2130969319;
        public static final int prompt_common_single_choice_dialog = 2130969320;
        public static final int prompt_common_single_choice_dialog_item = 2130969321;
        public static final int prompt_common_tip_cellular_dialog = 2130969322;
        public static final int prompt_common_tip_dialog = 2130969323;
        public static final int prompt_common_tip_push_guide_dialog = 2130969324;
        public static final int prompt_common_tip_title_dialog = 2130969325;
        public static final int prompt_common_tip_user_protocol_dialog = 2130969326;
        public static final int prompt_common_tip_video_cut_dialog = 2130969327;
        public static final int prompt_edittable_tip_dialog = 2130969328;
        public static final int prompt_reward_dialog = 2130969329;
        public static final int pull_to_refresh_header_vertical_style_2 = 2130969330;
        public static final int push_notifications_dialog_ui = 2130969332;
        public static final int push_per_dialog_ui = 2130969333;
        public static final int recycler_view_load_more_view = 2130969334;
        public static final int refresh_weather_header = 2130969338;
        public static final int refresh_weather_view = 2130969339;
        public static final int tip_ly = 2130969376;
        public static final int tt_activity_full_video = 2130969380;
        public static final int tt_activity_full_video_new_bar_3_style = 2130969381;
        public static final int tt_activity_full_video_newstyle = 2130969382;
        public static final int tt_activity_reward_and_full_video_bar = 2130969383;
        public static final int tt_activity_reward_and_full_video_new_bar = 2130969384;
        public static final int tt_activity_reward_video_newstyle = 2130969385;
        public static final int tt_activity_rewardvideo = 2130969386;
        public static final int tt_activity_rewardvideo_new_bar_3_style = 2130969387;
        public static final int tt_activity_ttlandingpage = 2130969388;
        public static final int tt_activity_ttlandingpage_playable = 2130969389;
        public static final int tt_activity_videolandingpage = 2130969390;
        public static final int tt_browser_download_layout = 2130969391;
        public static final int tt_browser_titlebar = 2130969392;
        public static final int tt_browser_titlebar_for_dark = 2130969393;
        public static final int tt_custom_dailog_layout = 2130969394;
        public static final int tt_dialog_listview_item = 2130969395;
        public static final int tt_dislike_dialog_layout = 2130969396;
        public static final int tt_insert_ad_layout = 2130969397;
        public static final int tt_insert_express_ad_layout = 2130969398;
        public static final int tt_install_dialog_layout = 2130969399;
        public static final int tt_native_video_ad_view = 2130969400;
        public static final int tt_native_video_img_cover_layout = 2130969401;
        public static final int tt_splash_view = 2130969402;
        public static final int tt_video_ad_cover_layout = 2130969403;
        public static final int tt_video_detail_layout = 2130969404;
        public static final int tt_video_draw_btn_layout = 2130969405;
        public static final int tt_video_play_layout_for_live = 2130969406;
        public static final int tt_video_traffic_tip = 2130969407;
        public static final int tt_video_traffic_tips_layout = 2130969408;
        public static final int v4_list_view_split_line = 2130969483;
        public static final int v4_ui_title_style_2 = 2130969484;
        public static final int widget_refresh_layout_footer = 2130969510;
        public static final int xlistview_footer = 2130969526;
    }

    public static final class mipmap {
        public static final int bb_audio_float_01_night = 2130903084;
        public static final int bb_audio_float_02_night = 2130903087;
        public static final int bb_audio_float_03_night = 2130903089;
        public static final int bb_audio_float_04_night = 2130903091;
        public static final int bb_audio_img_night = 2130903093;
        public static final int bb_friend_publish_icon_night = 2130903127;
        public static final int bb_mine_free_reader_night = 2130903179;
        public static final int bb_news_details_more_night = 2130903183;
        public static final int bb_right_arrow_nav_icon = 2130903205;
        public static final int bb_right_arrow_nav_icon_gray = 2130903206;
        public static final int bb_task_toast_coin = 2130903220;
        public static final int bb_tip_follow_no_data = 2130903221;
        public static final int bb_tip_music_no_data = 2130903222;
        public static final int bb_wrisenter_icon_channel_night = 2130903248;
        public static final int bb_wrisenter_icon_link_night = 2130903251;
        public static final int bb_wrisenter_icon_next_night = 2130903254;
        public static final int bb_wrisenter_icon_upload_night = 2130903256;
        public static final int bobo_game_icon_night = 2130903265;
        public static final int bobo_h5_game_icon_night = 2130903267;
        public static final int bobo_p2p_icon_night = 2130903272;
        public static final int bobo_trade_icon_night = 2130903275;
        public static final int c1_loading = 2130903276;
        public static final int c_arrow_black_left2_night = 2130903277;
        public static final int c_arrow_black_left_dmodel = 2130903278;
        public static final int c_arrow_black_left_night = 2130903279;
        public static final int c_blue_choice_choice = 2130903280;
        public static final int c_choice_choice = 2130903281;
        public static final int c_choice_nochoice = 2130903282;
        public static final int c_gray_choice_nochoice = 2130903283;
        public static final int calender_icon_bad = 2130903284;
        public static final int calender_icon_good = 2130903285;
        public static final int common_btn_add_follow_night = 2130903289;
        public static final int common_btn_comment_night = 2130903291;
        public static final int common_btn_following_night = 2130903293;
        public static final int common_btn_like_middle = 2130903294;
        public static final int common_btn_like_middle_night = 2130903296;
        public static final int common_btn_like_middle_tiny_night = 2130903298;
        public static final int common_btn_like_s = 2130903299;
        public static final int common_btn_share_night = 2130903303;
        public static final int common_dislike_block_key_night = 2130903307;
        public static final int common_dislike_block_night = 2130903308;
        public static final int common_dislike_close_night = 2130903310;
        public static final int common_dislike_feed_close_night = 2130903312;
        public static final int common_dislike_feedback_edit_icon_night = 2130903315;
        public static final int common_dislike_feedback_night = 2130903316;
        public static final int common_no_net_tip = 2130903318;
        public static final int common_single_choice_normal = 2130903319;
        public static final int common_single_choice_selected = 2130903320;
        public static final int follow_more_arrow_down_night = 2130903334;
        public static final int ic_home_night = 2130903346;
        public static final int ic_launcher = 2130903086;
        public static final int ic_login_policy_check_no = 2130903350;
        public static final int ic_login_policy_check_yes = 2130903351;
        public static final int ic_notification = 2130903079;
        public static final int ic_notification_24 = 2130903081;
        public static final int index_channel_follow_tips_arr = 2130903393;
        public static final int index_channel_follow_tips_icon = 2130903394;
        public static final int kg_add_comments_night = 2130903406;
        public static final int kg_add_dislike_active_night = 2130903408;
        public static final int kg_add_dislike_inactive_night = 2130903410;
        public static final int kg_add_night = 2130903412;
        public static final int kg_add_share_dmodel = 2130903416;
        public static final int kg_add_share_night = 2130903417;
        public static final int kg_details_download_finish_night = 2130903429;
        public static final int kg_details_download_night = 2130903430;
        public static final int kg_details_page_more_dmodel = 2130903431;
        public static final int kg_details_page_more_night = 2130903432;
        public static final int kg_details_see_more_night = 2130903433;
        public static final int kg_details_support_inactive_night = 2130903437;
        public static final int kg_down_close = 2130903439;
        public static final int kg_edittext_error_tip = 2130903442;
        public static final int kg_edittext_password_invisible_icon = 2130903443;
        public static final int kg_edittext_password_visible_icon = 2130903444;
        public static final int kg_gdt_ad_logo_night = 2130903448;
        public static final int kg_index_tab_add_night = 2130903450;
        public static final int kg_index_tab_close_night = 2130903452;
        public static final int kg_index_tab_menu_arr_night = 2130903454;
        public static final int kg_index_tab_menu_night = 2130903456;
        public static final int kg_index_tab_new_night = 2130903458;
        public static final int kg_main_tab_btn_task_night = 2130903460;
        public static final int kg_main_task_head_night = 2130903464;
        public static final int kg_menu_icon_1_night = 2130903466;
        public static final int kg_menu_icon_2_night = 2130903468;
        public static final int kg_menu_icon_3_night = 2130903470;
        public static final int kg_menu_icon_4_night = 2130903472;
        public static final int kg_menu_icon_5_night = 2130903474;
        public static final int kg_menu_icon_6_night = 2130903476;
        public static final int kg_menu_icon_7_night = 2130903478;
        public static final int kg_menu_icon_8_night = 2130903480;
        public static final int kg_mine_del_dmodel = 2130903484;
        public static final int kg_mine_del_night = 2130903485;
        public static final int kg_mine_del_p = 2130903486;
        public static final int kg_mine_msg_night = 2130903488;
        public static final int kg_mine_setting_night = 2130903490;
        public static final int kg_mine_sign_sucess = 2130903492;
        public static final int kg_operation_collect_night = 2130903496;
        public static final int kg_p_h_play_normal_style_friend = 2130903502;
        public static final int kg_p_h_play_press_style_friend = 2130903504;
        public static final int kg_page_close_icon_dmodel = 2130903510;
        public static final int kg_page_close_icon_night = 2130903511;
        public static final int kg_player_detail_retry_no_data = 2130903512;
        public static final int kg_pull_refresh_0000 = 2130903519;
        public static final int kg_pull_refresh_0001 = 2130903520;
        public static final int kg_pull_refresh_0002 = 2130903521;
        public static final int kg_pull_refresh_0003 = 2130903522;
        public static final int kg_pull_refresh_0004 = 2130903523;
        public static final int kg_pull_refresh_0005 = 2130903524;
        public static final int kg_pull_refresh_0006 = 2130903525;
        public static final int kg_pull_refresh_0007 = 2130903526;
        public static final int kg_pull_refresh_0008 = 2130903527;
        public static final int kg_pull_refresh_0009 = 2130903528;
        public static final int kg_pull_refresh_0010 = 2130903529;
        public static final int kg_pull_refresh_0011 = 2130903530;
        public static final int kg_pull_refresh_0012 = 2130903531;
        public static final int kg_pull_refresh_0013 = 2130903532;
        public static final int kg_pull_refresh_0014 = 2130903533;
        public static final int kg_pull_refresh_0015 = 2130903534;
        public static final int kg_pull_refresh_0016 = 2130903535;
        public static final int kg_pull_refresh_0017 = 2130903536;
        public static final int kg_pull_refresh_0018 = 2130903537;
        public static final int kg_pull_refresh_0019 = 2130903538;
        public static final int kg_pull_refresh_0020 = 2130903539;
        public static final int kg_pull_refresh_0021 = 2130903540;
        public static final int kg_pull_refresh_0022 = 2130903541;
        public static final int kg_pull_refresh_0023 = 2130903542;
        public static final int kg_pull_refresh_0024 = 2130903543;
        public static final int kg_recommend_user_add_child_comment = 2130903544;
        public static final int kg_recommend_user_add_comment = 2130903545;
        public static final int kg_reward_gold = 2130903546;
        public static final int kg_tip_follow_no_data = 2130903556;
        public static final int kg_tip_gossip_no_data = 2130903557;
        public static final int kg_tip_history_no_data = 2130903558;
        public static final int kg_tip_like_no_data = 2130903559;
        public static final int kg_tip_mark_no_data = 2130903560;
        public static final int kg_tip_video_detail_header_no_data = 2130903561;
        public static final int kg_tip_video_list_no_data = 2130903562;
        public static final int kg_tip_video_list_no_data_msg = 2130903563;
        public static final int kg_titlebar_share_night = 2130903565;
        public static final int kg_titlebare_share_night = 2130903566;
        public static final int kg_ugc_video_empty = 2130903567;
        public static final int kg_user_info_avow_night = 2130903570;
        public static final int kg_user_info_creator_night = 2130903572;
        public static final int kg_user_info_down_night = 2130903574;
        public static final int kg_user_info_feedbacks_night = 2130903576;
        public static final int kg_user_info_history_night = 2130903578;
        public static final int kg_user_info_like_night = 2130903580;
        public static final int kg_user_info_my_video_night = 2130903582;
        public static final int kg_user_info_notice2_night = 2130903584;
        public static final int kg_user_info_notice_night = 2130903587;
        public static final int kg_user_info_settings_night = 2130903589;
        public static final int kg_v1_loading_01 = 2130903596;
        public static final int kg_v1_notification_apk_download_bg = 2130903196;
        public static final int kg_v1_player_loading_icon = 2130903604;
        public static final int kg_v1_pyq_share = 2130903607;
        public static final int kg_v1_qq_share = 2130903609;
        public static final int kg_v1_share_delete_night = 2130903615;
        public static final int kg_v1_share_dislike_night = 2130903617;
        public static final int kg_v1_share_download_night = 2130903620;
        public static final int kg_v1_share_download_p_night = 2130903622;
        public static final int kg_v1_share_email_night = 2130903624;
        public static final int kg_v1_share_fav_night = 2130903626;
        public static final int kg_v1_share_like_night = 2130903629;
        public static final int kg_v1_share_link_night = 2130903632;
        public static final int kg_v1_share_more_night = 2130903634;
        public static final int kg_v1_share_msm_night = 2130903636;
        public static final int kg_v1_share_report_night = 2130903638;
        public static final int kg_v1_share_video_dislike_night = 2130903640;
        public static final int kg_v1_sina_share = 2130903642;
        public static final int kg_v1_square_ad_app_download_night = 2130903644;
        public static final int kg_v1_square_ad_call_phone_night = 2130903646;
        public static final int kg_v1_square_ad_see_detail_night = 2130903648;
        public static final int kg_video_cut_pyq_new = 2130903656;
        public static final int kg_window_close_icon_night = 2130903667;
        public static final int kk_video_heart_like_icon = 2130903678;
        public static final int main_tab_item_game_img_select_night = 2130903684;
        public static final int main_tab_item_user_channel_img_night = 2130903686;
        public static final int mine_arrow_black_right_dmodel = 2130903689;
        public static final int mine_arrow_black_right_night = 2130903690;
        public static final int mine_free_flow_icon_night = 2130903695;
        public static final int mine_user_default_head_dmodel = 2130903697;
        public static final int mine_user_default_head_night = 2130903698;
        public static final int phone_dark_for_per_dialog = 2130903705;
        public static final int poly_v2_arrow_buttom_normal_night = 2130903738;
        public static final int poly_v2_home_search_night = 2130903742;
        public static final int poly_v2_tab_answer_night = 2130903744;
        public static final int poly_v2_tab_focus_night = 2130903748;
        public static final int poly_v2_tab_follow_night = 2130903751;
        public static final int poly_v2_tab_friend_night = 2130903754;
        public static final int poly_v2_tab_home_night = 2130903758;
        public static final int poly_v2_tab_index_red_night = 2130903762;
        public static final int poly_v2_tab_news_night = 2130903764;
        public static final int poly_v2_tab_svkk_night = 2130903767;
        public static final int poly_v2_tab_user_night = 2130903769;
        public static final int push_notify_play = 2130903500;
        public static final int push_open_guide = 2130903772;
        public static final int red_packet_add_master_icon_night = 2130903774;
        public static final int red_packet_daily_task_icon_night = 2130903776;
        public static final int red_packet_receiving_disciples_icon_night = 2130903780;
        public static final int red_packet_wallet_icon_night = 2130903784;
        public static final int reward_gold_icon = 2130903795;
        public static final int user_adolescent_mode_icon_night = 2130903822;
        public static final int user_info_icon_default = 2130903831;
        public static final int video_management_no_data = 2130903839;
        public static final int weather_00 = 2130903840;
        public static final int weather_01 = 2130903841;
        public static final int weather_02 = 2130903842;
        public static final int weather_03 = 2130903843;
        public static final int weather_04 = 2130903844;
        public static final int weather_05 = 2130903845;
        public static final int weather_06 = 2130903846;
        public static final int weather_07 = 2130903847;
        public static final int weather_08 = 2130903848;
        public static final int weather_09 = 2130903849;
        public static final int weather_10 = 2130903850;
        public static final int weather_11 = 2130903851;
        public static final int weather_12 = 2130903852;
        public static final int weather_13 = 2130903853;
        public static final int weather_14 = 2130903854;
        public static final int weather_15 = 2130903855;
        public static final int weather_16 = 2130903856;
        public static final int weather_17 = 2130903857;
        public static final int weather_18 = 2130903858;
        public static final int weather_19 = 2130903859;
        public static final int weather_20 = 2130903860;
        public static final int weather_21 = 2130903861;
    }

public static final class string {
  public static final int VideoView_error_button=0x7f0b0063;
  public static final int VideoView_error_text_invalid_progressive_playback=0x7f0b0064;
  public static final int VideoView_error_text_unknown=0x7f0b0065;
  public static final int app_name=0x7f0b007c;
  public static final int appdownloader_button_cancel_download=0x7f0b0080;
  public static final int appdownloader_button_queue_for_wifi=0x7f0b0081;
  public static final int appdownloader_button_start_now=0x7f0b0082;
  public static final int appdownloader_download_percent=0x7f0b0083;
  public static final int appdownloader_download_remaining=0x7f0b0084;
  public static final int appdownloader_download_unknown_title=0x7f0b0085;
  public static final int appdownloader_duration_hours=0x7f0b0086;
  public static final int appdownloader_duration_minutes=0x7f0b0087;
  public static final int appdownloader_duration_seconds=0x7f0b0088;
  public static final int appdownloader_label_cancel=0x7f0b0089;
  public static final int appdownloader_label_ok=0x7f0b008a;
  public static final int appdownloader_notification_download=0x7f0b008b;
  public static final int appdownloader_notification_download_complete_open=0x7f0b008c;
  public static final int appdownloader_notification_download_complete_with_install=0x7f0b008d;
  public static final int appdownloader_notification_download_complete_without_install=0x7f0b008e;
  public static final int appdownloader_notification_download_delete=0x7f0b008f;
  public static final int appdownloader_notification_download_failed=0x7f0b0090;
  public static final int appdownloader_notification_download_install=0x7f0b0091;
  public static final int appdownloader_notification_download_open=0x7f0b0092;
  public static final int appdownloader_notification_download_pause=0x7f0b0093;
  public static final int appdownloader_notification_download_restart=0x7f0b0094;
  public static final int appdownloader_notification_download_resume=0x7f0b0095;
  public static final int appdownloader_notification_download_space_failed=0x7f0b0096;
  public static final int appdownloader_notification_downloading=0x7f0b0097;
  public static final int appdownloader_notification_need_wifi_for_size=0x7f0b0098;
  public static final int appdownloader_notification_paused_in_background=0x7f0b0099;
  public static final int appdownloader_notification_prepare=0x7f0b009a;
  public static final int appdownloader_notification_request_btn_no=0x7f0b009b;
  public static final int appdownloader_notification_request_btn_yes=0x7f0b009c;
  public static final int appdownloader_notification_request_message=0x7f0b009d;
  public static final int appdownloader_notification_request_title=0x7f0b009e;
  public static final int appdownloader_tip=0x7f0b009f;
  public static final int appdownloader_wifi_recommended_body=0x7f0b00a0;
  public static final int appdownloader_wifi_recommended_title=0x7f0b00a1;
  public static final int appdownloader_wifi_required_body=0x7f0b00a2;
  public static final int appdownloader_wifi_required_title=0x7f0b00a3;
  public static final int bb_account_auth_provide=0x7f0b00a4;
  public static final int bb_account_auth_type=0x7f0b00a5;
  public static final int bb_account_name=0x7f0b00a6;
  public static final int bb_list_empty=0x7f0b00ee;
  public static final int bb_list_footer_end=0x7f0b00ef;
  public static final int bb_list_footer_loading=0x7f0b00f0;
  public static final int bb_list_footer_network_error=0x7f0b00f1;
  public static final int bb_list_refresh=0x7f0b00f2;
  public static final int bb_list_refresh_complete=0x7f0b00f3;
  public static final int bb_user_create_money_tx=0x7f0b012e;
  public static final int bb_user_create_wan=0x7f0b0139;
  public static final int channel_subscribe_count=0x7f0b0154;
  public static final int channel_subscribe_count_wan=0x7f0b0155;
  public static final int choice_all=0x7f0b0158;
  public static final int choice_none=0x7f0b0159;
  public static final int comment_photo_pick_overrun_tip=0x7f0b0174;
  public static final int comment_time_count=0x7f0b017b;
  public static final int comment_time_wan=0x7f0b017c;
  public static final int comment_wan=0x7f0b017d;
  public static final int comment_yi=0x7f0b017e;
  public static final int common_dialog_cancel=0x7f0b017f;
  public static final int common_dialog_confirm=0x7f0b0180;
  public static final int common_dialog_delete=0x7f0b0181;
  public static final int common_dialog_flush=0x7f0b0182;
  public static final int count_format=0x7f0b018a;
  public static final int day_before=0x7f0b019b;
  public static final int day_before1=0x7f0b019c;
  public static final int delete=0x7f0b019d;
  public static final int delete_count=0x7f0b019e;
  public static final int dialog_loading=0x7f0b01a1;
  public static final int dialog_title=0x7f0b01a2;
  public static final int edit_delete_tip=0x7f0b01b9;
  public static final int episode=0x7f0b01bd;
  public static final int fav_time_count=0x7f0b01c2;
  public static final int fav_time_wan=0x7f0b01c3;
  public static final int feedback_by_mini_program=0x7f0b01c5;
  public static final int folder_video_count=0x7f0b01cb;
  public static final int hour_before=0x7f0b01d8;
  public static final int hour_before1=0x7f0b01d9;
  public static final int just_now=0x7f0b01de;
  public static final int kg_about_version_check_fail=0x7f0b01f7;
  public static final int kg_about_version_current=0x7f0b01f8;
  public static final int kg_about_version_newly=0x7f0b01f9;
  public static final int kg_add_follow=0x7f0b0200;
  public static final int kg_apk_down_add=0x7f0b0201;
  public static final int kg_apk_down_already_add=0x7f0b0202;
  public static final int kg_apk_down_max_size=0x7f0b0203;
  public static final int kg_apk_down_state_complete;
  public static final int kg_apk_down_state_doing;
  public static final int kg_apk_down_state_feed_downloading=0x7f0b0206;
  public static final int kg_apk_down_state_feed_install=0x7f0b0207;
  public static final int kg_apk_down_state_feed_restart=0x7f0b0208;
  public static final int kg_apk_down_state_feed_start=0x7f0b0209;
  public static final int kg_apk_down_state_feed_stop=0x7f0b020a;
  public static final int kg_apk_down_state_feed_wait=0x7f0b020b;
  public static final int kg_apk_down_state_install;
  public static final int kg_apk_down_state_installed;
  public static final int kg_apk_down_state_restart;
  public static final int kg_apk_down_state_start;
  public static final int kg_apk_down_state_start_doing;
  public static final int kg_apk_down_state_stop;
  public static final int kg_apk_down_state_wait;
  public static final int kg_audio_finish_video=0x7f0b0213;
  public static final int kg_audio_last_video=0x7f0b0214;
  public static final int kg_cancle_follow=0x7f0b022a;
  public static final int kg_check_update_cancel=0x7f0b0231;
  public static final int kg_check_update_ignore_this_version=0x7f0b0232;
  public static final int kg_check_update_immediately=0x7f0b0233;
  public static final int kg_check_update_ok=0x7f0b0234;
  public static final int kg_common_network_error=0x7f0b023e;
  public static final int kg_down_cache_size=0x7f0b0249;
  public static final int kg_down_downfinish=0x7f0b024c;
  public static final int kg_down_download=0x7f0b024d;
  public static final int kg_down_know;
  public static final int kg_down_mobile_net_download_tips;
  public static final int kg_down_net_error_tips;
  public static final int kg_down_no;
  public static final int kg_down_sdcard_is_full_error_tips;
  public static final int kg_down_state_complete;
  public static final int kg_down_state_failure;
  public static final int kg_down_state_stop;
  public static final int kg_down_state_waiting=0x7f0b0257;
  public static final int kg_down_sync_dcim=0x7f0b0258;
  public static final int kg_down_yes;
  public static final int kg_download_video_add_tips;
  public static final int kg_empty_down=0x7f0b025c;
  public static final int kg_empty_down_tip2=0x7f0b025d;
  public static final int kg_followers=0x7f0b0271;
  public static final int kg_foolow_error_tips=0x7f0b0272;
  public static final int kg_last_video=0x7f0b0298;
  public static final int kg_latest_version_code=0x7f0b0299;
  public static final int kg_look_finish_video=0x7f0b02a2;
  public static final int kg_me=0x7f0b02a3;
  public static final int kg_need_upgrade_app_client_tip=0x7f0b02b1;
  public static final int kg_notification_open_from_flow=0x7f0b02b8;
  public static final int kg_notification_open_from_msg=0x7f0b02b9;
  public static final int kg_recommend_user_add_child_comment=0x7f0b02d0;
  public static final int kg_recommend_user_add_comment=0x7f0b02d1;
  public static final int kg_ta=0x7f0b0312;
  public static final int kg_update=0x7f0b0325;
  public static final int kg_user_protocol_agree=0x7f0b0382;
  public static final int kg_user_protocol_info=0x7f0b0383;
  public static final int kg_user_protocol_info_more=0x7f0b0384;
  public static final int kg_user_protocol_skip=0x7f0b0385;
  public static final int kg_user_protocol_tip=0x7f0b0386;
  public static final int kg_user_register_avow_confirm=0x7f0b0389;
  public static final int kg_user_register_avow_tip=0x7f0b038a;
  public static final int kg_user_register_avow_title=0x7f0b038b;
  public static final int kg_user_register_privacy_title=0x7f0b038e;
  public static final int kg_user_register_protocol_title=0x7f0b0390;
  public static final int kg_video_cut_download_fail=0x7f0b03e6;
  public static final int kg_video_cut_download_finish=0x7f0b03e7;
  public static final int kg_video_cut_download_ing=0x7f0b03e8;
  public static final int kg_video_cut_download_retry=0x7f0b03e9;
  public static final int kg_video_cut_download_save_tip=0x7f0b03ea;
  public static final int kg_video_cut_download_wait=0x7f0b03eb;
  public static final int kg_video_cut_share_open_pyq=0x7f0b03ec;
  public static final int kg_video_cut_share_pyq_title=0x7f0b03ed;
  public static final int kg_video_cut_share_pyq_version_tip=0x7f0b03ee;
  public static final int kg_video_cut_tip_allow=0x7f0b03ef;
  public static final int kg_video_cut_tip_not_allow=0x7f0b03f0;
  public static final int kg_video_push_guide_message=0x7f0b03f1;
  public static final int kg_video_push_guide_title=0x7f0b03f2;
  public static final int load_fail=0x7f0b040c;
  public static final int load_succeed=0x7f0b040d;
  public static final int loading=0x7f0b040e;
  public static final int loading_with_percent=0x7f0b040f;
  public static final int local_video_in_folder=0x7f0b0411;
  public static final int minute=0x7f0b0414;
  public static final int minute_before=0x7f0b0415;
  public static final int minute_before1=0x7f0b0416;
  public static final int per_open=0x7f0b042c;
  public static final int per_open_tip=0x7f0b042d;
  public static final int per_open_tip_info=0x7f0b042e;
  public static final int permission_tip_message=0x7f0b042f;
  public static final int permission_to_setting=0x7f0b0430;
  public static final int play_mode_hard=0x7f0b0435;
  public static final int play_mode_soft=0x7f0b0436;
  public static final int play_mode_system=0x7f0b0437;
  public static final int play_tip_completion=0x7f0b0439;
  public static final int play_tip_error=0x7f0b043a;
  public static final int play_tip_error_because_fail_get_uri=0x7f0b043b;
  public static final int play_tip_error_because_params=0x7f0b043c;
  public static final int play_tip_error_because_play_mode=0x7f0b043d;
  public static final int play_tip_error_because_task=0x7f0b043e;
  public static final int pull_down_guide_tip=0x7f0b0461;
  public static final int pull_down_guide_tip_know=0x7f0b0462;
  public static final int pull_to_load_more=0x7f0b0463;
  public static final int pull_to_refresh=0x7f0b0464;
  public static final int pull_to_refresh2=0x7f0b0465;
  public static final int pull_up_to_load=0x7f0b0466;
  public static final int refresh_calender_txt=0x7f0b046f;
  public static final int refresh_fail=0x7f0b0470;
  public static final int refresh_succeed=0x7f0b0471;
  public static final int refresh_weather_txt=0x7f0b0472;
  public static final int refreshing=0x7f0b0473;
  public static final int refreshing2=0x7f0b0474;
  public static final int release_to_calender_txt=0x7f0b0475;
  public static final int release_to_load=0x7f0b0476;
  public static final int release_to_load_more=0x7f0b0477;
  public static final int release_to_refresh=0x7f0b0478;
  public static final int release_to_refresh2=0x7f0b0479;
  public static final int release_to_weather_txt=0x7f0b047a;
  public static final int sdcard_not_exist=0x7f0b0485;
  public static final int second=0x7f0b048a;
  public static final int share=0x7f0b048d;
  public static final int share_choice=0x7f0b048e;
  public static final int status_bar_notification_info_overflow=0x7f0b001c;
  public static final int tip_abort_play=0x7f0b04ee;
  public static final int tip_buffering=0x7f0b04ef;
  public static final int tip_buffering_with_percent=0x7f0b04f0;
  public static final int tip_cannot_find_content=0x7f0b04f1;
  public static final int tip_cannot_find_releated_video=0x7f0b04f2;
  public static final int tip_cellular_network=0x7f0b04f3;
  public static final int tip_cellular_network_content=0x7f0b04f4;
  public static final int tip_click_to_retry=0x7f0b04f7;
  public static final int tip_click_to_update=0x7f0b04f9;
  public static final int tip_click_to_video_for_play=0x7f0b04fa;
  public static final int tip_click_to_video_for_retry=0x7f0b04fb;
  public static final int tip_continue_play=0x7f0b04fc;
  public static final int tip_fetch_net_data_fail=0x7f0b04ff;
  public static final int tip_follow_mine_user_no_video=0x7f0b0500;
  public static final int tip_follow_no_video=0x7f0b0501;
  public static final int tip_follow_user_no_video=0x7f0b0502;
  public static final int tip_follow_user_no_video_4_follow=0x7f0b0503;
  public static final int tip_friend_list_no_video=0x7f0b0504;
  public static final int tip_friend_user_no_video=0x7f0b0505;
  public static final int tip_get_freeflow=0x7f0b0506;
  public static final int tip_go_find=0x7f0b0507;
  public static final int tip_has_copied=0x7f0b0508;
  public static final int tip_load=0x7f0b0509;
  public static final int tip_net_auto_play=0x7f0b050a;
  public static final int tip_net_auto_play_not_auto=0x7f0b050b;
  public static final int tip_net_be_careful_mobile_data=0x7f0b050c;
  public static final int tip_no_addresslist=0x7f0b050d;
  public static final int tip_no_data=0x7f0b050e;
  public static final int tip_no_date_user_home_page=0x7f0b050f;
  public static final int tip_no_follow_data=0x7f0b0510;
  public static final int tip_no_follower=0x7f0b0511;
  public static final int tip_no_gossip=0x7f0b0512;
  public static final int tip_no_liked_video=0x7f0b0513;
  public static final int tip_no_liked_video_tt=0x7f0b0514;
  public static final int tip_no_marked_video=0x7f0b0515;
  public static final int tip_no_message=0x7f0b0516;
  public static final int tip_no_more_comment_data=0x7f0b0517;
  public static final int tip_no_more_data=0x7f0b0518;
  public static final int tip_no_more_message_data=0x7f0b0519;
  public static final int tip_no_net_click_to_retry=0x7f0b051a;
  public static final int tip_no_recom_user=0x7f0b051b;
  public static final int tip_no_sina_friends=0x7f0b051c;
  public static final int tip_no_watch_history=0x7f0b051d;
  public static final int tip_request_comment_detail_error=0x7f0b051e;
  public static final int tip_retry=0x7f0b051f;
  public static final int tip_stop_load_for_mobile_data=0x7f0b0520;
  public static final int tip_stop_load_for_mobile_data_not_auto=0x7f0b0521;
  public static final int tip_stop_load_for_mobile_data_with_size=0x7f0b0522;
  public static final int tip_stop_play_for_error=0x7f0b0523;
  public static final int tip_unknown_error=0x7f0b0524;
  public static final int tip_user_channel_all_no_content=0x7f0b0525;
  public static final int tip_user_channel_no_content=0x7f0b0526;
  public static final int tip_video_management_no_data=0x7f0b0527;
  public static final int tip_video_view_loading_time_out=0x7f0b0528;
  public static final int tt_00_00=0x7f0b0538;
  public static final int tt_ad=0x7f0b0539;
  public static final int tt_ad_logo_txt=0x7f0b053a;
  public static final int tt_app_name=0x7f0b053b;
  public static final int tt_auto_play_cancel_text=0x7f0b053c;
  public static final int tt_cancel=0x7f0b053d;
  public static final int tt_comment_num=0x7f0b053e;
  public static final int tt_comment_num_backup=0x7f0b053f;
  public static final int tt_comment_score=0x7f0b0540;
  public static final int tt_confirm_download=0x7f0b0541;
  public static final int tt_confirm_download_have_app_name=0x7f0b0542;
  public static final int tt_dislike_header_tv_back=0x7f0b0543;
  public static final int tt_dislike_header_tv_title=0x7f0b0544;
  public static final int tt_full_screen_skip_tx=0x7f0b0545;
  public static final int tt_label_cancel=0x7f0b0546;
  public static final int tt_label_ok=0x7f0b0547;
  public static final int tt_no_network=0x7f0b0548;
  public static final int tt_permission_denied=0x7f0b0549;
  public static final int tt_request_permission_descript_external_storage=0x7f0b054a;
  public static final int tt_request_permission_descript_location=0x7f0b054b;
  public static final int tt_request_permission_descript_read_phone_state=0x7f0b054c;
  public static final int tt_reward_screen_skip_tx=0x7f0b054d;
  public static final int tt_splash_skip_tv_text=0x7f0b054e;
  public static final int tt_tip=0x7f0b054f;
  public static final int tt_unlike=0x7f0b0550;
  public static final int tt_video_bytesize=0x7f0b0551;
  public static final int tt_video_bytesize_M=0x7f0b0552;
  public static final int tt_video_bytesize_MB=0x7f0b0553;
  public static final int tt_video_continue_play=0x7f0b0554;
  public static final int tt_video_dial_phone=0x7f0b0555;
  public static final int tt_video_download_apk=0x7f0b0556;
  public static final int tt_video_mobile_go_detail=0x7f0b0557;
  public static final int tt_video_retry_des_txt=0x7f0b0558;
  public static final int tt_video_without_wifi_tips=0x7f0b0559;
  public static final int tt_web_title_default=0x7f0b055a;
  public static final int tt_will_play=0x7f0b055b;
  public static final int ugc_mine_video_empty=0x7f0b0566;
  public static final int vr_close=0x7f0b057d;
  public static final int vr_left_right=0x7f0b057e;
  public static final int vr_tile=0x7f0b057f;
  public static final int vr_top_bottom=0x7f0b0580;
  public static final int vr_video=0x7f0b0581;
  public static final int watch_time_audio_count=0x7f0b0582;
  public static final int watch_time_audio_wan=0x7f0b0583;
  public static final int watch_time_count=0x7f0b0584;
  public static final int watch_time_friend_count=0x7f0b0585;
  public static final int watch_time_friend_wan=0x7f0b0586;
  public static final int watch_time_wan=0x7f0b0587;
  public static final int watch_video_count=0x7f0b0588;
  public static final int watch_video_wan=0x7f0b0589;
  public static final int x_footer_hint_normal=0x7f0b05a0;
  public static final int x_footer_hint_ready=0x7f0b05a1;
  public static final int yesterday=0x7f0b05a3;
  public static final int yesterday1=0x7f0b05a4;

        static {
    kg_apk_down_state_complete=0x7f0b0204;
    kg_apk_down_state_doing=0x7f0b0205;
    kg_apk_down_state_install=0x7f0b020c;
    kg_apk_down_state_installed=0x7f0b020d;
    kg_apk_down_state_restart=0x7f0b020e;
    kg_apk_down_state_start=0x7f0b020f;
    kg_apk_down_state_start_doing=0x7f0b0210;
    kg_apk_down_state_stop=0x7f0b0211;
    kg_apk_down_state_wait=0x7f0b0212;
    kg_down_know=0x7f0b024e;
    kg_down_mobile_net_download_tips=0x7f0b0250;
    kg_down_net_error_tips=0x7f0b0251;
    kg_down_no=0x7f0b0252;
    kg_down_sdcard_is_full_error_tips=0x7f0b0253;
    kg_down_state_complete=0x7f0b0254;
    kg_down_state_failure=0x7f0b0255;
    kg_down_state_stop=0x7f0b0256;
    kg_down_yes=0x7f0b0259;
    kg_download_video_add_tips=0x7f0b025a;
        }
    }

	public static final class style {
		// aapt resource value: 2131558665
		public static final int DialogStyle = 2131558665;
		// aapt resource value: 2131558666
		public static final int DialogStyle_PushDialog = 2131558666;
		// aapt resource value: 2131558667
		public static final int Dialog_Common = 2131558667;
		// aapt resource value: 2131558669
		public static final int Dialog_task = 2131558669;
		// aapt resource value: 2131558671
		public static final int Kg_Theme_Swipe_Back = 2131558671;
		// aapt resource value: 2131558681
		public static final int SlideRightAnimation = 2131558681;
		// aapt resource value: 2131558682
		public static final int SwitchButtonMD = 2131558682;
		// aapt resource value: 2131558521
		public static final int TextAppearance_Compat_Notification = 2131558521;
		// aapt resource value: 2131558522
		public static final int TextAppearance_Compat_Notification_Info = 2131558522;
		// aapt resource value: 2131558730
		public static final int TextAppearance_Compat_Notification_Line2 = 2131558730;
		// aapt resource value: 2131558523
		public static final int TextAppearance_Compat_Notification_Time = 2131558523;
		// aapt resource value: 2131558524
		public static final int TextAppearance_Compat_Notification_Title = 2131558524;
		// aapt resource value: 2131558810
		public static final int ThemeFriendsPlayer = 2131558810;
		// aapt resource value: 2131558777
		public static final int Theme_DialogShare = 2131558777;
		// aapt resource value: 2131558778
		public static final int Theme_DialogStyle = 2131558778;
		// aapt resource value: 2131558779
		public static final int Theme_DialogStyle2_NO_OnTouchOutside = 2131558779;
		// aapt resource value: 2131558780
		public static final int Theme_DialogStyle_NO_OnTouchOutside = 2131558780;
		// aapt resource value: 2131558775
		public static final int Theme_Dialog_TTDownload = 2131558775;
		// aapt resource value: 2131558776
		public static final int Theme_Dialog_TTDownloadOld = 2131558776;
		// aapt resource value: 2131558781
		public static final int Theme_Force_Transparent = 2131558781;
		// aapt resource value: 2131558782
		public static final int Theme_Force_Transparent_Hide = 2131558782;
		// aapt resource value: 2131558807
		public static final int Theme_Transparent = 2131558807;
		// aapt resource value: 2131558808
		public static final int Theme_Transparent_DialogStyle = 2131558808;
		// aapt resource value: 2131558809
		public static final int Theme_Transparent_user = 2131558809;
		// aapt resource value: 2131558529
		public static final int Widget_Compat_NotificationActionContainer = 2131558529;
		// aapt resource value: 2131558530
		public static final int Widget_Compat_NotificationActionText = 2131558530;
		// aapt resource value: 2131558949
		public static final int Widget_Support_CoordinatorLayout = 2131558949;
		// aapt resource value: 2131558950
		public static final int appdownloader_style_detail_download_progress_bar = 2131558950;
		// aapt resource value: 2131558531
		public static final int appdownloader_style_notification_text = 2131558531;
		// aapt resource value: 2131558532
		public static final int appdownloader_style_notification_title = 2131558532;
		// aapt resource value: 2131558951
		public static final int appdownloader_style_progress_bar = 2131558951;
		// aapt resource value: 2131558954
		public static final int commonRobotoMedium28 = 2131558954;
		// aapt resource value: 2131558955
		public static final int commonRobotoMedium32 = 2131558955;
		// aapt resource value: 2131558956
		public static final int commonRobotoMedium40 = 2131558956;
		// aapt resource value: 2131558957
		public static final int commonRobotoRegular24 = 2131558957;
		// aapt resource value: 2131558958
		public static final int commonRobotoRegular26 = 2131558958;
		// aapt resource value: 2131558959
		public static final int commonRobotoRegular32 = 2131558959;
		// aapt resource value: 2131558961
		public static final int dialog_activity = 2131558961;
		// aapt resource value: 2131558962
		public static final int dialog_enter_exit_anim = 2131558962;
		// aapt resource value: 2131558963
		public static final int first_line_text_style = 2131558963;
		// aapt resource value: 2131558976
		public static final int loading_enter_exit_anim = 2131558976;
		// aapt resource value: 2131558533
		public static final int player_bb_loading_bar = 2131558533;
		// aapt resource value: 2131558983
		public static final int tt_Widget_ProgressBar_Horizontal = 2131558983;
		// aapt resource value: 2131558984
		public static final int tt_back_view = 2131558984;
		// aapt resource value: 2131558985
		public static final int tt_custom_dialog = 2131558985;
		// aapt resource value: 2131558986
		public static final int tt_dislikeDialog = 2131558986;
		// aapt resource value: 2131558987
		public static final int tt_dislikeDialogAnimation = 2131558987;
		// aapt resource value: 2131558988
		public static final int tt_ss_popup_toast_anim = 2131558988;
		// aapt resource value: 2131558989
		public static final int tt_wg_insert_dialog = 2131558989;
		// aapt resource value: 2131558994
		public static final int window_bottom_vertical_enter_exit_anim = 2131558994;
		// aapt resource value: 2131558995
		public static final int window_scale_trans_exit_anim = 2131558995;
		// aapt resource value: 2131558996
		public static final int window_size_big_then_normal_anim = 2131558996;
    }

	public static final class styleable {
		public static final int AbsListView_cacheColorHint=6;
		public static final int AbsListView_choiceMode=9;
		public static final int AbsListView_drawSelectorOnTop=1;
		public static final int AbsListView_fastScrollAlwaysVisible=10;
		public static final int AbsListView_fastScrollEnabled=7;
		public static final int AbsListView_listSelector=0;
		public static final int AbsListView_scrollingCache=3;
		public static final int AbsListView_smoothScrollbar=8;
		public static final int AbsListView_stackFromBottom=2;
		public static final int AbsListView_textFilterEnabled=4;
		public static final int AbsListView_transcriptMode=5;
		public static final int AlignTextView_align=0;
		public static final int BBRecyclerView_damp_height=3;
		public static final int BBRecyclerView_enable_load_more=1;
		public static final int BBRecyclerView_enable_pull_refresh=0;
		public static final int BBRecyclerView_max_pull_height=2;
		public static final int BBRecyclerView_refresh_style=4;
		public static final int BBScrollableLayout_commonNavHeight=2;
		public static final int BBScrollableLayout_enable=0;
		public static final int BBScrollableLayout_fixTopNav=1;
		public static final int BSwipeBackLayout_sbl_drag_edge=0;
		public static final int BadgeViewUtil_badge_border_color=5;
		public static final int BadgeViewUtil_badge_border_width=6;
		public static final int BadgeViewUtil_badge_color=4;
		public static final int BadgeViewUtil_badge_count=2;
		public static final int BadgeViewUtil_badge_none_show=3;
		public static final int BadgeViewUtil_badge_padding_right=1;
		public static final int BadgeViewUtil_badge_padding_top=0;
		public static final int Banner_banner_default_image=13;
		public static final int Banner_banner_layout=12;
		public static final int Banner_delay_time=0;
		public static final int Banner_image_scale_type=14;
		public static final int Banner_indicator_drawable_selected=10;
		public static final int Banner_indicator_drawable_unselected=11;
		public static final int Banner_indicator_height=8;
		public static final int Banner_indicator_margin=9;
		public static final int Banner_indicator_width=7;
		public static final int Banner_is_auto_play=2;
		public static final int Banner_scroll_time=1;
		public static final int Banner_title_background=3;
		public static final int Banner_title_height=6;
		public static final int Banner_title_textcolor=4;
		public static final int Banner_title_textsize=5;
		public static final int CircleImageView_border_color=1;
		public static final int CircleImageView_border_overlay=2;
		public static final int CircleImageView_border_width=0;
		public static final int CircleImageView_civ_border_color=5;
		public static final int CircleImageView_civ_border_overlay=6;
		public static final int CircleImageView_civ_border_width=4;
		public static final int CircleImageView_civ_fill_color=7;
		public static final int CircleImageView_showShadow=3;
		public static final int CircularProgressButton_cpb_colorIndicator=12;
		public static final int CircularProgressButton_cpb_colorIndicatorBackground=13;
		public static final int CircularProgressButton_cpb_colorProgress=11;
		public static final int CircularProgressButton_cpb_cornerRadius=16;
		public static final int CircularProgressButton_cpb_drawablePadding=18;
		public static final int CircularProgressButton_cpb_iconComplete=15;
		public static final int CircularProgressButton_cpb_iconError=14;
		public static final int CircularProgressButton_cpb_paddingProgress=17;
		public static final int CircularProgressButton_cpb_progressDimen=19;
		public static final int CircularProgressButton_cpb_progressWidth=20;
		public static final int CircularProgressButton_cpb_selectorComplete=5;
		public static final int CircularProgressButton_cpb_selectorError=6;
		public static final int CircularProgressButton_cpb_selectorIdle=4;
		public static final int CircularProgressButton_cpb_strokeColorComplete=2;
		public static final int CircularProgressButton_cpb_strokeColorError=3;
		public static final int CircularProgressButton_cpb_strokeColorIdle=1;
		public static final int CircularProgressButton_cpb_strokeWidth=0;
		public static final int CircularProgressButton_cpb_textComplete=7;
		public static final int CircularProgressButton_cpb_textError=9;
		public static final int CircularProgressButton_cpb_textIdle=8;
		public static final int CircularProgressButton_cpb_textProgress=10;
		public static final int ColorStateListItem_alpha=2;
		public static final int ColorStateListItem_android_alpha=1;
		public static final int ColorStateListItem_android_color=0;
		public static final int ConnectingRipple_enable_color_transition=3;
		public static final int ConnectingRipple_enable_random_color=5;
		public static final int ConnectingRipple_enable_random_position=4;
		public static final int ConnectingRipple_enable_single_ripple=1;
		public static final int ConnectingRipple_enable_stroke_style=6;
		public static final int ConnectingRipple_ripple_color=0;
		public static final int ConnectingRipple_ripple_count=11;
		public static final int ConnectingRipple_ripple_duration=2;
		public static final int ConnectingRipple_ripple_from_color=7;
		public static final int ConnectingRipple_ripple_maximum_radius=10;
		public static final int ConnectingRipple_ripple_stroke_width=9;
		public static final int ConnectingRipple_ripple_to_color=8;
			public static final int CoordinatorLayout_Layout_android_layout_gravity=0;
			public static final int CoordinatorLayout_Layout_layout_anchor=2;
			public static final int CoordinatorLayout_Layout_layout_anchorGravity=4;
			public static final int CoordinatorLayout_Layout_layout_behavior=1;
			public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=6;
			public static final int CoordinatorLayout_Layout_layout_insetEdge=5;
			public static final int CoordinatorLayout_Layout_layout_keyline=3;
		public static final int CoordinatorLayout_keylines=0;
		public static final int CoordinatorLayout_statusBarBackground=1;
		public static final int CustomProgressView_customProgressBgColor=1;
		public static final int CustomProgressView_customProgressColor=0;
		public static final int ErrorTipEdittext_hintContent=0;
		public static final int ErrorTipEdittext_inputType=1;
		public static final int ErrorTipEdittext_maxLength=4;
		public static final int ErrorTipEdittext_showBottomLine=2;
		public static final int ErrorTipEdittext_showEditBg=3;
		public static final int ErrorTipEdittext_showPasswordTransform=6;
		public static final int ErrorTipEdittext_textSize=5;
			public static final int FontFamilyFont_android_font=0;
			public static final int FontFamilyFont_android_fontStyle=2;
			public static final int FontFamilyFont_android_fontVariationSettings=4;
			public static final int FontFamilyFont_android_fontWeight=1;
			public static final int FontFamilyFont_android_ttcIndex=3;
			public static final int FontFamilyFont_font=6;
			public static final int FontFamilyFont_fontStyle=5;
			public static final int FontFamilyFont_fontVariationSettings=8;
			public static final int FontFamilyFont_fontWeight=7;
			public static final int FontFamilyFont_ttcIndex=9;
		public static final int FontFamily_fontProviderAuthority=0;
		public static final int FontFamily_fontProviderCerts=3;
		public static final int FontFamily_fontProviderFetchStrategy=4;
		public static final int FontFamily_fontProviderFetchTimeout=5;
		public static final int FontFamily_fontProviderPackage=1;
		public static final int FontFamily_fontProviderQuery=2;
		public static final int GifTextureView_gifSource=0;
		public static final int GifTextureView_isOpaque=1;
		public static final int GifView_freezesAnimation=0;
		public static final int GradientColorItem_android_color=0;
		public static final int GradientColorItem_android_offset=1;
		public static final int GradientColor_android_centerColor=7;
		public static final int GradientColor_android_centerX=3;
		public static final int GradientColor_android_centerY=4;
		public static final int GradientColor_android_endColor=1;
		public static final int GradientColor_android_endX=10;
		public static final int GradientColor_android_endY=11;
		public static final int GradientColor_android_gradientRadius=5;
		public static final int GradientColor_android_startColor=0;
		public static final int GradientColor_android_startX=8;
		public static final int GradientColor_android_startY=9;
		public static final int GradientColor_android_tileMode=6;
		public static final int GradientColor_android_type=2;
		public static final int KgTipView_isFocusAtButton=0;
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_overScrollFooter = 4;
		public static final int ListView_overScrollHeader = 3;
		public static final int LoadingView_loadingViewMinHeight=3;
		public static final int LoadingView_loadingViewMinProgressWidth=1;
		public static final int LoadingView_loadingViewMinWidth=2;
		public static final int LoadingView_loadingViewProgressColor=0;
		public static final int MainTabView_tabText=0;
		public static final int MaxHeightLayout_maxHeightDimen=0;
		public static final int NumberProgress_currentProgress=6;
		public static final int NumberProgress_maxProgress=7;
		public static final int NumberProgress_progressColor=9;
		public static final int NumberProgress_progressWidth=10;
		public static final int NumberProgress_progress_textColor=1;
		public static final int NumberProgress_progress_textSize=0;
		public static final int NumberProgress_reachedColor=3;
		public static final int NumberProgress_reachedHeight=2;
		public static final int NumberProgress_unProgressColor=8;
		public static final int NumberProgress_unReachedColor=5;
		public static final int NumberProgress_unReachedHeight=4;
		public static final int PagerSlidingTabStrip_pstsDividerColor=3;
		public static final int PagerSlidingTabStrip_pstsDividerPadding=6;
		public static final int PagerSlidingTabStrip_pstsEndPadding=13;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor=1;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight=4;
		public static final int PagerSlidingTabStrip_pstsScrollOffset=8;
		public static final int PagerSlidingTabStrip_pstsScrollToCenter=12;
		public static final int PagerSlidingTabStrip_pstsShouldExpand=10;
		public static final int PagerSlidingTabStrip_pstsTabBackground=9;
		public static final int PagerSlidingTabStrip_pstsTabDividerPadding=15;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=7;
		public static final int PagerSlidingTabStrip_pstsTabUnderlineBottomPadding=16;
		public static final int PagerSlidingTabStrip_pstsTabWidth=14;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps=11;
		public static final int PagerSlidingTabStrip_pstsTextColor=0;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor=2;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight=5;
		public static final int PhotoView_assetName=1;
		public static final int PhotoView_isFullScreen=6;
		public static final int PhotoView_panEnabled=2;
		public static final int PhotoView_quickScaleEnabled=4;
		public static final int PhotoView_src=0;
		public static final int PhotoView_tileBackgroundColor=5;
		public static final int PhotoView_zoomEnabled=3;
		public static final int PinterestLikeAdapterView_plaColumnNumber=0;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft=2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight=3;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber=1;
		public static final int PullToRefresh_ptrAdapterViewBackground=16;
		public static final int PullToRefresh_ptrAnimationStyle=12;
		public static final int PullToRefresh_ptrDrawable=6;
		public static final int PullToRefresh_ptrDrawableBottom=18;
		public static final int PullToRefresh_ptrDrawableEnd=8;
		public static final int PullToRefresh_ptrDrawableStart=7;
		public static final int PullToRefresh_ptrDrawableTop=17;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrHeaderTextAppearance=10;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
		public static final int PullToRefresh_ptrMode=4;
		public static final int PullToRefresh_ptrOverScroll=9;
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
		public static final int PullToRefresh_ptrShowIndicator=5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
		public static final int PullToRefresh_ptrTipType=19;
		public static final int RatingStarView_rsv_cornerRadius=1;
		public static final int RatingStarView_rsv_drawStrokeForEmptyStar=9;
		public static final int RatingStarView_rsv_drawStrokeForFullStar=10;
		public static final int RatingStarView_rsv_drawStrokeForHalfStar=11;
		public static final int RatingStarView_rsv_enableSelectRating=12;
		public static final int RatingStarView_rsv_onlyHalfStar=13;
		public static final int RatingStarView_rsv_rating=7;
		public static final int RatingStarView_rsv_starBackgroundColor=3;
		public static final int RatingStarView_rsv_starForegroundColor=2;
		public static final int RatingStarView_rsv_starMargin=0;
		public static final int RatingStarView_rsv_starNum=6;
		public static final int RatingStarView_rsv_starThickness=8;
		public static final int RatingStarView_rsv_strokeColor=4;
		public static final int RatingStarView_rsv_strokeWidth=5;
		public static final int RectFrameLayout_rectRate=0;
		public static final int RectGridView_gridBottomPadding=3;
		public static final int RectGridView_gridPadding=1;
		public static final int RectGridView_gridRate=2;
		public static final int RectGridView_gridRaw=0;
		public static final int RecyclerView_android_descendantFocusability=1;
		public static final int RecyclerView_android_orientation=0;
		public static final int RecyclerView_fastScrollEnabled=2;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable=9;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable=10;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable=7;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable=8;
		public static final int RecyclerView_layoutManager=3;
		public static final int RecyclerView_reverseLayout=5;
		public static final int RecyclerView_spanCount=4;
		public static final int RecyclerView_stackFromEnd=6;
		public static final int RoundViewLayout_bottomLeftRadius=10;
		public static final int RoundViewLayout_bottomRightRadius=11;
		public static final int RoundViewLayout_changeColor=1;
		public static final int RoundViewLayout_radius=7;
		public static final int RoundViewLayout_round_view_bottomLeftRadius=5;
		public static final int RoundViewLayout_round_view_bottomRightRadius=6;
		public static final int RoundViewLayout_round_view_radius=2;
		public static final int RoundViewLayout_round_view_topLeftRadius=3;
		public static final int RoundViewLayout_round_view_topRightRadius=4;
		public static final int RoundViewLayout_topLeftRadius=8;
		public static final int RoundViewLayout_topRightRadius=9;
		public static final int RoundViewLayout_view_draw_paint_color=0;
		public static final int ScreenSizeLayout_widthRate=0;
		public static final int ShimmerFrameLayout_angle=26;
		public static final int ShimmerFrameLayout_auto_start=20;
		public static final int ShimmerFrameLayout_base_alpha=21;
		public static final int ShimmerFrameLayout_dropoff=27;
		public static final int ShimmerFrameLayout_duration=22;
		public static final int ShimmerFrameLayout_fixed_height=29;
		public static final int ShimmerFrameLayout_fixed_width=28;
		public static final int ShimmerFrameLayout_intensity=30;
		public static final int ShimmerFrameLayout_relative_height=32;
		public static final int ShimmerFrameLayout_relative_width=31;
		public static final int ShimmerFrameLayout_repeat_count=23;
		public static final int ShimmerFrameLayout_repeat_delay=24;
		public static final int ShimmerFrameLayout_repeat_mode=25;
		public static final int ShimmerFrameLayout_shape=33;
		public static final int ShimmerFrameLayout_shimmer_auto_start=6;
		public static final int ShimmerFrameLayout_shimmer_base_alpha=4;
		public static final int ShimmerFrameLayout_shimmer_base_color=2;
		public static final int ShimmerFrameLayout_shimmer_clip_to_children=0;
		public static final int ShimmerFrameLayout_shimmer_colored=1;
		public static final int ShimmerFrameLayout_shimmer_direction=11;
		public static final int ShimmerFrameLayout_shimmer_dropoff=12;
		public static final int ShimmerFrameLayout_shimmer_duration=7;
		public static final int ShimmerFrameLayout_shimmer_fixed_height=14;
		public static final int ShimmerFrameLayout_shimmer_fixed_width=13;
		public static final int ShimmerFrameLayout_shimmer_height_ratio=17;
		public static final int ShimmerFrameLayout_shimmer_highlight_alpha=5;
		public static final int ShimmerFrameLayout_shimmer_highlight_color=3;
		public static final int ShimmerFrameLayout_shimmer_intensity=15;
		public static final int ShimmerFrameLayout_shimmer_repeat_count=8;
		public static final int ShimmerFrameLayout_shimmer_repeat_delay=9;
		public static final int ShimmerFrameLayout_shimmer_repeat_mode=10;
		public static final int ShimmerFrameLayout_shimmer_shape=18;
		public static final int ShimmerFrameLayout_shimmer_tilt=19;
		public static final int ShimmerFrameLayout_shimmer_width_ratio=16;
		public static final int ShimmerFrameLayout_tilt=34;
		public static final int SquareImageView_hasborder=1;
		public static final int SquareImageView_ratio=0;
		public static final int SwipeMenuItemLayout_ios=1;
		public static final int SwipeMenuItemLayout_leftSwipe=2;
		public static final int SwipeMenuItemLayout_swipeEnable=0;
		public static final int SwitchButton_kswAnimationDuration=15;
		public static final int SwitchButton_kswBackColor=12;
		public static final int SwitchButton_kswBackDrawable=11;
		public static final int SwitchButton_kswBackRadius=10;
		public static final int SwitchButton_kswFadeBack=13;
		public static final int SwitchButton_kswTextAdjust=22;
		public static final int SwitchButton_kswTextExtra=21;
		public static final int SwitchButton_kswTextOff=19;
		public static final int SwitchButton_kswTextOn=18;
		public static final int SwitchButton_kswTextSize=17;
		public static final int SwitchButton_kswTextThumbInset=20;
		public static final int SwitchButton_kswThumbColor=1;
		public static final int SwitchButton_kswThumbDrawable=0;
		public static final int SwitchButton_kswThumbHeight=8;
		public static final int SwitchButton_kswThumbMargin=2;
		public static final int SwitchButton_kswThumbMarginBottom=4;
		public static final int SwitchButton_kswThumbMarginLeft=5;
		public static final int SwitchButton_kswThumbMarginRight=6;
		public static final int SwitchButton_kswThumbMarginTop=3;
		public static final int SwitchButton_kswThumbRadius=9;
		public static final int SwitchButton_kswThumbRangeRatio=14;
		public static final int SwitchButton_kswThumbWidth=7;
		public static final int SwitchButton_kswTintColor = 16;
		public static final int TextDrawableView_drawableBottom = 1;
		public static final int TextDrawableView_drawableHeight = 5;
		public static final int TextDrawableView_drawableLeft = 0;
		public static final int TextDrawableView_drawableRight = 2;
		public static final int TextDrawableView_drawableTop = 3;
		public static final int TextDrawableView_drawableWidth = 4;
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int View_accessibilityFocusable = 69;
		public static final int View_alpha = 2;
		public static final int View_android_focusable = 1;
		public static final int View_android_theme = 0;
		public static final int View_clickable = 41;
		public static final int View_contentDescription = 3;
		public static final int View_drawingCacheQuality = 45;
		public static final int View_duplicateParentState = 47;
		public static final int View_fadeScrollbars = 23;
		public static final int View_fadingEdge = 33;
		public static final int View_fadingEdgeLength = 35;
		public static final int View_filterTouchesWhenObscured = 44;
		public static final int View_fitsSystemWindows = 19;
		public static final int View_focusable = 16;
		public static final int View_focusableInTouchMode = 17;
		public static final int View_hapticFeedbackEnabled = 51;
		public static final int View_id = 7;
		public static final int View_importantForAccessibility = 68;
		public static final int View_isScrollContainer = 22;
		public static final int View_keepScreenOn = 46;
		public static final int View_layerType = 64;
		public static final int View_layoutDirection = 65;
		public static final int View_longClickable = 42;
		public static final int View_minHeight = 48;
		public static final int View_minWidth = 49;
		public static final int View_nextFocusDown = 39;
		public static final int View_nextFocusForward = 40;
		public static final int View_nextFocusLeft = 36;
		public static final int View_nextFocusRight = 37;
		public static final int View_nextFocusUp = 38;
		public static final int View_onClick = 52;
		public static final int View_overScrollMode = 53;
		public static final int View_padding = 11;
		public static final int View_paddingBottom = 15;
		public static final int View_paddingEnd = 5;
		public static final int View_paddingLeft = 12;
		public static final int View_paddingRight = 14;
		public static final int View_paddingStart = 4;
		public static final int View_paddingTop = 13;
		public static final int View_requiresFadingEdge = 34;
		public static final int View_rotation = 58;
		public static final int View_rotationX = 59;
		public static final int View_rotationY = 60;
		public static final int View_saveEnabled = 43;
		public static final int View_scaleX = 61;
		public static final int View_scaleY = 62;
		public static final int View_scrollX = 9;
		public static final int View_scrollY = 10;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 31;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 32;
		public static final int View_scrollbarDefaultDelayBeforeFade = 25;
		public static final int View_scrollbarFadeDuration = 24;
		public static final int View_scrollbarSize = 26;
		public static final int View_scrollbarStyle = 21;
		public static final int View_scrollbarThumbHorizontal = 27;
		public static final int View_scrollbarThumbVertical = 28;
		// aapt resource value: 29
		public static final int View_scrollbarTrackHorizontal = 29;
		// aapt resource value: 30
		public static final int View_scrollbarTrackVertical = 30;
		// aapt resource value: 20
		public static final int View_scrollbars = 20;
		// aapt resource value: 50
		public static final int View_soundEffectsEnabled = 50;
		// aapt resource value: 8
		public static final int View_tag = 8;
		// aapt resource value: 67
		public static final int View_textAlignment = 67;
		// aapt resource value: 66
		public static final int View_textDirection = 66;
		// aapt resource value: 6
		public static final int View_theme = 6;
		// aapt resource value: 56
		public static final int View_transformPivotX = 56;
		// aapt resource value: 57
		public static final int View_transformPivotY = 57;
		// aapt resource value: 54
		public static final int View_translationX = 54;
		// aapt resource value: 55
		public static final int View_translationY = 55;
		// aapt resource value: 63
		public static final int View_verticalScrollbarPosition = 63;
		// aapt resource value: 18
		public static final int View_visibility = 18;
		// aapt resource value: 13
		public static final int labels_view_labelBackground = 13;
		// aapt resource value: 3
		public static final int labels_view_labelTextColor = 3;
		// aapt resource value: 4
		public static final int labels_view_labelTextDrawableLeft = 4;
		// aapt resource value: 5
		public static final int labels_view_labelTextDrawablePadding = 5;
		// aapt resource value: 10
		public static final int labels_view_labelTextPaddingBottom = 10;
		// aapt resource value: 7
		public static final int labels_view_labelTextPaddingLeft = 7;
		// aapt resource value: 9
		public static final int labels_view_labelTextPaddingRight = 9;
		// aapt resource value: 8
		public static final int labels_view_labelTextPaddingTop = 8;
		// aapt resource value: 6
		public static final int labels_view_labelTextSize = 6;
		// aapt resource value: 11
		public static final int labels_view_lineMargin = 11;
		// aapt resource value: 0
		public static final int labels_view_maxLines = 0;
		// aapt resource value: 2
		public static final int labels_view_maxSelect = 2;
		// aapt resource value: 1
		public static final int labels_view_selectType = 1;
		// aapt resource value: 12
		public static final int labels_view_wordMargin = 12;
		// aapt resource value: 1
		public static final int sparkbutton_sparkbutton_activeImage = 1;
		// aapt resource value: 6
		public static final int sparkbutton_sparkbutton_animationSpeed = 6;
		// aapt resource value: 0
		public static final int sparkbutton_sparkbutton_iconSize = 0;
		// aapt resource value: 2
		public static final int sparkbutton_sparkbutton_inActiveImage = 2;
		// aapt resource value: 7
		public static final int sparkbutton_sparkbutton_isPlayAnimation = 7;
		// aapt resource value: 5
		public static final int sparkbutton_sparkbutton_pressOnTouch = 5;
		// aapt resource value: 3
		public static final int sparkbutton_sparkbutton_primaryColor = 3;
		// aapt resource value: 4
		public static final int sparkbutton_sparkbutton_secondaryColor = 4;
		public static final int[] AbsListView = new int[]{
				2130772097,
				2130772098,
				2130772099,
				2130772100,
				2130772101,
				2130772102,
				2130772103,
				2130772104,
				2130772105,
				2130772106,
				2130772107};
		public static final int[] AlignTextView = new int[]{2130772152};
		public static final int[] BBRecyclerView = new int[]{
				2130772296,
				2130772297,
				2130772298,
				2130772299,
				2130772300};
		public static final int[] BBScrollableLayout = new int[]{
				2130771989,
				2130772301,
				2130772302};
		public static final int[] BSwipeBackLayout = new int[]{2130772303};
		public static final int[] BadgeViewUtil = new int[]{
				2130772304,
				2130772305,
				2130772306,
				2130772307,
				2130772308,
				2130772309,
				2130772310};
		public static final int[] Banner = new int[]{
				2130772311,
				2130772312,
				2130772313,
				2130772314,
				2130772315,
				2130772316,
				2130772317,
				2130772318,
				2130772319,
				2130772320,
				2130772321,
				2130772322,
				2130772323,
				2130772324,
				2130772325};
		public static final int[] CircleImageView = new int[]{
				2130772390,
				2130772391,
				2130772392,
				2130772393,
				2130772394,
				2130772395,
				2130772396,
				2130772397};
		public static final int[] CircularProgressButton = new int[]{
				2130772401,
				2130772402,
				2130772403,
				2130772404,
				2130772405,
				2130772406,
				2130772407,
				2130772408,
				2130772409,
				2130772410,
				2130772411,
				2130772412,
				2130772413,
				2130772414,
				2130772415,
				2130772416,
				2130772417,
				2130772418,
				2130772419,
				2130772420,
				2130772421};
		public static final int[] ColorStateListItem = new int[]{
				16843173,
				16843551,
				2130772473};
		public static final int[] ConnectingRipple = new int[]{
				2130772482,
				2130772483,
				2130772484,
				2130772485,
				2130772486,
				2130772487,
				2130772488,
				2130772489,
				2130772490,
				2130772491,
				2130772492,
				2130772493};
		public static final int[] CoordinatorLayout = new int[]{
				2130772494,
				2130772495};
		public static final int[] CoordinatorLayout_Layout = new int[]{
				16842931,
				2130772496,
				2130772497,
				2130772498,
				2130772499,
				2130772500,
				2130772501};
		public static final int[] CustomProgressView = new int[]{
				2130772506,
				2130772507};
		public static final int[] ErrorTipEdittext = new int[]{
				2130772516,
				2130772517,
				2130772518,
				2130772519,
				2130772520,
				2130772521,
				2130772522};
		public static final int[] FontFamily = new int[]{
				2130772559,
				2130772560,
				2130772561,
				2130772562,
				2130772563,
				2130772564};
		public static final int[] FontFamilyFont = new int[]{
				16844082,
				16844083,
				16844095,
				16844143,
				16844144,
				2130772565,
				2130772566,
				2130772567,
				2130772568,
				2130772569};
		public static final int[] GifTextureView = new int[]{
				2130772580,
				2130772581};
		public static final int[] GifView = new int[]{2130772582};
		public static final int[] GradientColor = new int[]{
				16843165,
				16843166,
				16843169,
				16843170,
				16843171,
				16843172,
				16843265,
				16843275,
				16844048,
				16844049,
				16844050,
				16844051};
		public static final int[] GradientColorItem = new int[]{
				16843173,
				16844052};
		public static final int[] KgTipView = new int[]{2130772584};
		public static final int[] ListView = new int[]{
				2130772588,
				2130772589,
				2130772590,
				2130772591,
				2130772592};
		public static final int[] LoadingView = new int[]{
				2130772593,
				2130772594,
				2130772595,
				2130772596};
		public static final int[] MainTabView = new int[]{2130772597};
		public static final int[] MaxHeightLayout = new int[]{2130772603};
		public static final int[] NumberProgress = new int[]{
				2130772629,
				2130772630,
				2130772631,
				2130772632,
				2130772633,
				2130772634,
				2130772635,
				2130772636,
				2130772637,
				2130772638,
				2130772639};
		public static final int[] PagerSlidingTabStrip = new int[]{
				2130772646,
				2130772647,
				2130772648,
				2130772649,
				2130772650,
				2130772651,
				2130772652,
				2130772653,
				2130772654,
				2130772655,
				2130772656,
				2130772657,
				2130772658,
				2130772659,
				2130772660,
				2130772661,
				2130772662};
		public static final int[] PhotoView = new int[]{
				2130772663,
				2130772664,
				2130772665,
				2130772666,
				2130772667,
				2130772668,
				2130772669};
		public static final int[] PinterestLikeAdapterView = new int[]{
				2130772670,
				2130772671,
				2130772672,
				2130772673};
		public static final int[] PullToRefresh = new int[]{
				2130772685,
				2130772686,
				2130772687,
				2130772688,
				2130772689,
				2130772690,
				2130772691,
				2130772692,
				2130772693,
				2130772694,
				2130772695,
				2130772696,
				2130772697,
				2130772698,
				2130772699,
				2130772700,
				2130772701,
				2130772702,
				2130772703,
				2130772704};
		public static final int[] RatingStarView = new int[]{
				2130772705,
				2130772706,
				2130772707,
				2130772708,
				2130772709,
				2130772710,
				2130772711,
				2130772712,
				2130772713,
				2130772714,
				2130772715,
				2130772716,
				2130772717,
				2130772718};
		public static final int[] RectFrameLayout = new int[]{2130772719};
		public static final int[] RectGridView = new int[]{
				2130772720,
				2130772721,
				2130772722,
				2130772723};
		public static final int[] RecyclerView = new int[]{
				16842948,
				16842993,
				2130772104,
				2130772726,
				2130772727,
				2130772728,
				2130772729,
				2130772730,
				2130772731,
				2130772732,
				2130772733};
		public static final int[] RoundViewLayout = new int[]{
				2130772739,
				2130772740,
				2130772741,
				2130772742,
				2130772743,
				2130772744,
				2130772745,
				2130772746,
				2130772747,
				2130772748,
				2130772749,
				2130772750};
		public static final int[] ScreenSizeLayout = new int[]{2130772765};
		public static final int[] ShimmerFrameLayout = new int[]{
				2130772783,
				2130772784,
				2130772785,
				2130772786,
				2130772787,
				2130772788,
				2130772789,
				2130772790,
				2130772791,
				2130772792,
				2130772793,
				2130772794,
				2130772795,
				2130772796,
				2130772797,
				2130772798,
				2130772799,
				2130772800,
				2130772801,
				2130772802,
				2130772803,
				2130772804,
				2130772805,
				2130772806,
				2130772807,
				2130772808,
				2130772809,
				2130772810,
				2130772811,
				2130772812,
				2130772813,
				2130772814,
				2130772815,
				2130772816,
				2130772817};
		public static final int[] SquareImageView = new int[]{
				2130772821,
				2130772822};
		public static final int[] SwipeMenuItemLayout = new int[]{
				2130772823,
				2130772824,
				2130772825};
		public static final int[] SwitchButton = new int[]{
				2130772826,
				2130772827,
				2130772828,
				2130772829,
				2130772830,
				2130772831,
				2130772832,
				2130772833,
				2130772834,
				2130772835,
				2130772836,
				2130772837,
				2130772838,
				2130772839,
				2130772840,
				2130772841,
				2130772842,
				2130772843,
				2130772844,
				2130772845,
				2130772846,
				2130772847,
				2130772848};
		public static final int[] TextDrawableView = new int[]{
				2130772885,
				2130772886,
				2130772887,
				2130772888,
				2130772889,
				2130772890};
		public static final int[] View = new int[]{16842752,
																							 16842970,
																							 2130772473,
																							 2130772610,
																							 2130772950,
																							 2130772951,
																							 2130772952,
																							 2130772953,
																							 2130772954,
																							 2130772955,
																							 2130772956,
																							 2130772957,
																							 2130772958,
																							 2130772959,
																							 2130772960,
																							 2130772961,
																							 2130772962,
																							 2130772963,
																							 2130772964,
																							 2130772965,
																							 2130772966,
																							 2130772967,
																							 2130772968,
																							 2130772969,
																							 2130772970,
																							 2130772971,
																							 2130772972,
																							 2130772973,
																							 2130772974,
																							 2130772975,
																							 2130772976,
																							 2130772977,
																							 2130772978,
																							 2130772979,
																							 2130772980,
																							 2130772981,
																							 2130772982,
																							 2130772983,
																							 2130772984,
																							 2130772985,
																							 2130772986,
																							 2130772987,
																							 2130772988,
																							 2130772989,
																							 2130772990,
																							 2130772991,
																							 2130772992,
																							 2130772993,
																							 2130772994,
																							 2130772995,
																							 2130772996,
																							 2130772997,
																							 2130772998,
																							 2130772999,
																							 2130773000,
																							 2130773001,
																							 2130773002,
																							 2130773003,
																							 2130773004,
																							 2130773005,
																							 2130773006,
																							 2130773007,
																							 2130773008,
																							 2130773009,
																							 2130773010,
																							 2130773011,
																							 2130773012,
																							 2130773013,
																							 2130773014,
																							 2130773015};
		public static final int[] ViewGroup = new int[]{
				2130773018,
				2130773019,
				2130773020,
				2130773021,
				2130773022,
				2130773023,
				2130773024,
				2130773025,
				2130773026,
				2130773027};
		public static final int[] labels_view = new int[]{
				2130772556,
				2130773035,
				2130773036,
				2130773037,
				2130773038,
				2130773039,
				2130773040,
				2130773041,
				2130773042,
				2130773043,
				2130773044,
				2130773045,
				2130773046,
				2130773047};
		public static final int[] sparkbutton = new int[]{
				2130773048,
				2130773049,
				2130773050,
				2130773051,
				2130773052,
				2130773053,
				2130773054,
				2130773055};
    }

	public static final class xml{
		public static final int gdt_file_path=0x7f090005;
		public static final int bb_file_path=0x7f090001;
		public static final int tt_file_paths=0x7f090007;
		public static final int bd_file_paths=0x7f090003;
		public static final int sigmob_provider_paths=0x7f090006;
		public static final int bb_authenticator=0x7f090000;
		public static final int bb_sync_adapter=0x7f090002;
    }
}
