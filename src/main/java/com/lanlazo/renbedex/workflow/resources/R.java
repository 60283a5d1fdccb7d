package com.lanlazo.renbedex.workflow.resources;

public final class R {
    private R() {
    }

    public static final class Anim {
        public static int renbedex_balloon_animation = 2130772030;
        public static int renbedex_fadein = 2130772031;
        public static int renbedex_fadeout = 2130772032;

        private Anim() {
        }
    }

    public static final class Color2 {
        public static int cmn_disable_27aplha_black = 2131099707;
        public static int cmn_light_primary_text = 2131099709;
        public static int discover_orange = 2131099766;
        public static int midnight = 2131100525;
        public static int renbedex_black_ux2 = 2131100527;
        public static int renbedex_darkestgrey_ux2 = 2131100528;
        public static int renbedex_detailed_failover_button_background_ux2 = 2131100529;
        public static int renbedex_flash_off_gray_ux2 = 2131100531;
        public static int renbedex_flash_on_blue_ux2 = 2131100532;
        public static int renbedex_flash_on_red_ux2 = 2131100533;
        public static int renbedex_lightestgrey_ux2 = 2131100534;
        public static int renbedex_manual_help_background_scr_ux2 = 2131100535;
        public static int renbedex_red_ux2 = 2131100536;
        public static int renbedex_video_help_background_scr_ux2 = 2131100537;

        private Color2() {
        }
    }

    public static final class Dimen {
        public static int misnapworkflow_activity_horizontal_margin = 2131165897;
        public static int misnapworkflow_activity_vertical_margin = 2131165898;
        public static int misnapworkflow_bug_margin_horizontal_ux2 = 2131165899;
        public static int misnapworkflow_bug_padding_horizontal_ux2 = 2131165900;
        public static int misnapworkflow_bug_padding_vertical_ux2 = 2131165901;
        public static int misnapworkflow_bug_text_size_ux2 = 2131165902;
        public static int misnapworkflow_button_text_size_max_ux2 = 2131165903;
        public static int misnapworkflow_button_text_size_min_ux2 = 2131165904;
        public static int misnapworkflow_button_text_size_ux2 = 2131165905;
        public static int misnapworkflow_ghost_padding_ux2 = 2131165906;
        public static int misnapworkflow_help_font_size = 2131165907;
        public static int misnapworkflow_help_screen_font_size = 2131165908;

        private Dimen() {
        }
    }

