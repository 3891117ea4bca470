package com.danikula.videocache;

public final class R {

    public static final class drawable {
        public static final int app_common_cursor_white=0x7f02006c;
        public static final int app_common_gradient_back_2_white=0x7f02006d;
        public static final int app_gray_round_10_bg=0x7f02006e;
        public static final int app_gray_round_6_bg=0x7f020070;
        public static final int app_green_round_100_bg=0x7f020071;
        public static final int app_green_round_100_bg_press=0x7f020072;
        public static final int app_green_round_100_click_bg=0x7f020073;
        public static final int app_red_round_100_bg=0x7f020075;
        public static final int app_red_round_100_bg_press=0x7f020076;
        public static final int app_red_round_100_click_bg=0x7f020077;
        public static final int app_red_round_5_bg=0x7f020078;
        public static final int app_red_round_5_part_top_bg=0x7f020079;
        public static final int app_white_corner_bg=0x7f02007e;
        public static final int app_white_round_100_stroke_bg=0x7f02007f;
        public static final int app_white_round_6_bg=0x7f020080;
        public static final int appdownloader_action_bg=0x7f020081;
        public static final int appdownloader_ad_detail_download_progress=0x7f020082;
        public static final int appdownloader_detail_download_progress_bar_horizontal=0x7f020083;
        public static final int appdownloader_detail_download_success_bg=0x7f020084;
        public static final int appdownloader_download_progress_bar_horizontal=0x7f020085;
        public static final int appdownloader_download_progress_bar_horizontal_night=0x7f020086;
        public static final int banner_circle_page_indicator_dmodel=0x7f020095;
        public static final int banner_circle_page_indicator_unselected_dmodel=0x7f020096;
        public static final int bb_common_transparent_bg=0x7f0200ac;
        public static final int bb_follow_btn_normal_bg=0x7f0200b7;
        public static final int bb_followed_btn_normal_bg=0x7f0200ba;
        public static final int bb_main_tab_under_line_bg=0x7f0200f8;
        public static final int bb_recyleview_line=0x7f020105;
        public static final int bb_recyleview_line_selector=0x7f020106;
        public static final int bb_recyleview_scroll_thumb_selector=0x7f020107;
        public static final int bb_recyleview_thumb=0x7f020108;
        public static final int bb_swipe_shadow_left=0x7f020114;
        public static final int black=0x7f02045a;
        public static final int black_a125=0x7f02045b;
        public static final int black_b102=0x7f02045c;
        public static final int btn_gray_stroke_corner_normal_shape=0x7f020175;
        public static final int btn_red_stroke_corner_normal_shape=0x7f020177;
        public static final int c_arrow_black_left_selector_dmodel=0x7f020178;
        public static final int c_arrow_black_left_selector_night=0x7f020179;
        public static final int c_del_selector=0x7f020182;
        public static final int card_block_item_bg_selector_dmodel=0x7f020184;
        public static final int card_block_item_bg_selector_night=0x7f020185;
        public static final int card_block_item_bg_selector_v2_dmodel=0x7f020186;
        public static final int card_block_item_bg_selector_v2_night=0x7f020187;
        public static final int card_item_bg_selector_dmodel=0x7f020188;
        public static final int card_item_bg_selector_night=0x7f020189;
        public static final int card_item_bg_selector_v2_dmodel=0x7f02018a;
        public static final int card_item_bg_selector_v2_night=0x7f02018b;
        public static final int card_item_press_bg=0x7f02045f;
        public static final int color_FD415F=0x7f020460;
        public static final int comm_btn_click_bg=0x7f0201ab;
        public static final int common_check_blue_selector=0x7f0201ae;
        public static final int common_check_selector=0x7f0201af;
        public static final int common_circle_confirm_bg=0x7f0201b0;
        public static final int common_circle_login_bg_dmodel=0x7f0201b1;
        public static final int common_circle_login_bg_night=0x7f0201b2;
        public static final int common_circle_login_plate_bg=0x7f0201b3;
        public static final int common_circle_login_press_bg_dmodel=0x7f0201b4;
        public static final int common_circle_login_press_bg_night=0x7f0201b5;
        public static final int common_circle_login_selector_dmodel=0x7f0201b6;
        public static final int common_circle_login_selector_night=0x7f0201b7;
        public static final int common_circle_share_selector_dmodel=0x7f0201b8;
        public static final int common_circle_share_selector_night=0x7f0201b9;
        public static final int common_cpb_background=0x7f0201ba;
        public static final int common_design_click_point=0x7f0201bb;
        public static final int common_dialog_button_normal_bg=0x7f020462;
        public static final int common_dialog_button_press_bg=0x7f020463;
        public static final int common_dialog_button_selector_dmodel=0x7f0201bd;
        public static final int common_dialog_button_selector_night=0x7f0201be;
        public static final int common_dialog_button_text_color_selector=0x7f0201bf;
        public static final int common_dialog_cellular_button_selector_dmodel=0x7f0201c0;
        public static final int common_dialog_round_corner_bg2=0x7f0201c1;
        public static final int common_dialog_round_corner_bg_dmodel=0x7f0201c2;
        public static final int common_half_translucent_round_10_bg=0x7f0201c5;
        public static final int common_shape_translucent_corner_bg_dmodel=0x7f0201cb;
        public static final int common_shape_translucent_corner_bg_night=0x7f0201cc;
        public static final int common_single_choice_selector=0x7f0201cd;
        public static final int common_stroke_bg_dmodel=0x7f0201ce;
        public static final int common_stroke_bg_night=0x7f0201cf;
        public static final int compatible_v21_ripple_background=0x7f0201d3;
        public static final int drawable_F4F4F4=0x7f020464;
        public static final int drawable_F4F4F4_half=0x7f020465;
        public static final int editable_item_press_bg=0x7f020466;
        public static final int feed_play_list_item_press_bg=0x7f020467;
        public static final int follow_to_user_btn_bg=0x7f0201e4;
        public static final int gdt_ic_back=0x7f0201f2;
        public static final int gdt_ic_browse=0x7f0201f3;
        public static final int gdt_ic_download=0x7f0201f4;
        public static final int gdt_ic_enter_fullscreen=0x7f0201f5;
        public static final int gdt_ic_exit_fullscreen=0x7f0201f6;
        public static final int gdt_ic_express_back_to_port=0x7f0201f7;
        public static final int gdt_ic_express_close=0x7f0201f8;
        public static final int gdt_ic_express_enter_fullscreen=0x7f0201f9;
        public static final int gdt_ic_express_pause=0x7f0201fa;
        public static final int gdt_ic_express_play=0x7f0201fb;
        public static final int gdt_ic_express_volume_off=0x7f0201fc;
        public static final int gdt_ic_express_volume_on=0x7f0201fd;
        public static final int gdt_ic_pause=0x7f0201fe;
        public static final int gdt_ic_play=0x7f0201ff;
        public static final int gdt_ic_progress_thumb_normal=0x7f020200;
        public static final int gdt_ic_replay=0x7f020201;
        public static final int gdt_ic_seekbar_background=0x7f020202;
        public static final int gdt_ic_seekbar_progress=0x7f020203;
        public static final int gdt_ic_volume_off=0x7f020204;
        public static final int gdt_ic_volume_on=0x7f020205;
        public static final int give_me_fire_press_color=0x7f020468;
        public static final int ic_loading=0x7f02021f;
        public static final int ic_login_policy_check_bg=0x7f020220;
        public static final int index_follow_toast_tips_bg=0x7f02025c;
        public static final int index_tab_bg=0x7f02025e;
        public static final int index_tab_item_text_color_selector=0x7f02025f;
        public static final int item_placeholder_color=0x7f020469;
        public static final int item_user_icon_placeholder_color=0x7f02046a;
        public static final int kg_account_bind_stroke_seletor=0x7f020270;
        public static final int kg_ad_down_progressbar=0x7f020271;
        public static final int kg_bf_titile_bg=0x7f02046c;
        public static final int kg_card_popupwindow_press=0x7f02046d;
        public static final int kg_comment_input_bg_night=0x7f020280;
        public static final int kg_contact_bind_stroke_seletor=0x7f020283;
        public static final int kg_create_center_card_item_bg_night=0x7f020285;
        public static final int kg_dislike_check_bg_down_night=0x7f02028f;
        public static final int kg_dislike_check_bg_night=0x7f020290;
        public static final int kg_dislike_check_bg_up_night=0x7f020292;
        public static final int kg_down_apk_tx_bg=0x7f02001d;
        public static final int kg_down_progressbar=0x7f02001c;
        public static final int kg_down_sysc_tx_bg=0x7f02029f;
        public static final int kg_edittext_password_state_selector=0x7f0202a2;
        public static final int kg_feedback_tab_dbg=0x7f020470;
        public static final int kg_ff635a_color_4_dp_corner_bg=0x7f0202a3;
        public static final int kg_index_custom_menu_item_bg_night=0x7f0202bf;
        public static final int kg_index_guide_tip_round_corner_bg=0x7f0202c0;
        public static final int kg_index_menu_btn_in_night=0x7f0202c2;
        public static final int kg_index_menu_btn_out_night=0x7f0202c4;
        public static final int kg_interest_item_bg_night=0x7f0202c9;
        public static final int kg_interest_item_bg_selected_night=0x7f0202cb;
        public static final int kg_nav_item_txt_bg_dmodel=0x7f0202cf;
        public static final int kg_nav_item_txt_bg_night=0x7f0202d0;
        public static final int kg_notification_sysc_tx_bg=0x7f0202d1;
        public static final int kg_p_play_selector_style_friend=0x7f0202dc;
        public static final int kg_pager_sliding_tabs_bg=0x7f020471;
        public static final int kg_per_btn_bg=0x7f0202dd;
        public static final int kg_player_down_bg_color=0x7f020472;
        public static final int kg_primary_color_drawable=0x7f020473;
        public static final int kg_reward_tip_bg=0x7f0202e7;
        public static final int kg_selector_bg_dmodel=0x7f0202eb;
        public static final int kg_selector_bg_night=0x7f0202ec;
        public static final int kg_selector_cancel_night=0x7f0202ee;
        public static final int kg_task_center_retry_btn_bg_night=0x7f0202fc;
        public static final int kg_toast_toast_red_bg=0x7f0202fe;
        public static final int kg_user_head_bg=0x7f020474;
        public static final int kg_user_head_mask_info_bg=0x7f020475;
        public static final int kg_user_head_mask_unlogin_bg=0x7f020476;
        public static final int kg_v1_common_pressed_selector=0x7f020304;
        public static final int kg_v1_video_cut_dialog_corner_bg=0x7f02031a;
        public static final int ksw_md_thumb=0x7f020333;
        public static final int list_item_divider=0x7f020477;
        public static final int list_item_pressed=0x7f020478;
        public static final int loading_progressbar=0x7f020342;
        public static final int main_tab_bg=0x7f020479;
        public static final int mipush_notification=0x7f02011b;
        public static final int mipush_small_notification=0x7f02011c;
        public static final int notification_action_background=0x7f02034e;
        public static final int notification_bg=0x7f02034f;
        public static final int notification_bg_low=0x7f020350;
        public static final int notification_bg_low_normal=0x7f020351;
        public static final int notification_bg_low_pressed=0x7f020352;
        public static final int notification_bg_normal=0x7f020353;
        public static final int notification_bg_normal_pressed=0x7f020354;
        public static final int notification_icon_background=0x7f020355;
        public static final int notification_template_icon_bg=0x7f02047a;
        public static final int notification_template_icon_low_bg=0x7f02047b;
        public static final int notification_tile_bg=0x7f020356;
        public static final int notify_panel_notification_icon_bg=0x7f020357;
        public static final int player_vlog_video_logo=0x7f02037e;
        public static final int poly_v2_play_list_item_pressed=0x7f02047d;
        public static final int poly_v2_square_play_default=0x7f020387;
        public static final int poly_v2_square_play_default_new=0x7f020388;
        public static final int poly_v2_square_play_default_night=0x7f020389;
        public static final int poly_v2_square_play_default_with_round=0x7f02038a;
        public static final int poly_v2_square_play_default_with_round_night=0x7f02038b;
        public static final int poly_v2_user_exit_pressed_bg=0x7f02047e;
        public static final int popup_window_item_pressed=0x7f02047f;
        public static final int progress_bar_color_drawable=0x7f020480;
        public static final int pull_down_guide_anim=0x7f0203a1;
        public static final int pull_down_refreshing_anim_dmodel=0x7f0203a2;
        public static final int red=0x7f020481;
        public static final int ripple_bg_pressed_color=0x7f020482;
        public static final int setting_item_textview_bg_selector=0x7f0203b5;
        public static final int shadow_color=0x7f020483;
        public static final int theme_card_item_press_bg_dmodel=0x7f020484;
        public static final int theme_card_item_press_bg_night=0x7f020485;
        public static final int theme_dialog_button_press_bg_dmodel=0x7f020486;
        public static final int theme_dialog_button_press_bg_night=0x7f020487;
        public static final int theme_page_bg_F6F6F6_dmodel=0x7f020488;
        public static final int theme_page_bg_F6F6F6_night=0x7f020489;
        public static final int theme_page_bg_FFFFFF_dmodel=0x7f02048a;
        public static final int theme_page_bg_FFFFFF_night=0x7f02048b;
        public static final int theme_page_bg_main_color=0x7f02048c;
        public static final int title_line_color=0x7f02048d;
        public static final int toast_round_bg=0x7f0203c9;
        public static final int translucent_round_bg=0x7f0203cc;
        public static final int transparent=0x7f02048e;
        public static final int tt_ad_cover_btn_begin_bg=0x7f0203cd;
        public static final int tt_ad_cover_btn_draw_begin_bg=0x7f0203ce;
        public static final int tt_ad_download_progress_bar_horizontal=0x7f0203cf;
        public static final int tt_ad_logo=0x7f0203d0;
        public static final int tt_ad_logo_background=0x7f0203d1;
        public static final int tt_ad_logo_reward_full=0x7f0203d2;
        public static final int tt_ad_logo_small=0x7f0203d3;
        public static final int tt_ad_skip_btn_bg=0x7f0203d4;
        public static final int tt_back_video=0x7f0203d5;
        public static final int tt_browser_download_selector=0x7f0203d6;
        public static final int tt_browser_progress_style=0x7f0203d7;
        public static final int tt_circle_solid_mian=0x7f0203d8;
        public static final int tt_close_move_detail=0x7f0203d9;
        public static final int tt_close_move_details_normal=0x7f0203da;
        public static final int tt_close_move_details_pressed=0x7f0203db;
        public static final int tt_custom_dialog_bg=0x7f0203dc;
        public static final int tt_detail_video_btn_bg=0x7f0203dd;
        public static final int tt_dislike_bottom_seletor=0x7f0203de;
        public static final int tt_dislike_cancle_bg_selector=0x7f0203df;
        public static final int tt_dislike_icon=0x7f0203e0;
        public static final int tt_dislike_middle_seletor=0x7f0203e1;
        public static final int tt_dislike_top_bg=0x7f0203e2;
        public static final int tt_dislike_top_seletor=0x7f0203e3;
        public static final int tt_download_corner_bg=0x7f0203e4;
        public static final int tt_enlarge_video=0x7f0203e5;
        public static final int tt_forward_video=0x7f0203e6;
        public static final int tt_install_bk=0x7f0203e7;
        public static final int tt_install_btn_bk=0x7f0203e8;
        public static final int tt_leftbackbutton_titlebar_photo_preview=0x7f0203e9;
        public static final int tt_leftbackicon_selector=0x7f0203ea;
        public static final int tt_leftbackicon_selector_for_dark=0x7f0203eb;
        public static final int tt_lefterbackicon_titlebar=0x7f0203ec;
        public static final int tt_lefterbackicon_titlebar_for_dark=0x7f0203ed;
        public static final int tt_lefterbackicon_titlebar_press=0x7f0203ee;
        public static final int tt_lefterbackicon_titlebar_press_for_dark=0x7f0203ef;
        public static final int tt_mute=0x7f0203f0;
        public static final int tt_mute_btn_bg=0x7f0203f1;
        public static final int tt_new_pause_video=0x7f0203f2;
        public static final int tt_new_pause_video_press=0x7f0203f3;
        public static final int tt_new_play_video=0x7f0203f4;
        public static final int tt_normalscreen_loading=0x7f0203f5;
        public static final int tt_play_movebar_textpage=0x7f0203f6;
        public static final int tt_refreshing_video_textpage=0x7f0203f7;
        public static final int tt_refreshing_video_textpage_normal=0x7f0203f8;
        public static final int tt_refreshing_video_textpage_pressed=0x7f0203f9;
        public static final int tt_reward_countdown_bg=0x7f0203fa;
        public static final int tt_reward_full_new_bar_bg=0x7f0203fb;
        public static final int tt_reward_full_new_bar_btn_bg=0x7f0203fc;
        public static final int tt_reward_full_video_backup_btn_bg=0x7f0203fd;
        public static final int tt_reward_video_download_btn_bg=0x7f0203fe;
        public static final int tt_seek_progress=0x7f0203ff;
        public static final int tt_seek_thumb=0x7f020400;
        public static final int tt_seek_thumb_fullscreen=0x7f020401;
        public static final int tt_seek_thumb_fullscreen_press=0x7f020402;
        public static final int tt_seek_thumb_fullscreen_selector=0x7f020403;
        public static final int tt_seek_thumb_normal=0x7f020404;
        public static final int tt_seek_thumb_press=0x7f020405;
        public static final int tt_shadow_btn_back=0x7f020406;
        public static final int tt_shadow_btn_back_withoutnight=0x7f020407;
        public static final int tt_shadow_fullscreen_top=0x7f020408;
        public static final int tt_shadow_lefterback_titlebar=0x7f020409;
        public static final int tt_shadow_lefterback_titlebar_press=0x7f02040a;
        public static final int tt_shadow_lefterback_titlebar_press_withoutnight=0x7f02040b;
        public static final int tt_shadow_lefterback_titlebar_withoutnight=0x7f02040c;
        public static final int tt_shrink_fullscreen=0x7f02040d;
        public static final int tt_shrink_video=0x7f02040e;
        public static final int tt_skip_text_bg=0x7f02040f;
        public static final int tt_splash_mute=0x7f020410;
        public static final int tt_splash_unmute=0x7f020411;
        public static final int tt_star_empty_bg=0x7f020412;
        public static final int tt_star_full_bg=0x7f020413;
        public static final int tt_stop_movebar_textpage=0x7f020414;
        public static final int tt_titlebar_close_drawable=0x7f020415;
        public static final int tt_titlebar_close_for_dark=0x7f020416;
        public static final int tt_titlebar_close_press=0x7f020417;
        public static final int tt_titlebar_close_press_for_dark=0x7f020418;
        public static final int tt_titlebar_close_seletor=0x7f020419;
        public static final int tt_titlebar_close_seletor_for_dark=0x7f02041a;
        public static final int tt_unmute=0x7f02041b;
        public static final int tt_video_black_desc_gradient=0x7f02041c;
        public static final int tt_video_close_drawable=0x7f02041d;
        public static final int tt_video_loading_progress_bar=0x7f02041e;
        public static final int tt_video_progress_drawable=0x7f02041f;
        public static final int tt_video_traffic_continue_play_bg=0x7f020420;
        public static final int tt_white_lefterbackicon_titlebar=0x7f020421;
        public static final int tt_white_lefterbackicon_titlebar_press=0x7f020422;
        public static final int umeng_push_notification_default_large_icon=0x7f020150;
        public static final int umeng_push_notification_default_small_icon=0x7f02001e;
        public static final int v2_window_background_drawable=0x7f020490;
        public static final int v3_card_episode_item_variety_select_color=0x7f020491;
        public static final int v4_card_item_bg_selector_dmodel=0x7f020446;
        public static final int v4_card_item_bg_selector_night=0x7f020447;
        public static final int v4_list_view_divider_color=0x7f020492;
        public static final int v4_list_view_split_line=0x7f020448;
        public static final int white=0x7f020493;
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
        public static final int common_dialog_cancelTx = 2131822234;
        public static final int common_dialog_confirmTx = 2131822235;
        public static final int common_dialog_contextEt = 2131823172;
        public static final int common_dialog_messageTx = 2131821971;
        public static final int common_dialog_message_tip = 2131823171;
        public static final int common_dialog_single_choice_tx = 2131823157;
        public static final int common_dialog_single_choiceLV = 2131823168;
        public static final int common_dialog_titleTx = 2131821970;
        public static final int content_txt = 2131821813;
        public static final int defaultPosition = 2131820766;
        public static final int delete = 2131822646;
        public static final int disabled = 2131820632;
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
    }

