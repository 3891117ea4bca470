package org.solvetra.qskinloader;

public final class R {

    public static final class attr {
        public static final int drawShadow = 2130771986;
        public static final int enable = 2130771989;
    }

    public static final class string {
        public static final int app_name = 2131427452;
    }

    public static final class id {
        public static final int tag_skin_attr = 2131820583;
    }

    public static final class drawable {
        public static final int c_arrow_black_left_selector_night = 2130837881;
        public static final int kg_comment_input_bg_night = 2130838144;
        public static final int kg_create_center_card_item_bg_night = 2130838149;
        public static final int kg_dislike_check_bg_down_night = 2130838159;
        public static final int kg_dislike_check_bg_night = 2130838160;
        public static final int kg_dislike_check_bg_up_night = 2130838162;
        public static final int kg_index_custom_menu_item_bg_night = 2130838207;
        public static final int kg_index_menu_btn_in_night = 2130838210;
        public static final int kg_index_menu_btn_out_night = 2130838212;
        public static final int kg_interest_item_bg_night = 2130838217;
        public static final int kg_interest_item_bg_selected_night = 2130838219;
        public static final int kg_selector_bg_night = 2130838252;
        public static final int kg_selector_cancel_night = 2130838254;
        public static final int kg_task_center_retry_btn_bg_night = 2130838268;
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
        public static final int bb_wrisenter_icon_channel_night = 2130903248;
        public static final int bb_wrisenter_icon_link_night = 2130903251;
        public static final int bb_wrisenter_icon_next_night = 2130903254;
        public static final int bb_wrisenter_icon_upload_night = 2130903256;
        public static final int bobo_game_icon_night = 2130903265;
        public static final int bobo_h5_game_icon_night = 2130903267;
        public static final int bobo_p2p_icon_night = 2130903272;
        public static final int bobo_trade_icon_night = 2130903275;
        public static final int c_arrow_black_left2_night = 2130903277;
        public static final int c_arrow_black_left_night = 2130903279;
        public static final int common_btn_add_follow_night = 2130903289;
        public static final int common_btn_comment_night = 2130903291;
        public static final int common_btn_following_night = 2130903293;
        public static final int common_btn_like_middle_night = 2130903296;
        public static final int common_btn_like_middle_tiny_night = 2130903298;
        public static final int common_btn_share_night = 2130903303;
        public static final int common_dislike_block_key_night = 2130903307;
        public static final int common_dislike_block_night = 2130903308;
        public static final int common_dislike_close_night = 2130903310;
        public static final int common_dislike_feed_close_night = 2130903312;
        public static final int common_dislike_feedback_edit_icon_night = 2130903315;
        public static final int common_dislike_feedback_night = 2130903316;
        public static final int follow_more_arrow_down_night = 2130903334;
        public static final int ic_home_night = 2130903346;
        public static final int kg_add_comments_night = 2130903406;
        public static final int kg_add_dislike_active_night = 2130903408;
        public static final int kg_add_dislike_inactive_night = 2130903410;
        public static final int kg_add_night = 2130903412;
        public static final int kg_add_share_night = 2130903417;
        public static final int kg_details_download_finish_night = 2130903429;
        public static final int kg_details_download_night = 2130903430;
        public static final int kg_details_page_more_night = 2130903432;
        public static final int kg_details_see_more_night = 2130903433;
        public static final int kg_details_support_inactive_night = 2130903437;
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
        public static final int kg_mine_del_night = 2130903485;
        public static final int kg_mine_msg_night = 2130903488;
        public static final int kg_mine_setting_night = 2130903490;
        public static final int kg_operation_collect_night = 2130903496;
        public static final int kg_page_close_icon_night = 2130903511;
        public static final int kg_titlebar_share_night = 2130903565;
        public static final int kg_titlebare_share_night = 2130903566;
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
        public static final int kg_v1_square_ad_app_download_night = 2130903644;
        public static final int kg_v1_square_ad_call_phone_night = 2130903646;
        public static final int kg_v1_square_ad_see_detail_night = 2130903648;
        public static final int kg_window_close_icon_night = 2130903667;
        public static final int main_tab_item_game_img_select_night = 2130903684;
        public static final int main_tab_item_user_channel_img_night = 2130903686;
        public static final int mine_arrow_black_right_night = 2130903690;
        public static final int mine_free_flow_icon_night = 2130903695;
        public static final int mine_user_default_head_dmodel = 2130903697;
        public static final int mine_user_default_head_night = 2130903698;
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
        public static final int red_packet_add_master_icon_night = 2130903774;
        public static final int red_packet_daily_task_icon_night = 2130903776;
        public static final int red_packet_receiving_disciples_icon_night = 2130903780;
        public static final int red_packet_wallet_icon_night = 2130903784;
        public static final int user_adolescent_mode_icon_night = 2130903822;
    }
}
