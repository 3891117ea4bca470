package com.danikula.videocache;

public final class R {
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

    public final static class integer {

        public final static int cancel_button_image_alpha = 2131689477;

        public final static int status_bar_notification_info_maxnum = 2131689486;

        public final static int tt_video_progress_max = 2131689487;
    }
}