    public final static class integer {
        public final static int cancel_button_image_alpha = 2131689477;
        public final static int status_bar_notification_info_maxnum = 2131689486;
        public final static int tt_video_progress_max = 2131689487;
    }

    public final static class layout {
        public final static int app_msg = 2130968707;
        public final static int appdownloader_notification_layout = 2130968709;
        public final static int banner = 2130968712;
        public final static int bb_bulr_view_ui = 2130968720;
        public final static int bb_common_dialog_loading = 2130968733;
        public final static int bb_common_view_progressbar_above_21 = 2130968734;
        public final static int bb_common_view_progressbar_below_21 = 2130968735;
        public final static int bb_listview_header_v2 = 2130968782;
        public final static int bb_listview_screen_header_v2 = 2130968783;
        public final static int bb_main_tab_layout = 2130968785;
        public final static int bb_msg_recyclerview_list_footer_end = 2130968787;
        public final static int bb_nav_ui_style_left_title = 2130968788;
        public final static int bb_recyclerview_list_footer = 2130968798;
        public final static int bb_recyclerview_list_footer_end = 2130968799;
        public final static int bb_recyclerview_list_footer_loading = 2130968800;
        public final static int bb_recyclerview_list_footer_network_error = 2130968801;
        public final static int c_loading_ui = 2130968904;
        public final static int dialog_recycler = 2130968962;
        public final static int error_tip_edittext_layout = 2130968964;
        public final static int gold_toast_ly = 2130968994;
        public final static int gold_toast_ly2 = 2130968995;
        public final static int kg_simple_display_list_view_y = 2130969138;
        public final static int kg_slide_view_merge = 2130969142;
        public final static int kg_toast_ly2 = 2130969145;
        public final static int kg_v1_nav_ui_style = 2130969187;
        public final static int layout_spark_button = 2130969253;
        public final static int notification_action = 2130969279;
        public final static int notification_action_tombstone = 2130969280;
        public final static int notification_template_custom_big = 2130969281;
        public final static int notification_template_icon_group = 2130969282;
        public final static int notification_template_part_chronometer = 2130969283;
        public final static int notification_template_part_time = 2130969284;
        public final static int notifications_dialog_ui = 2130969285;
        public final static int prompt_comfirm_tip_dialog = 2130969318;
        public final static int prompt_common_loading_dialog = 2130969319;
        public final static int prompt_common_single_choice_dialog = 2130969320;
        public final static int prompt_common_single_choice_dialog_item = 2130969321;
        public final static int prompt_common_tip_cellular_dialog = 2130969322;
        public final static int prompt_common_tip_dialog = 2130969323;
        public final static int prompt_common_tip_push_guide_dialog = 2130969324;
        public final static int prompt_common_tip_title_dialog = 2130969325;
        public final static int prompt_common_tip_user_protocol_dialog = 2130969326;
        public final static int prompt_common_tip_video_cut_dialog = 2130969327;
        public final static int prompt_edittable_tip_dialog = 2130969328;
        public final static int prompt_reward_dialog = 2130969329;
        public final static int pull_to_refresh_header_vertical_style_2 = 2130969330;
        public final static int push_notifications_dialog_ui = 2130969332;
        public final static int push_per_dialog_ui = 2130969333;
        public final static int recycler_view_load_more_view = 2130969334;
        public final static int refresh_weather_header = 2130969338;
        public final static int refresh_weather_view = 2130969339;
        public final static int tip_ly = 2130969376;
        public final static int tt_activity_full_video = 2130969380;
        public final static int tt_activity_full_video_new_bar_3_style = 2130969381;
        public final static int tt_activity_full_video_newstyle = 2130969382;
        public final static int tt_activity_reward_and_full_video_bar = 2130969383;
        public final static int tt_activity_reward_and_full_video_new_bar = 2130969384;
        public final static int tt_activity_reward_video_newstyle = 2130969385;
        public final static int tt_activity_rewardvideo = 2130969386;
        public final static int tt_activity_rewardvideo_new_bar_3_style = 2130969387;
        public final static int tt_activity_ttlandingpage = 2130969388;
        public final static int tt_activity_ttlandingpage_playable = 2130969389;
        public final static int tt_activity_videolandingpage = 2130969390;
        public final static int tt_browser_download_layout = 2130969391;
        public final static int tt_browser_titlebar = 2130969392;
        public final static int tt_browser_titlebar_for_dark = 2130969393;
        public final static int tt_custom_dailog_layout = 2130969394;
        public final static int tt_dialog_listview_item = 2130969395;
        public final static int tt_dislike_dialog_layout = 2130969396;
        public final static int tt_insert_ad_layout = 2130969397;
        public final static int tt_insert_express_ad_layout = 2130969398;
        public final static int tt_install_dialog_layout = 2130969399;
        public final static int tt_native_video_ad_view = 2130969400;
        public final static int tt_native_video_img_cover_layout = 2130969401;
        public final static int tt_splash_view = 2130969402;
        public final static int tt_video_ad_cover_layout = 2130969403;
        public final static int tt_video_detail_layout = 2130969404;
        public final static int tt_video_draw_btn_layout = 2130969405;
        public final static int tt_video_play_layout_for_live = 2130969406;
        public final static int tt_video_traffic_tip = 2130969407;
        public final static int tt_video_traffic_tips_layout = 2130969408;
        public final static int v4_list_view_split_line = 2130969483;
        public final static int v4_ui_title_style_2 = 2130969484;
        public final static int widget_refresh_layout_footer = 2130969510;
        public final static int xlistview_footer = 2130969526;
    }