    public static final class Drawable2 {
        public static int camera_cancel_icon = 2131230924;
        public static int cmn_orangeraisedbtn_selector = 2131230943;
        public static int cmn_raisedbtn_textcolor_selector = 2131230944;
        public static int renbedex_barcode_flashbuttonoff_ux2 = 2131231518;
        public static int renbedex_barcode_flashbuttonon_ux2 = 2131231519;
        public static int renbedex_barcode_overlay_ux2 = 2131231520;
        public static int renbedex_barcode_viewport = 2131231521;
        public static int renbedex_bug_animation_01_ux2 = 2131231522;
        public static int renbedex_bug_animation_02_ux2 = 2131231523;
        public static int renbedex_bug_animation_03_ux2 = 2131231524;
        public static int renbedex_bug_animation_04_ux2 = 2131231525;
        public static int renbedex_bug_animation_05_ux2 = 2131231526;
        public static int renbedex_bug_animation_06_ux2 = 2131231527;
        public static int renbedex_bug_animation_07_ux2 = 2131231528;
        public static int renbedex_bug_animation_08_ux2 = 2131231529;
        public static int renbedex_bug_animation_09_ux2 = 2131231530;
        public static int renbedex_bug_animation_10_ux2 = 2131231531;
        public static int renbedex_bug_animation_11_ux2 = 2131231532;
        public static int renbedex_bug_animation_12_ux2 = 2131231533;
        public static int renbedex_bug_animation_13_ux2 = 2131231534;
        public static int renbedex_bug_animation_14_ux2 = 2131231535;
        public static int renbedex_bug_animation_15_ux2 = 2131231536;
        public static int renbedex_bug_animation_16_ux2 = 2131231537;
        public static int renbedex_bug_animation_17_ux2 = 2131231538;
        public static int renbedex_bug_animation_18_ux2 = 2131231539;
        public static int renbedex_bug_animation_19_ux2 = 2131231540;
        public static int renbedex_bug_animation_20_ux2 = 2131231541;
        public static int renbedex_bug_animation_21_ux2 = 2131231542;
        public static int renbedex_bug_animation_22_ux2 = 2131231543;
        public static int renbedex_bug_animation_23_ux2 = 2131231544;
        public static int renbedex_bug_message_background_ux2 = 2131231545;
        public static int renbedex_button_help_ux2 = 2131231546;
        public static int renbedex_camera_shutter_icon_ux2 = 2131231547;
        public static int renbedex_en_android_button_continue_ux2 = 2131231548;
        public static int renbedex_en_android_check_heading_back_ux2 = 2131231549;
        public static int renbedex_en_android_check_heading_front_ux2 = 2131231550;
        public static int renbedex_en_android_menu_bottom_ux2 = 2131231551;
        public static int renbedex_en_android_menu_top_ux2 = 2131231552;
        public static int renbedex_error_centerondarkbackground_ux2 = 2131231553;
        public static int renbedex_error_message_background_ux2 = 2131231554;
        public static int renbedex_ghost_auto_insurance_card_ux2 = 2131231555;
        public static int renbedex_ghost_balance_remittance_ux2 = 2131231556;
        public static int renbedex_ghost_balance_transfer_ux2 = 2131231557;
        public static int renbedex_ghost_barcode_ux2 = 2131231558;
        public static int renbedex_ghost_business_card_ux2 = 2131231559;
        public static int renbedex_ghost_check_blank_ux2 = 2131231560;
        public static int renbedex_ghost_checkback_ux2 = 2131231561;
        public static int renbedex_ghost_checkfront_ux2 = 2131231562;
        public static int renbedex_ghost_driver_license_landscape_ux2 = 2131231563;
        public static int renbedex_ghost_id_card_ux2 = 2131231564;
        public static int renbedex_ghost_passport_ux2 = 2131231565;
        public static int renbedex_ghost_remittance_ux2 = 2131231566;
        public static int renbedex_ghost_w2_ux2 = 2131231567;
        public static int renbedex_help_background_dots_ux2 = 2131231568;
        public static int renbedex_help_dl_back_plain_horizontal_portrait_ux2 = 2131231569;
        public static int renbedex_help_dl_back_plain_ux2 = 2131231570;
        public static int renbedex_help_dl_back_plain_vertical_portrait_ux2 = 2131231571;
        public static int renbedex_help_id_back_plain_horizontal_portrait_ux2 = 2131231572;
        public static int renbedex_help_id_back_plain_ux2 = 2131231573;
        public static int renbedex_help_id_back_plain_vertical_portrait_ux2 = 2131231574;
        public static int renbedex_help_id_plain_horizontal_portrait_ux2 = 2131231575;
        public static int renbedex_help_id_plain_ux2 = 2131231576;
        public static int renbedex_help_id_plain_vertical_portrait_ux2 = 2131231577;
        public static int renbedex_help_passport_plain_horizontal_portrait_ux2 = 2131231578;
        public static int renbedex_help_passport_plain_ux2 = 2131231579;
        public static int renbedex_help_passport_plain_vertical_portrait_ux2 = 2131231580;
        public static int renbedex_help_red_arrow_ux2 = 2131231581;
        public static int renbedex_help_repeating_background_dots_ux2 = 2131231582;
        public static int renbedex_icon = 2131231583;
        public static int renbedex_icon_flash_off_ux2 = 2131231584;
        public static int renbedex_icon_flash_on_ux2 = 2131231585;
        public static int renbedex_manual_ghost_auto_insurance_card_ux2 = 2131231586;
        public static int renbedex_manual_ghost_balance_transfer_ux2 = 2131231587;
        public static int renbedex_manual_ghost_checkback_ux2 = 2131231588;
        public static int renbedex_manual_ghost_checkfront_ux2 = 2131231589;
        public static int renbedex_manual_ghost_driver_license_landscape_ux2 = 2131231590;
        public static int renbedex_manual_ghost_id_card_ux2 = 2131231591;
        public static int renbedex_manual_ghost_passport_ux2 = 2131231592;
        public static int renbedex_manual_ghost_remittance_ux2 = 2131231593;
        public static int renbedex_manual_ghost_vin_ux2 = 2131231594;
        public static int renbedex_manual_ghost_w2_ux2 = 2131231595;
        public static int renbedex_mitek_vignette_ux2 = 2131231596;
        public static int renbedex_powered_by_mitek_ux2 = 2131231597;
        public static int ripple_black = 2131231704;
        public static int rounded_corner = 2131231707;
        public static int tutorial_first_time_user_pic = 2131231779;

        private Drawable2() {
        }
    }

    public static final class id {
        public static int VideoFirstTimeTutImg = 2131361807;
        public static int checkbox_dont_show_again = 2131361969;
        public static int failoverHelpScr = 2131362094;
        public static int failover_continue_btn = 2131362095;
        public static int flashButton = 2131362121;
        public static int ft_manual_tut_btn = 2131362349;
        public static int ft_video_tut_btn = 2131362350;
        public static int guideline_inner_bottom = 2131362368;
        public static int guideline_inner_top = 2131362369;
        public static int guideline_left = 2131362370;
        public static int guideline_margin_left = 2131362371;
        public static int guideline_margin_right = 2131362372;
        public static int guideline_margin_top = 2131362373;
        public static int guideline_outer_bottom = 2131362374;
        public static int guideline_outer_top = 2131362375;
        public static int guideline_right = 2131362376;
        public static int imageOverlay = 2131362400;
        public static int layout_renbedex_your_camera_overlay_ux2 = 2131362429;
        public static int manualFirstTimeTutorial = 2131362450;
        public static int renbedexWorkflowFragmentContainer = 2131362484;
        public static int renbedex_balloon = 2131362485;
        public static int renbedex_barcode_rectangle = 2131362486;
        public static int renbedex_barcode_tooltip = 2131362487;
        public static int renbedex_bottombar = 2131362488;
        public static int renbedex_bug = 2131362489;
        public static int renbedex_check_text_ux2 = 2131362490;
        public static int renbedex_detailed_failover_reason_text_ux2 = 2131362491;
        public static int renbedex_ghost_image = 2131362492;
        public static int renbedex_ghost_text = 2131362493;
        public static int renbedex_layout_manualFirstTimeTutorial = 2131362494;
        public static int renbedex_layout_videoFirstTimeTutorial = 2131362495;
        public static int renbedex_manual_first_time_buttons_ux2 = 2131362496;
        public static int renbedex_manual_ft_message_ux2 = 2131362497;
        public static int renbedex_manual_tutorial_message_1 = 2131362498;
        public static int renbedex_manual_tutorial_message_2 = 2131362499;
        public static int renbedex_manual_tutorial_message_3 = 2131362500;
        public static int renbedex_overlay_capture_button = 2131362501;
        public static int renbedex_overlay_gauge = 2131362502;
        public static int renbedex_overlay_help_button = 2131362503;
        public static int renbedex_overlay_mitek_logo = 2131362504;
        public static int renbedex_overlay_test_text = 2131362505;
        public static int renbedex_topbar = 2131362506;
        public static int renbedex_tutorial_image_ux2 = 2131362507;
        public static int renbedex_video_ft_message_1 = 2131362508;
        public static int renbedex_video_ft_message_2 = 2131362509;
        public static int renbedex_video_ft_message_3 = 2131362510;
        public static int renbedex_video_help_buttons_ux2 = 2131362511;
        public static int renbedex_video_help_message_1 = 2131362512;
        public static int renbedex_video_help_message_2 = 2131362513;
        public static int renbedex_video_help_message_3 = 2131362514;
        public static int renbedex_vignette = 2131362515;
        public static int overlay_flash_toggle = 2131362578;
        public static int videoHelpScr = 2131362848;
        public static int video_help_continue_btn_ux2 = 2131362849;
        public static int viewport_border = 2131362860;
        public static int viewport_border_panel_bottom = 2131362861;
        public static int viewport_border_panel_left = 2131362862;
        public static int viewport_border_panel_right = 2131362863;
        public static int viewport_border_panel_top = 2131362864;