    public final static class mipmap {
        public final static int bb_audio_float_01_night = 2130903084;
        public final static int bb_audio_float_02_night = 2130903087;
        public final static int bb_audio_float_03_night = 2130903089;
        public final static int bb_audio_float_04_night = 2130903091;
        public final static int bb_audio_img_night = 2130903093;
        public final static int bb_friend_publish_icon_night = 2130903127;
        public final static int bb_mine_free_reader_night = 2130903179;
        public final static int bb_news_details_more_night = 2130903183;
        public final static int bb_right_arrow_nav_icon = 2130903205;
        public final static int bb_right_arrow_nav_icon_gray = 2130903206;
        public final static int bb_task_toast_coin = 2130903220;
        public final static int bb_tip_follow_no_data = 2130903221;
        public final static int bb_tip_music_no_data = 2130903222;
        public final static int bb_wrisenter_icon_channel_night = 2130903248;
        public final static int bb_wrisenter_icon_link_night = 2130903251;
        public final static int bb_wrisenter_icon_next_night = 2130903254;
        public final static int bb_wrisenter_icon_upload_night = 2130903256;
        public final static int bobo_game_icon_night = 2130903265;
        public final static int bobo_h5_game_icon_night = 2130903267;
        public final static int bobo_p2p_icon_night = 2130903272;
        public final static int bobo_trade_icon_night = 2130903275;
        public final static int c1_loading = 2130903276;
        public final static int c_arrow_black_left2_night = 2130903277;
        public final static int c_arrow_black_left_dmodel = 2130903278;
        public final static int c_arrow_black_left_night = 2130903279;
        public final static int c_blue_choice_choice = 2130903280;
        public final static int c_choice_choice = 2130903281;
        public final static int c_choice_nochoice = 2130903282;
        public final static int c_gray_choice_nochoice = 2130903283;
        public final static int calender_icon_bad = 2130903284;
        public final static int calender_icon_good = 2130903285;
        public final static int common_btn_add_follow_night = 2130903289;
        public final static int common_btn_comment_night = 2130903291;
        public final static int common_btn_following_night = 2130903293;
        public final static int common_btn_like_middle = 2130903294;
        public final static int common_btn_like_middle_night = 2130903296;
        public final static int common_btn_like_middle_tiny_night = 2130903298;
        public final static int common_btn_like_s = 2130903299;
        public final static int common_btn_share_night = 2130903303;
        public final static int common_dislike_block_key_night = 2130903307;
        public final static int common_dislike_block_night = 2130903308;
        public final static int common_dislike_close_night = 2130903310;
        public final static int common_dislike_feed_close_night = 2130903312;
        public final static int common_dislike_feedback_edit_icon_night = 2130903315;
        public final static int common_dislike_feedback_night = 2130903316;
        public final static int common_no_net_tip = 2130903318;
        public final static int common_single_choice_normal = 2130903319;
        public final static int common_single_choice_selected = 2130903320;
        public final static int follow_more_arrow_down_night = 2130903334;
        public final static int ic_home_night = 2130903346;
        public final static int ic_launcher = 2130903086;
        public final static int ic_login_policy_check_no = 2130903350;
        public final static int ic_login_policy_check_yes = 2130903351;
        public final static int ic_notification = 2130903079;
        public final static int ic_notification_24 = 2130903081;
        public final static int index_channel_follow_tips_arr = 2130903393;
        public final static int index_channel_follow_tips_icon = 2130903394;
        public final static int kg_add_comments_night = 2130903406;
        public final static int kg_add_dislike_active_night = 2130903408;
        public final static int kg_add_dislike_inactive_night = 2130903410;
        public final static int kg_add_night = 2130903412;
        public final static int kg_add_share_dmodel = 2130903416;
        public final static int kg_add_share_night = 2130903417;
        public final static int kg_details_download_finish_night = 2130903429;
        public final static int kg_details_download_night = 2130903430;
        public final static int kg_details_page_more_dmodel = 2130903431;
        public final static int kg_details_page_more_night = 2130903432;
        public final static int kg_details_see_more_night = 2130903433;
        public final static int kg_details_support_inactive_night = 2130903437;
        public final static int kg_down_close = 2130903439;
        public final static int kg_edittext_error_tip = 2130903442;
        public final static int kg_edittext_password_invisible_icon = 2130903443;
        public final static int kg_edittext_password_visible_icon = 2130903444;
        public final static int kg_gdt_ad_logo_night = 2130903448;
        public final static int kg_index_tab_add_night = 2130903450;
        public final static int kg_index_tab_close_night = 2130903452;
        public final static int kg_index_tab_menu_arr_night = 2130903454;
        public final static int kg_index_tab_menu_night = 2130903456;
        public final static int kg_index_tab_new_night = 2130903458;
        public final static int kg_main_tab_btn_task_night = 2130903460;
        public final static int kg_main_task_head_night = 2130903464;
        public final static int kg_menu_icon_1_night = 2130903466;
        public final static int kg_menu_icon_2_night = 2130903468;
        public final static int kg_menu_icon_3_night = 2130903470;
        public final static int kg_menu_icon_4_night = 2130903472;
        public final static int kg_menu_icon_5_night = 2130903474;
        public final static int kg_menu_icon_6_night = 2130903476;
        public final static int kg_menu_icon_7_night = 2130903478;
        public final static int kg_menu_icon_8_night = 2130903480;
        public final static int kg_mine_del_dmodel = 2130903484;
        public final static int kg_mine_del_night = 2130903485;
        public final static int kg_mine_del_p = 2130903486;
        public final static int kg_mine_msg_night = 2130903488;
        public final static int kg_mine_setting_night = 2130903490;
        public final static int kg_mine_sign_sucess = 2130903492;
        public final static int kg_operation_collect_night = 2130903496;
        public final static int kg_p_h_play_normal_style_friend = 2130903502;
        public final static int kg_p_h_play_press_style_friend = 2130903504;
        public final static int kg_page_close_icon_dmodel = 2130903510;
        public final static int kg_page_close_icon_night = 2130903511;
        public final static int kg_player_detail_retry_no_data = 2130903512;
        public final static int kg_pull_refresh_0000 = 2130903519;
        public final static int kg_pull_refresh_0001 = 2130903520;
        public final static int kg_pull_refresh_0002 = 2130903521;
        public final static int kg_pull_refresh_0003 = 2130903522;
        public final static int kg_pull_refresh_0004 = 2130903523;
        public final static int kg_pull_refresh_0005 = 2130903524;
        public final static int kg_pull_refresh_0006 = 2130903525;
        public final static int kg_pull_refresh_0007 = 2130903526;
        public final static int kg_pull_refresh_0008 = 2130903527;
        public final static int kg_pull_refresh_0009 = 2130903528;
        public final static int kg_pull_refresh_0010 = 2130903529;
        public final static int kg_pull_refresh_0011 = 2130903530;
        public final static int kg_pull_refresh_0012 = 2130903531;
        public final static int kg_pull_refresh_0013 = 2130903532;
        public final static int kg_pull_refresh_0014 = 2130903533;
        public final static int kg_pull_refresh_0015 = 2130903534;
        public final static int kg_pull_refresh_0016 = 2130903535;
        public final static int kg_pull_refresh_0017 = 2130903536;
        public final static int kg_pull_refresh_0018 = 2130903537;
        public final static int kg_pull_refresh_0019 = 2130903538;
        public final static int kg_pull_refresh_0020 = 2130903539;
        public final static int kg_pull_refresh_0021 = 2130903540;
        public final static int kg_pull_refresh_0022 = 2130903541;
        public final static int kg_pull_refresh_0023 = 2130903542;
        public final static int kg_pull_refresh_0024 = 2130903543;
        public final static int kg_recommend_user_add_child_comment = 2130903544;
        public final static int kg_recommend_user_add_comment = 2130903545;
        public final static int kg_reward_gold = 2130903546;
        public final static int kg_tip_follow_no_data = 2130903556;
        public final static int kg_tip_gossip_no_data = 2130903557;
        public final static int kg_tip_history_no_data = 2130903558;
        public final static int kg_tip_like_no_data = 2130903559;
        public final static int kg_tip_mark_no_data = 2130903560;
        public final static int kg_tip_video_detail_header_no_data = 2130903561;
        public final static int kg_tip_video_list_no_data = 2130903562;
        public final static int kg_tip_video_list_no_data_msg = 2130903563;
        public final static int kg_titlebar_share_night = 2130903565;
        public final static int kg_titlebare_share_night = 2130903566;
        public final static int kg_ugc_video_empty = 2130903567;
        public final static int kg_user_info_avow_night = 2130903570;
        public final static int kg_user_info_creator_night = 2130903572;
        public final static int kg_user_info_down_night = 2130903574;
        public final static int kg_user_info_feedbacks_night = 2130903576;
        public final static int kg_user_info_history_night = 2130903578;
        public final static int kg_user_info_like_night = 2130903580;
        public final static int kg_user_info_my_video_night = 2130903582;
        public final static int kg_user_info_notice2_night = 2130903584;
        public final static int kg_user_info_notice_night = 2130903587;
        public final static int kg_user_info_settings_night = 2130903589;
        public final static int kg_v1_loading_01 = 2130903596;
        public final static int kg_v1_player_loading_icon = 2130903604;
        public final static int kg_v1_pyq_share = 2130903607;
        public final static int kg_v1_qq_share = 2130903609;
        public final static int kg_v1_share_delete_night = 2130903615;
        public final static int kg_v1_share_dislike_night = 2130903617;
        public final static int kg_v1_share_download_night = 2130903620;
        public final static int kg_v1_share_download_p_night = 2130903622;
        public final static int kg_v1_share_email_night = 2130903624;
        public final static int kg_v1_share_fav_night = 2130903626;
        public final static int kg_v1_share_like_night = 2130903629;
        public final static int kg_v1_share_link_night = 2130903632;
        public final static int kg_v1_share_more_night = 2130903634;
        public final static int kg_v1_share_msm_night = 2130903636;
        public final static int kg_v1_share_report_night = 2130903638;
        public final static int kg_v1_share_video_dislike_night = 2130903640;
        public final static int kg_v1_sina_share = 2130903642;
        public final static int kg_v1_square_ad_app_download_night = 2130903644;
        public final static int kg_v1_square_ad_call_phone_night = 2130903646;
        public final static int kg_v1_square_ad_see_detail_night = 2130903648;
        public final static int kg_video_cut_pyq_new = 2130903656;
        public final static int kg_window_close_icon_night = 2130903667;
        public final static int kk_video_heart_like_icon = 2130903678;
        public final static int main_tab_item_game_img_select_night = 2130903684;
        public final static int main_tab_item_user_channel_img_night = 2130903686;
        public final static int mine_arrow_black_right_dmodel = 2130903689;
        public final static int mine_arrow_black_right_night = 2130903690;
        public final static int mine_free_flow_icon_night = 2130903695;
        public final static int mine_user_default_head_dmodel = 2130903697;
        public final static int mine_user_default_head_night = 2130903698;
        public final static int phone_dark_for_per_dialog = 2130903705;
        public final static int poly_v2_arrow_buttom_normal_night = 2130903738;
        public final static int poly_v2_home_search_night = 2130903742;
        public final static int poly_v2_tab_answer_night = 2130903744;
        public final static int poly_v2_tab_focus_night = 2130903748;
        public final static int poly_v2_tab_follow_night = 2130903751;
        public final static int poly_v2_tab_friend_night = 2130903754;
        public final static int poly_v2_tab_home_night = 2130903758;
        public final static int poly_v2_tab_index_red_night = 2130903762;
        public final static int poly_v2_tab_news_night = 2130903764;
        public final static int poly_v2_tab_svkk_night = 2130903767;
        public final static int poly_v2_tab_user_night = 2130903769;
        public final static int push_notify_play = 2130903500;
        public final static int push_open_guide = 2130903772;
        public final static int red_packet_add_master_icon_night = 2130903774;
        public final static int red_packet_daily_task_icon_night = 2130903776;
        public final static int red_packet_receiving_disciples_icon_night = 2130903780;
        public final static int red_packet_wallet_icon_night = 2130903784;
        public final static int reward_gold_icon = 2130903795;
        public final static int user_adolescent_mode_icon_night = 2130903822;
        public final static int user_info_icon_default = 2130903831;
        public final static int video_management_no_data = 2130903839;
        public final static int weather_00 = 2130903840;
        public final static int weather_01 = 2130903841;
        public final static int weather_02 = 2130903842;
        public final static int weather_03 = 2130903843;
        public final static int weather_04 = 2130903844;
        public final static int weather_05 = 2130903845;
        public final static int weather_06 = 2130903846;
        public final static int weather_07 = 2130903847;
        public final static int weather_08 = 2130903848;
        public final static int weather_09 = 2130903849;
        public final static int weather_10 = 2130903850;
        public final static int weather_11 = 2130903851;
        public final static int weather_12 = 2130903852;
        public final static int weather_13 = 2130903853;
        public final static int weather_14 = 2130903854;
        public final static int weather_15 = 2130903855;
        public final static int weather_16 = 2130903856;
        public final static int weather_17 = 2130903857;
        public final static int weather_18 = 2130903858;
        public final static int weather_19 = 2130903859;
        public final static int weather_20 = 2130903860;
        public final static int weather_21 = 2130903861;
    }

    public static final class style {
        public static final int DialogStyle =
                2131558665;
        public static final int DialogStyle_PushDialog =
                2131558666;
        public static final int Dialog_Common =
                2131558667;
        public static final int Dialog_task =
                2131558669;
        public static final int Kg_Theme_Swipe_Back =
                2131558671;
        public static final int SlideRightAnimation =
                2131558681;
        public static final int SwitchButtonMD =
                2131558682;
        public static final int TextAppearance_Compat_Notification =
                2131558521;
        public static final int TextAppearance_Compat_Notification_Info =
                2131558522;
        public static final int TextAppearance_Compat_Notification_Line2 =
                2131558730;
        public static final int TextAppearance_Compat_Notification_Time =
                2131558523;
        public static final int TextAppearance_Compat_Notification_Title =
                2131558524;
        public static final int ThemeFriendsPlayer =
                2131558810;
        public static final int Theme_DialogShare =
                2131558777;
        public static final int Theme_DialogStyle =
                2131558778;
        public static final int Theme_DialogStyle2_NO_OnTouchOutside =
                2131558779;
        public static final int Theme_DialogStyle_NO_OnTouchOutside =
                2131558780;
        public static final int Theme_Dialog_TTDownload =
                2131558775;
        public static final int Theme_Dialog_TTDownloadOld =
                2131558776;
        public static final int Theme_Force_Transparent =
                2131558781;
        public static final int Theme_Force_Transparent_Hide =
                2131558782;
        public static final int Theme_Transparent =
                2131558807;
        public static final int Theme_Transparent_DialogStyle =
                2131558808;
        public static final int Theme_Transparent_user =
                2131558809;
        public static final int Widget_Compat_NotificationActionContainer =
                2131558529;
        public static final int Widget_Compat_NotificationActionText =
                2131558530;
        public static final int Widget_Support_CoordinatorLayout =
                2131558949;
        public static final int appdownloader_style_detail_download_progress_bar =
                2131558950;
        public static final int appdownloader_style_notification_text =
                2131558531;
        public static final int appdownloader_style_notification_title =
                2131558532;
        public static final int appdownloader_style_progress_bar =
                2131558951;
        public static final int commonRobotoMedium28 =
                2131558954;
        public static final int commonRobotoMedium32 =
                2131558955;
        public static final int commonRobotoMedium40 =
                2131558956;
        public static final int commonRobotoRegular24 =
                2131558957;
        public static final int commonRobotoRegular26 =
                2131558958;
        public static final int commonRobotoRegular32 =
                2131558959;
        public static final int dialog_activity =
                2131558961;
        public static final int dialog_enter_exit_anim =
                2131558962;
        public static final int first_line_text_style =
                2131558963;
        public static final int loading_enter_exit_anim =
                2131558976;
        public static final int player_bb_loading_bar =
                2131558533;
        public static final int tt_Widget_ProgressBar_Horizontal =
                2131558983;
        public static final int tt_back_view =
                2131558984;
        public static final int tt_custom_dialog =
                2131558985;
        public static final int tt_dislikeDialog =
                2131558986;
        public static final int tt_dislikeDialogAnimation =
                2131558987;
        public static final int tt_ss_popup_toast_anim =
                2131558988;
        public static final int tt_wg_insert_dialog =
                2131558989;
        public static final int window_bottom_vertical_enter_exit_anim =
                2131558994;
        public static final int window_scale_trans_exit_anim =
                2131558995;
        public static final int window_size_big_then_normal_anim =
                2131558996;
    }