        private id() {
        }
    }

    public static final class Array {
        public static int bug_animation_ux2 = 2130903041;
        public static int bug_still = 2130903042;

        private Array() {
        }
    }

    public static final class Layout {
        public static int manual_first_time_tutorial_ids_ux2 = 2131558597;
        public static int manual_first_time_tutorial_non_id_ux2 = 2131558598;
        public static int manual_help_tutorial_ux2 = 2131558599;
        public static int renbedex_activity_misnapworkflow = 2131558614;
        public static int renbedex_barcode_overlay_ux2 = 2131558615;
        public static int renbedex_detailed_failover_reason_ux2 = 2131558616;
        public static int renbedex_detailed_failover_ux2 = 2131558617;
        public static int renbedex_video_first_time_tutorial_ids_ux2 = 2131558619;
        public static int renbedex_video_first_time_tutorial_non_id_ux2 = 2131558620;
        public static int renbedex_video_help_tutorial_ux2 = 2131558621;
        public static int renbedex_your_camera_overlay_ux2 = 2131558622;

        private Layout() {
        }
    }

    public static final class String {
        public static int flash_off_ux2 = 2132017408;
        public static int flash_on_ux2 = 2132017409;
        public static int renbedex_auto_capture_not_supported_ux2 = 2132017677;
        public static int renbedex_bad_orientation_ux2 = 2132017678;
        public static int renbedex_bug_message_ux2 = 2132017679;
        public static int renbedex_busy_background_ux2 = 2132017681;
        public static int renbedex_camera_permission_rationale_ux2 = 2132017682;
        public static int renbedex_camera_permission_title_ux2 = 2132017683;
        public static int renbedex_check_back_text_ux2 = 2132017684;
        public static int renbedex_check_front_text_ux2 = 2132017685;
        public static int renbedex_default_text_ux2 = 2132017686;
        public static int renbedex_detailed_failover_first_btn_string_ux2 = 2132017687;
        public static int renbedex_detailed_failover_second_btn_string_ux2 = 2132017688;
        public static int renbedex_detailed_failover_third_btn_string_ux2 = 2132017689;
        public static int renbedex_detailed_failover_title_ux2 = 2132017690;
        public static int renbedex_dont_show_again_ux2 = 2132017691;
        public static int renbedex_failover_second_btn_string = 2132017692;
        public static int renbedex_failure_reason_busy_background_ux2 = 2132017693;
        public static int renbedex_failure_reason_four_corner_confidence_ux2 = 2132017694;
        public static int renbedex_failure_reason_glare_ux2 = 2132017695;
        public static int renbedex_failure_reason_horizontal_min_fill_ux2 = 2132017696;
        public static int renbedex_failure_reason_low_contrast_ux2 = 2132017697;
        public static int renbedex_failure_reason_max_brightness_ux2 = 2132017698;
        public static int renbedex_failure_reason_min_brightness_ux2 = 2132017699;
        public static int renbedex_failure_reason_min_padding_ux2 = 2132017700;
        public static int renbedex_failure_reason_rotation_angle_ux2 = 2132017701;
        public static int renbedex_failure_reason_sharpness_ux2 = 2132017702;
        public static int renbedex_failure_reason_skew_angle_ux2 = 2132017703;
        public static int renbedex_failure_reason_unknown_ux2 = 2132017704;
        public static int renbedex_failure_reason_wrong_doc_check_back_ux2 = 2132017705;
        public static int renbedex_failure_reason_wrong_doc_check_front_ux2 = 2132017706;
        public static int renbedex_failure_reason_wrong_doc_generic_ux2 = 2132017707;
        public static int renbedex_get_closer_generic_ux2 = 2132017708;
        public static int renbedex_ghost_barcode_tooltip_ux2 = 2132017709;
        public static int renbedex_ghost_image_check_manual_ux2 = 2132017710;
        public static int renbedex_ghost_image_check_ux2 = 2132017711;
        public static int renbedex_ghost_image_document_landscape_manual_ux2 = 2132017712;
        public static int renbedex_ghost_image_document_landscape_ux2 = 2132017713;
        public static int renbedex_ghost_image_document_portrait_manual_ux2 = 2132017714;
        public static int renbedex_ghost_image_document_portrait_ux2 = 2132017715;
        public static int renbedex_ghost_image_drivers_license_manual_ux2 = 2132017716;
        public static int renbedex_ghost_image_drivers_license_ux2 = 2132017717;
        public static int renbedex_ghost_image_id_card_manual_ux2 = 2132017718;
        public static int renbedex_ghost_image_id_card_ux2 = 2132017719;
        public static int renbedex_ghost_image_insurance_card_manual_ux2 = 2132017720;
        public static int renbedex_ghost_image_insurance_card_ux2 = 2132017721;
        public static int renbedex_ghost_image_passport_manual_ux2 = 2132017722;
        public static int renbedex_ghost_image_passport_ux2 = 2132017723;
        public static int renbedex_ghost_image_remittance_manual_ux2 = 2132017724;
        public static int renbedex_ghost_image_remittance_ux2 = 2132017725;
        public static int renbedex_ghost_image_vin_manual_ux2 = 2132017726;
        public static int renbedex_ghost_image_w2_manual_ux2 = 2132017727;
        public static int renbedex_ghost_image_w2_ux2 = 2132017728;
        public static int renbedex_glare_ux2 = 2132017729;
        public static int renbedex_hold_center_generic_ux2 = 2132017730;
        public static int renbedex_hold_steady_ux2 = 2132017731;
        public static int renbedex_less_light_ux2 = 2132017732;
        public static int renbedex_low_contrast_ux2 = 2132017733;
        public static int renbedex_manual_capture_please_wait_ux2 = 2132017734;
        public static int renbedex_manual_ft_second_btn_string_ux2 = 2132017735;
        public static int renbedex_manual_help_first_btn_string_ux2 = 2132017736;
        public static int renbedex_manual_help_message_1_check_ux2 = 2132017737;
        public static int renbedex_manual_help_message_1_document_ux2 = 2132017738;
        public static int renbedex_manual_help_message_1_license_ux2 = 2132017739;
        public static int renbedex_manual_help_message_1_passport_ux2 = 2132017740;
        public static int renbedex_manual_help_message_2_ux2 = 2132017741;
        public static int renbedex_manual_help_message_3_check_ux2 = 2132017742;
        public static int renbedex_manual_help_message_3_document_ux2 = 2132017743;
        public static int renbedex_manual_help_message_3_license_ux2 = 2132017744;
        public static int renbedex_manual_help_message_3_passport_ux2 = 2132017745;
        public static int renbedex_manual_help_second_btn_string_ux2 = 2132017746;
        public static int renbedex_manual_tutorial_message_1_check_ux2 = 2132017747;
        public static int renbedex_manual_tutorial_message_1_document_ux2 = 2132017748;
        public static int renbedex_manual_tutorial_message_1_license_ux2 = 2132017749;
        public static int renbedex_manual_tutorial_message_1_passport_ux2 = 2132017750;
        public static int renbedex_manual_tutorial_message_2_ux2 = 2132017751;
        public static int renbedex_manual_tutorial_message_3_check_ux2 = 2132017752;
        public static int renbedex_manual_tutorial_message_3_document_ux2 = 2132017753;
        public static int renbedex_manual_tutorial_message_3_license_ux2 = 2132017754;
        public static int renbedex_manual_tutorial_message_3_passport_ux2 = 2132017755;
        public static int renbedex_more_light_ux2 = 2132017756;
        public static int renbedex_multi_tap_first_btn_string_ux2 = 2132017757;
        public static int renbedex_multi_tap_second_btn_string_ux2 = 2132017758;
        public static int renbedex_overlay_cancel_ux2 = 2132017759;
        public static int renbedex_overlay_capture_ux2 = 2132017760;
        public static int renbedex_overlay_flash_off_ux2 = 2132017761;
        public static int renbedex_overlay_flash_on_ux2 = 2132017762;
        public static int renbedex_overlay_help_ux2 = 2132017763;
        public static int renbedex_priority_busy_background_ux2 = 2132017764;
        public static int renbedex_priority_glare_ux2 = 2132017765;
        public static int renbedex_priority_low_contrast_ux2 = 2132017766;
        public static int renbedex_priority_wrong_doc_check_back_expected_ux2 = 2132017767;
        public static int renbedex_priority_wrong_doc_check_front_expected_ux2 = 2132017768;
        public static int renbedex_priority_wrong_doc_generic_ux2 = 2132017769;
        public static int renbedex_seamless_failover_ux2 = 2132017770;
        public static int renbedex_too_close_generic_ux2 = 2132017771;
        public static int renbedex_video_ft_message_ux2 = 2132017774;
        public static int renbedex_video_ft_second_btn_string = 2132017775;
        public static int renbedex_video_ft_second_btn_string_ux2 = 2132017776;
        public static int renbedex_video_help_first_btn_string_ux2 = 2132017777;
        public static int renbedex_video_help_message_1_check_ux2 = 2132017778;
        public static int renbedex_video_help_message_1_document_ux2 = 2132017779;
        public static int renbedex_video_help_message_1_license_ux2 = 2132017780;
        public static int renbedex_video_help_message_1_passport_ux2 = 2132017781;
        public static int renbedex_video_help_message_2_ux2 = 2132017782;
        public static int renbedex_video_help_message_3_check_ux2 = 2132017783;
        public static int renbedex_video_help_message_3_document_ux2 = 2132017784;
        public static int renbedex_video_help_message_3_license_ux2 = 2132017785;
        public static int renbedex_video_help_message_3_passport_ux2 = 2132017786;
        public static int renbedex_video_help_second_btn_string_ux2 = 2132017787;
        public static int renbedex_video_session_timeout_first_btn_string_ux2 = 2132017788;
        public static int renbedex_video_session_timeout_second_btn_string_ux2 = 2132017789;
        public static int renbedex_video_tutorial_message_1_check_ux2 = 2132017790;
        public static int renbedex_video_tutorial_message_1_document_ux2 = 2132017791;
        public static int renbedex_video_tutorial_message_1_license_ux2 = 2132017792;
        public static int renbedex_video_tutorial_message_1_passport_ux2 = 2132017793;
        public static int renbedex_video_tutorial_message_2_ux2 = 2132017794;
        public static int renbedex_video_tutorial_message_3_check_ux2 = 2132017795;
        public static int renbedex_video_tutorial_message_3_document_ux2 = 2132017796;
        public static int renbedex_video_tutorial_message_3_license_ux2 = 2132017797;
        public static int renbedex_video_tutorial_message_3_passport_ux2 = 2132017798;
        public static int renbedex_wrong_doc_check_back_expected_ux2 = 2132017799;
        public static int renbedex_wrong_doc_check_front_expected_ux2 = 2132017800;
        public static int renbedex_wrong_doc_generic_ux2 = 2132017801;
        public static int renbedex_wrong_document_check_front_found_ux2 = 2132017802;

        private String() {
        }
    }

    public static final class Style {
        public static int ButtonStyle = 2132082995;
        public static int Button_Orange_Raised_black_ripple = 2132082994;
        public static int RenbeDexProgressDialog = 2132083031;
        public static int RenbeDexWorkflowShadowTheme = 2132083033;
        public static int RenbeDexWorkflowTheme = 2132083034;
        public static int RenbedexGhostTextOverlayTheme = 2132083035;

        private Style() {
        }
    }
}