    public static final class styleable {
        public static final int[] AbsListView = {
                2130772097, 2130772098, 2130772099, 2130772100,
                2130772101, 2130772102, 2130772103, 2130772104,
                2130772105, 2130772106, 2130772107
        };
        public static final int[] AlignTextView = {
                2130772152
        };
        public static final int[] BBRecyclerView = {
                2130772296, 2130772297, 2130772298, 2130772299,
                2130772300
        };
        public static final int[] BBScrollableLayout = {
                2130771989, 2130772301, 2130772302
        };
        public static final int[] BSwipeBackLayout = {
                2130772303
        };
        public static final int[] BadgeViewUtil = {
                2130772304, 2130772305, 2130772306, 2130772307,
                2130772308, 2130772309, 2130772310
        };
        public static final int[] Banner = {
                2130772311, 2130772312, 2130772313, 2130772314,
                2130772315, 2130772316, 2130772317, 2130772318,
                2130772319, 2130772320, 2130772321, 2130772322,
                2130772323, 2130772324, 2130772325
        };
        public static final int[] CircleImageView = {
                2130772390, 2130772391, 2130772392, 2130772393,
                2130772394, 2130772395, 2130772396, 2130772397
        };
        public static final int[] CircularProgressButton = {
                2130772401, 2130772402, 2130772403, 2130772404,
                2130772405, 2130772406, 2130772407, 2130772408,
                2130772409, 2130772410, 2130772411, 2130772412,
                2130772413, 2130772414, 2130772415, 2130772416,
                2130772417, 2130772418, 2130772419, 2130772420,
                2130772421
        };
        public static final int[] ColorStateListItem = {
                16843173, 16843551, 2130772473
        };
        public static final int[] ConnectingRipple = {
                2130772482, 2130772483, 2130772484, 2130772485,
                2130772486, 2130772487, 2130772488, 2130772489,
                2130772490, 2130772491, 2130772492, 2130772493
        };
        public static final int[] CoordinatorLayout = {
                2130772494, 2130772495
        };
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130772496, 2130772497, 2130772498,
                2130772499, 2130772500, 2130772501
        };
        public static final int[] CustomProgressView = {
                2130772506, 2130772507
        };
        public static final int[] ErrorTipEdittext = {
                2130772516, 2130772517, 2130772518, 2130772519,
                2130772520, 2130772521, 2130772522
        };
        public static final int[] FontFamily = {
                2130772559, 2130772560, 2130772561, 2130772562,
                2130772563, 2130772564
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130772565, 2130772566, 2130772567,
                2130772568, 2130772569
        };
        public static final int[] GifTextureView = {
                2130772580, 2130772581
        };
        public static final int[] GifView = {
                2130772582
        };
        public static final int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        public static final int[] GradientColorItem = {
                16843173, 16844052
        };
        public static final int[] KgTipView = {
                2130772584
        };
        public static final int[] ListView = {
                2130772588, 2130772589, 2130772590, 2130772591,
                2130772592
        };
        public static final int[] LoadingView = {
                2130772593, 2130772594, 2130772595, 2130772596
        };
        public static final int[] MainTabView = {
                2130772597
        };
        public static final int[] MaxHeightLayout = {
                2130772603
        };
        public static final int[] NumberProgress = {
                2130772629, 2130772630, 2130772631, 2130772632,
                2130772633, 2130772634, 2130772635, 2130772636,
                2130772637, 2130772638, 2130772639
        };
        public static final int[] PagerSlidingTabStrip = {
                2130772646, 2130772647, 2130772648, 2130772649,
                2130772650, 2130772651, 2130772652, 2130772653,
                2130772654, 2130772655, 2130772656, 2130772657,
                2130772658, 2130772659, 2130772660, 2130772661,
                2130772662
        };
        public static final int[] PhotoView = {
                2130772663, 2130772664, 2130772665, 2130772666,
                2130772667, 2130772668, 2130772669
        };
        public static final int[] PinterestLikeAdapterView = {
                2130772670, 2130772671, 2130772672, 2130772673
        };
        public static final int[] PullToRefresh = {
                2130772685, 2130772686, 2130772687, 2130772688,
                2130772689, 2130772690, 2130772691, 2130772692,
                2130772693, 2130772694, 2130772695, 2130772696,
                2130772697, 2130772698, 2130772699, 2130772700,
                2130772701, 2130772702, 2130772703, 2130772704
        };
        public static final int[] RatingStarView = {
                2130772705, 2130772706, 2130772707, 2130772708,
                2130772709, 2130772710, 2130772711, 2130772712,
                2130772713, 2130772714, 2130772715, 2130772716,
                2130772717, 2130772718
        };
        public static final int[] RectFrameLayout = {
                2130772719
        };
        public static final int[] RectGridView = {
                2130772720, 2130772721, 2130772722, 2130772723
        };
        public static final int[] RecyclerView = {
                16842948, 16842993, 2130772104, 2130772726,
                2130772727, 2130772728, 2130772729, 2130772730,
                2130772731, 2130772732, 2130772733
        };
        public static final int[] RoundViewLayout = {
                2130772739, 2130772740, 2130772741, 2130772742,
                2130772743, 2130772744, 2130772745, 2130772746,
                2130772747, 2130772748, 2130772749, 2130772750
        };
        public static final int[] ScreenSizeLayout = {
                2130772765
        };
        public static final int[] ShimmerFrameLayout = {
                2130772783, 2130772784, 2130772785, 2130772786,
                2130772787, 2130772788, 2130772789, 2130772790,
                2130772791, 2130772792, 2130772793, 2130772794,
                2130772795, 2130772796, 2130772797, 2130772798,
                2130772799, 2130772800, 2130772801, 2130772802,
                2130772803, 2130772804, 2130772805, 2130772806,
                2130772807, 2130772808, 2130772809, 2130772810,
                2130772811, 2130772812, 2130772813, 2130772814,
                2130772815, 2130772816, 2130772817
        };
        public static final int[] SquareImageView = {
                2130772821, 2130772822
        };
        public static final int[] SwipeMenuItemLayout = {
                2130772823, 2130772824, 2130772825
        };
        public static final int[] SwitchButton = {
                2130772826, 2130772827, 2130772828, 2130772829,
                2130772830, 2130772831, 2130772832, 2130772833,
                2130772834, 2130772835, 2130772836, 2130772837,
                2130772838, 2130772839, 2130772840, 2130772841,
                2130772842, 2130772843, 2130772844, 2130772845,
                2130772846, 2130772847, 2130772848
        };
        public static final int[] TextDrawableView = {
                2130772885, 2130772886, 2130772887, 2130772888,
                2130772889, 2130772890
        };
        public static final int[] View = {
                16842752, 16842970, 2130772473, 2130772610,
                2130772950, 2130772951, 2130772952, 2130772953,
                2130772954, 2130772955, 2130772956, 2130772957,
                2130772958, 2130772959, 2130772960, 2130772961,
                2130772962, 2130772963, 2130772964, 2130772965,
                2130772966, 2130772967, 2130772968, 2130772969,
                2130772970, 2130772971, 2130772972, 2130772973,
                2130772974, 2130772975, 2130772976, 2130772977,
                2130772978, 2130772979, 2130772980, 2130772981,
                2130772982, 2130772983, 2130772984, 2130772985,
                2130772986, 2130772987, 2130772988, 2130772989,
                2130772990, 2130772991, 2130772992, 2130772993,
                2130772994, 2130772995, 2130772996, 2130772997,
                2130772998, 2130772999, 2130773000, 2130773001,
                2130773002, 2130773003, 2130773004, 2130773005,
                2130773006, 2130773007, 2130773008, 2130773009,
                2130773010, 2130773011, 2130773012, 2130773013,
                2130773014, 2130773015
        };
        public static final int[] ViewGroup = {
                2130773018, 2130773019, 2130773020, 2130773021,
                2130773022, 2130773023, 2130773024, 2130773025,
                2130773026, 2130773027
        };
        public static final int[] labels_view = {
                2130772556, 2130773035, 2130773036, 2130773037,
                2130773038, 2130773039, 2130773040, 2130773041,
                2130773042, 2130773043, 2130773044, 2130773045,
                2130773046, 2130773047
        };
        public static final int[] sparkbutton = {
                2130773048, 2130773049, 2130773050, 2130773051,
                2130773052, 2130773053, 2130773054, 2130773055
        };
        public static final int sparkbutton_sparkbutton_iconSize =
                0x00000000;
        public static final int sparkbutton_sparkbutton_activeImage =
                0x00000001;
        public static final int sparkbutton_sparkbutton_inActiveImage =
                0x00000002;
        public static final int sparkbutton_sparkbutton_primaryColor =
                0x00000003;
        public static final int sparkbutton_sparkbutton_secondaryColor =
                0x00000004;
        public static final int sparkbutton_sparkbutton_pressOnTouch =
                0x00000005;
        public static final int sparkbutton_sparkbutton_animationSpeed =
                0x00000006;
        public static final int sparkbutton_sparkbutton_isPlayAnimation =
                0x00000007;
        public static final int labels_view_maxLines =
                0x00000000;
        public static final int labels_view_selectType =
                0x00000001;
        public static final int labels_view_maxSelect =
                0x00000002;
        public static final int labels_view_labelTextColor =
                0x00000003;
        public static final int labels_view_labelTextDrawableLeft =
                0x00000004;
        public static final int labels_view_labelTextDrawablePadding =
                0x00000005;
        public static final int labels_view_labelTextSize =
                0x00000006;
        public static final int labels_view_labelTextPaddingLeft =
                0x00000007;
        public static final int labels_view_labelTextPaddingTop =
                0x00000008;
        public static final int labels_view_labelTextPaddingRight =
                0x00000009;
        public static final int labels_view_labelTextPaddingBottom =
                0x0000000a;
        public static final int labels_view_lineMargin =
                0x0000000b;
        public static final int labels_view_wordMargin =
                0x0000000c;
        public static final int labels_view_labelBackground =
                0x0000000d;
        public static final int View_android_theme =
                0;
        public static final int View_android_focusable =
                1;
        public static final int View_alpha =
                2;
        public static final int View_contentDescription =
                3;
        public static final int View_paddingStart =
                4;
        public static final int View_paddingEnd =
                5;
        public static final int View_theme =
                6;
        public static final int View_id =
                7;
        public static final int View_tag =
                8;
        public static final int View_scrollX =
                9;
        public static final int View_scrollY =
                10;
        public static final int View_padding =
                11;
        public static final int View_paddingLeft =
                12;
        public static final int View_paddingTop =
                13;
        public static final int View_paddingRight =
                14;
        public static final int View_paddingBottom =
                15;
        public static final int View_focusable =
                16;
        public static final int View_focusableInTouchMode =
                17;
        public static final int View_visibility =
                18;
        public static final int View_fitsSystemWindows =
                19;
        public static final int View_scrollbars =
                20;
        public static final int View_scrollbarStyle =
                21;
        public static final int View_isScrollContainer =
                22;
        public static final int View_fadeScrollbars =
                23;
        public static final int View_scrollbarFadeDuration =
                24;
        public static final int View_scrollbarDefaultDelayBeforeFade =
                25;
        public static final int View_scrollbarSize =
                26;
        public static final int View_scrollbarThumbHorizontal =
                27;
        public static final int View_scrollbarThumbVertical =
                28;
        public static final int View_scrollbarTrackHorizontal =
                29;
        public static final int View_scrollbarTrackVertical =
                30;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack =
                31;
        public static final int View_scrollbarAlwaysDrawVerticalTrack =
                32;
        public static final int View_fadingEdge =
                33;
        public static final int View_requiresFadingEdge =
                34;
        public static final int View_fadingEdgeLength =
                35;
        public static final int View_nextFocusLeft =
                36;
        public static final int View_nextFocusRight =
                37;
        public static final int View_nextFocusUp =
                38;
        public static final int View_nextFocusDown =
                39;
        public static final int View_nextFocusForward =
                40;
        public static final int View_clickable =
                41;
        public static final int View_longClickable =
                42;
        public static final int View_saveEnabled =
                43;
        public static final int View_filterTouchesWhenObscured =
                44;
        public static final int View_drawingCacheQuality =
                45;
        public static final int View_keepScreenOn =
                46;
        public static final int View_duplicateParentState =
                47;
        public static final int View_minHeight =
                48;
        public static final int View_minWidth =
                49;
        public static final int View_soundEffectsEnabled =
                50;
        public static final int View_hapticFeedbackEnabled =
                51;
        public static final int View_onClick =
                52;
        public static final int View_overScrollMode =
                53;
        public static final int View_translationX =
                54;
        public static final int View_translationY =
                55;
        public static final int View_transformPivotX =
                56;
        public static final int View_transformPivotY =
                57;
        public static final int View_rotation =
                58;
        public static final int View_rotationX =
                59;
        public static final int View_rotationY =
                60;
        public static final int View_scaleX =
                61;
        public static final int View_scaleY =
                62;
        public static final int View_verticalScrollbarPosition =
                63;
        public static final int View_layerType =
                64;
        public static final int View_layoutDirection =
                65;
        public static final int View_textDirection =
                66;
        public static final int View_textAlignment =
                67;
        public static final int View_importantForAccessibility =
                68;
        public static final int View_accessibilityFocusable =
                69;
        public static final int ViewGroup_animateLayoutChanges =
                0;
        public static final int ViewGroup_clipChildren =
                1;
        public static final int ViewGroup_clipToPadding =
                2;
        public static final int ViewGroup_layoutAnimation =
                3;
        public static final int ViewGroup_animationCache =
                4;
        public static final int ViewGroup_persistentDrawingCache =
                5;
        public static final int ViewGroup_alwaysDrawnWithCache =
                6;
        public static final int ViewGroup_addStatesFromChildren =
                7;
        public static final int ViewGroup_descendantFocusability =
                8;
        public static final int ViewGroup_splitMotionEvents =
                9;
        public static final int TextDrawableView_drawableLeft =
                0;
        public static final int TextDrawableView_drawableBottom =
                1;
        public static final int TextDrawableView_drawableRight =
                2;
        public static final int TextDrawableView_drawableTop =
                3;
        public static final int TextDrawableView_drawableWidth =
                4;
        public static final int TextDrawableView_drawableHeight =
                5;
        public static final int SwitchButton_kswTintColor =
                16;
    }
}
