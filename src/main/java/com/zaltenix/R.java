package com.zaltenix;

/**
 * Master class for integer, string or drawable resource ID.
 * 主要是用于建立资源和代码的联系
 */
public final class R {


    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int purple_200 = 0x7f0503db;

        public static int purple_500 = 0x7f0503dc;

        public static int purple_700 = 0x7f0503dd;

        public static int teal_200 = 0x7f0503fd;

        public static int teal_700 = 0x7f0503fe;

        public static int white = 0x7f050427;

        /**
         * 文字高亮颜色
         */
        public static int text_high_light = 0x7f0503ff;

        /**
         * 文字弱化颜色
         */
        public static int text_secondary = 0x7f050400;
        /**
         * 背景颜色
         */
        public static int back_main = 0x7f050022;

        public static int ic_launcher_background = 0x7f0500e0;

        /**
         * 黑色
         */
        public static int black = 0x7f050029;

        /**
         * inactive controls color for UCrop icons
         * UCrop库定义颜色
         */
        public static int ucrop_color_inactive_controls_color = 0x7f050416;

        /**
         * 定义UCrop中被激活的图标的颜色，用于背景以外的图标
         */
        public static int ucrop_color_active_controls_color = 0x7f05040a;

        /**
         * The color for widget like image cropping frame, overlay and so on.
         * 定义UCrop中Widget图标的颜色，例如图像裁剪框
         */
        public static int ucrop_color_widget_background = 0x7f05041e;

        /**
         * CC353338
         */
        public static int color_CC353338 = 0x7f050052;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_foreground = 0x7f0700b9;

        /**
         * Logo
         */
        public static int logo = 0x7f0700c9;

        /**
         * 语音输入弹框背景
         */
        public static int ic_voice_input_bg = 0x7f0700c8;

        public static int ic_loading_rotate = 0x7f0700bb;

        public static int num_normal = 0x7f070112;

        public static int num_selected = 0x7f070113;
        public static int num_selector = 0x7f070114;

        /**
         * 创建中弹窗
         */
        public static int bg_creating = 0x7f07007f;

        public static int bg_login = 0x7f070080;

        public static int bg_member = 0x7f070081;

        /**
         * Toast边框
         */
        public static int bg_toast_frame = 0x7f070082;

        /**
         * bg_bubble_dialog
         */
        public static int bg_bubble_dialog = 0x7f07007e;


        /**
         * Toast背景板
         */
        public static int toast_hint_bg = 0x7f070158;

        /**
         * Loading
         */
        public static int ic_bubble_loading = 0x7f0700af;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int bg_diamond = 0x7f0f0000;

        public static int bg_guide = 0x7f0f0001;

        public static int bg_guide_1 = 0x7f0f0002;

        public static int bg_guide_2 = 0x7f0f0003;

        public static int bg_guide_3 = 0x7f0f0004;

        public static int ic_add_label = 0x7f0f0005;

        public static int ic_add_white = 0x7f0f0006;

        public static int ic_agent_details_audio_playing = 0x7f0f0007;

        public static int ic_agent_details_chat = 0x7f0f0008;

        public static int ic_agent_details_like = 0x7f0f0009;

        public static int ic_agent_details_user = 0x7f0f000a;

        public static int ic_agent_label = 0x7f0f000b;

        public static int ic_agent_man = 0x7f0f000c;

        public static int ic_agent_menu = 0x7f0f000d;

        public static int ic_agent_no_sex = 0x7f0f000e;

        public static int ic_agent_woman = 0x7f0f000f;

        public static int ic_ai_polish = 0x7f0f0010;

        public static int ic_anime = 0x7f0f0011;

        public static int ic_arrow_left = 0x7f0f0012;

        public static int ic_arrow_right = 0x7f0f0013;

        public static int ic_avatar_default = 0x7f0f0014;

        public static int ic_award_arrow = 0x7f0f0015;

        public static int ic_award_email = 0x7f0f0016;

        public static int ic_award_free_member = 0x7f0f0017;

        public static int ic_award_loading = 0x7f0f0018;

        public static int ic_award_register = 0x7f0f0019;

        public static int ic_award_step1 = 0x7f0f001a;

        public static int ic_award_step2 = 0x7f0f001b;

        public static int ic_award_step3 = 0x7f0f001c;

        public static int ic_award_success = 0x7f0f001d;

        public static int ic_beauty = 0x7f0f001e;

        public static int ic_camera = 0x7f0f001f;

        public static int ic_character_setting = 0x7f0f0020;

        public static int ic_chat_audio_loading = 0x7f0f0021;

        public static int ic_chat_audio_play = 0x7f0f0022;

        public static int ic_chat_close = 0x7f0f0023;

        public static int ic_chat_empty_send = 0x7f0f0024;

        public static int ic_chat_input_text = 0x7f0f0025;

        public static int ic_chat_input_voice = 0x7f0f0026;

        public static int ic_chat_menu = 0x7f0f0027;

        public static int ic_chat_menu_copy = 0x7f0f0028;

        public static int ic_chat_menu_dislike_false = 0x7f0f0029;

        public static int ic_chat_menu_dislike_true = 0x7f0f002a;

        public static int ic_chat_menu_like_false = 0x7f0f002b;

        public static int ic_chat_menu_like_true = 0x7f0f002c;

        public static int ic_chat_menu_report = 0x7f0f002d;

        public static int ic_chat_menu_share = 0x7f0f002e;

        /**
         * ============= 聊天相关 =================================
         */
        public static int ic_chat_number = 0x7f0f002f;

        public static int ic_chat_retell = 0x7f0f0030;

        /**
         * 聊天中对话满意度选择图标
         */
        public static int ic_chat_satisfaction = 0x7f0f0031;

        public static int ic_chat_send = 0x7f0f0032;

        public static int ic_checked_false = 0x7f0f0033;

        public static int ic_checked_true_choice = 0x7f0f0034;
        public static int ic_checked_true_choice_pink = 0x7f0f0035;

        public static int ic_checked_true_multiple = 0x7f0f0036;

        public static int ic_close_x = 0x7f0f0037;

        public static int ic_connect_empty = 0x7f0f0038;

        public static int ic_connect_indicator_select = 0x7f0f0039;

        public static int ic_createting_check = 0x7f0f003a;

        public static int ic_custom_image_add = 0x7f0f003b;

        /**
         * ============= 我的相关 =================================
         */
        public static int ic_diamond_copy = 0x7f0f003c;

        public static int ic_diamond_lq = 0x7f0f003d;

        public static int ic_diamond_zaltenix = 0x7f0f003e;

        public static int ic_diamond_yq = 0x7f0f003f;

        /**
         * ============= Discover 相关 =================================
         */
        public static int ic_discover_chat_num = 0x7f0f0040;

        public static int ic_discover_relation = 0x7f0f0041;

        /**
         * discover搜索图标
         */
        public static int ic_discover_search = 0x7f0f0042;

        public static int ic_girl = 0x7f0f0043;

        public static int ic_guide_dian_1 = 0x7f0f0044;

        public static int ic_guide_dian_2 = 0x7f0f0045;

        public static int ic_guide_dian_3 = 0x7f0f0046;

        public static int ic_handsome = 0x7f0f0047;

        public static int ic_home_add = 0x7f0f0048;

        public static int ic_home_added = 0x7f0f0049;

        public static int ic_home_audio_loading = 0x7f0f004a;

        /**
         * ============= 主页相关 =================================
         */
        public static int ic_home_chat = 0x7f0f004b;

        public static int ic_home_dislike = 0x7f0f004c;

        public static int ic_home_like = 0x7f0f004d;

        public static int ic_home_pause = 0x7f0f004e;

        public static int ic_home_play = 0x7f0f004f;

        public static int ic_label_delete = 0x7f0f0050;

        public static int ic_launcher = 0x7f0f0051;

        public static int ic_launcher_round = 0x7f0f0052;

        public static int ic_loading = 0x7f0f0053;

        public static int ic_login_apple = 0x7f0f0054;

        public static int ic_login_google = 0x7f0f0055;

        public static int ic_login_phone = 0x7f0f0056;

        public static int ic_login_zaltenix_logo = 0x7f0f0057;

        public static int ic_login_woma = 0x7f0f0058;

        public static int ic_login_woman = 0x7f0f0059;

        public static int ic_login_woman_zh = 0x7f0f005a;

        public static int ic_looks_checked = 0x7f0f005b;

        public static int ic_main_celestial_body = 0x7f0f005c;

        public static int ic_main_celestial_body_unseleced = 0x7f0f005d;

        public static int ic_main_connect = 0x7f0f005e;

        public static int ic_main_connect_unselected = 0x7f0f005f;

        public static int ic_main_create_agent = 0x7f0f0060;

        public static int ic_main_home = 0x7f0f0061;

        public static int ic_main_home_unselected = 0x7f0f0062;

        public static int ic_main_home_upglide = 0x7f0f0063;

        public static int ic_main_me = 0x7f0f0064;
        public static int ic_main_me_unseleced = 0x7f0f0065;

        public static int ic_mate_image_create_ai = 0x7f0f0066;

        public static int ic_me = 0x7f0f0067;

        public static int ic_me_chat_num = 0x7f0f0068;

        public static int ic_me_crown = 0x7f0f0069;

        public static int ic_me_diamond = 0x7f0f006a;

        public static int ic_me_label_open = 0x7f0f006b;

        public static int ic_me_label_relation = 0x7f0f006c;

        public static int ic_me_lick_num = 0x7f0f006d;

        public static int ic_me_member = 0x7f0f006e;

        public static int ic_me_notify = 0x7f0f006f;

        public static int ic_me_setting = 0x7f0f0070;

        public static int ic_me_share = 0x7f0f0071;

        public static int ic_me_use_num = 0x7f0f0072;

        public static int ic_me_vip = 0x7f0f0073;

        public static int ic_member_1 = 0x7f0f0074;

        public static int ic_member_corner_mark = 0x7f0f0075;

        public static int ic_member_vip_right_top = 0x7f0f0076;

        public static int ic_mine_setting_star = 0x7f0f0077;

        public static int ic_more_fill = 0x7f0f0078;

        public static int ic_one_key_create = 0x7f0f0079;

        public static int ic_partner_open = 0x7f0f007a;

        public static int ic_partner_sound = 0x7f0f007b;

        public static int ic_personal_camera = 0x7f0f007c;

        public static int ic_report_delete = 0x7f0f007d;

        public static int ic_setting_hobby_top_image = 0x7f0f007e;

        public static int ic_splash_logo = 0x7f0f007f;

        public static int ic_timbre_logo = 0x7f0f0080;

        public static int ic_tonality = 0x7f0f0081;

        public static int ic_unlock_member = 0x7f0f0082;

        public static int ic_unlock_member_logo = 0x7f0f0083;

        public static int ic_unlock_member_logo_zh = 0x7f0f0084;

        public static int ic_unlock_member_zh = 0x7f0f0085;

        public static int ic_voice_arrow = 0x7f0f0086;

        public static int ic_voice_input_microphone = 0x7f0f0087;

        public static int ic_white_camera = 0x7f0f0088;

        public static int str_me_notify = 0x7f0f0089;
    }

    public static final class id {
        private id() {
        }

        public static int iv_loading = 0x7f090117;

        /**
         * Loading
         */
        public static int loading = 0x7f09012d;

        /**
         * Toast_title
         */
        public static int tv_title = 0x7f090256;
    }

    public static final class layout {
        private layout() {
        }

        public static int layout_bubble_dialog = 0x7f0c002f;

        public static int test = 0x7f0c0084;

        /**
         * Toast
         */
        public static int toast = 0x7f0c0085;
    }

    public static final class string {

        private string() {
        }

        public static int general_view = 0x7f1200f4;
        public static int general_female = 0x7f1200dd;
        public static int general_search = 0x7f1200ec;
        public static int default_web_client_id = 0x7f1200af;

        public static int general_save = 0x7f1200eb;
        public static int general_male = 0x7f1200e5;
        public static int general_non_binary = 0x7f1200e6;
        public static int general_cancel = 0x7f1200d1;
        public static int general_private = 0x7f1200e9;
        public static int general_public = 0x7f1200ea;
        public static int general_interest_handsome_man = 0x7f1200e1;
        public static int general_interest_beauty = 0x7f1200e0;
        public static int general_interest_save = 0x7f1200e2;
        public static int general_confirm = 0x7f1200d2;
        public static int general_create_so_mate = 0x7f1200d3;
        public static int general_not_more = 0x7f1200e7;
        public static int general_latest_version = 0x7f1200e3;
        public static int google_app_id = 0x7f1200f6;
        public static int gcm_defaultSenderId = 0x7f1200cd;

        public static int google_storage_bucket = 0x7f1200f8;

        public static int alert_become_member = 0x7f12001b;

        public static int google_crash_reporting_api_key = 0x7f1200f7;

        public static int google_api_key = 0x7f1200f5;

        public static int general_under_review = 0x7f1200f1;
        public static int alert_update_version_title = 0x7f120032;

        public static int alert_update_now = 0x7f120031;
        public static int alert_update_later = 0x7f120030;
        public static int alert_unlock_member_voice_limit_title = 0x7f12002f;

        public static int alert_unlock_member_voice_limit_message = 0x7f12002e;
        public static int alert_unlock_member_mate_title = 0x7f12002c;

        public static int alert_premium_later = 0x7f120025;
        public static int alert_unlock_member_mate_message = 0x7f12002b;
        public static int project_id = 0x7f120246;

        public static int alert_unlock_member_create_limit_title = 0x7f12002a;

        public static int alert_unlock_member_create_limit_message = 0x7f120029;
        public static int alert_unlock_member_chat_limit_title = 0x7f120028;

        public static int alert_unlock_member = 0x7f120026;

        public static int alert_unlock_member_chat_limit_message = 0x7f120027;

        public static int alert_unlock_member_message = 0x7f12002d;
        public static int alert_confirm_restart = 0x7f12001d;

        public static int alert_delete_alert_confirm = 0x7f120024;
        public static int alert_confirm_to_give_up = 0x7f120020;

        public static int alert_create_mate_over_title = 0x7f120023;

        public static int alert_confirm_restart_restart = 0x7f12001f;
        public static int alert_confirm_restart_message = 0x7f12001e;
        public static int alert_confirm_to_give_up_message = 0x7f120021;

        public static int alert_confirm_give_up_confirm = 0x7f12001c;

        public static int alert_create_mate_over_message = 0x7f120022;
        public static int mine_bound = 0x7f1201d9;

        public static int setting_i_got_it = 0x7f1202c1;
        public static int guide_btn_text = 0x7f1200f9;

        public static int create_toast_generate_persona_voice = 0x7f1200a7;
        public static int create_toast_generate_mate = 0x7f1200a6;

        public static int create_toast_select_character = 0x7f1200aa;

        public static int create_toast_open_tip = 0x7f1200a8;

        public static int general_done = 0x7f1200da;
        public static int create_toast_select_relation = 0x7f1200ac;

        public static int create_toast_select_model = 0x7f1200ab;
        public static int chat_delete_chat_history = 0x7f12004a;

        public static int create_toast_please_upload_pictures = 0x7f1200a9;


        public static int chat_setting_title = 0x7f120059;
        public static int chat_restart = 0x7f120057;

        public static int report_reason = 0x7f12029b;
        public static int chat_no_setting = 0x7f120054;
        public static int chat_not_supported_yet = 0x7f120055;

        public static int chat_clear_context = 0x7f120049;
        public static int chat_press_speak = 0x7f120056;
        public static int chat_audio_convert = 0x7f120048;

        public static int chat_mate_restart_success = 0x7f12004c;
        public static int chat_menu_satisfaction = 0x7f120051;
        public static int chat_menu_share = 0x7f120052;

        public static int chat_menu_repeat = 0x7f120050;
        public static int chat_menu_dislike = 0x7f12004e;
        public static int chat_menu_copy = 0x7f12004d;
        public static int chat_menu_like = 0x7f12004f;
        public static int chat_input_hint = 0x7f12004b;

        public static int chat_voice_input_slide_cancel = 0x7f12005b;
        public static int chat_no_answer = 0x7f120053;

        public static int general_bind_success = 0x7f1200d0;

        public static int login_create_account = 0x7f120111;
        public static int login_success = 0x7f12011f;

        public static int update_mate_settings = 0x7f1202f0;
        public static int create_mate_settings = 0x7f120095;
        public static int login_so_mate_title = 0x7f12011e;
        public static int general_creating = 0x7f1200d4;

        public static int login_phone = 0x7f12011d;
        public static int login_or = 0x7f12011c;

        public static int login_need_continue = 0x7f12011b;
        public static int login_hobby_message = 0x7f120115;
        public static int login_input_phone = 0x7f120118;

        public static int home_swipe = 0x7f1200fe;

        public static int list_my_create = 0x7f120107;
        public static int list_create_list_empty = 0x7f120105;

        public static int mate_about_it = 0x7f12016e;
        public static int mate_chat_num = 0x7f120175;

        public static int mate_edit = 0x7f120179;

        public static int login_tips_privacy = 0x7f120121;

        public static int login_hobby_title = 0x7f120117;

        public static int mate_perceive_gender = 0x7f120180;

        public static int login_tips_terms = 0x7f120122;

        public static int login_google = 0x7f120113;

        public static int login_guest = 0x7f120114;

        public static int create_regenerate = 0x7f12009e;

        public static int create_mate_open_false = 0x7f120094;
        public static int login_get_verification_code = 0x7f120112;

        public static int login_hobby_open = 0x7f120116;
        public static int general_back = 0x7f1200cf;
        public static int login_bind = 0x7f12010e;

        public static int create_ai_generation = 0x7f120075;

        public static int login_bind_later = 0x7f12010f;

        public static int login_bind_phone = 0x7f120110;
        public static int list_my_follow = 0x7f120108;

        public static int login_alert_title = 0x7f12010c;

        public static int login_apple = 0x7f12010d;
        public static int mate_permission_setting = 0x7f12018a;

        public static int mate_perceive_named = 0x7f120182;

        public static int login_title = 0x7f120123;
        public static int login_alert_confirm = 0x7f120109;

        public static int mate_design_tip = 0x7f120177;

        public static int list_follow_list_empty = 0x7f120106;

        public static int login_welcome_so_mate = 0x7f120124;

        public static int login_input_verification_code = 0x7f120119;

        public static int create_publicly = 0x7f12009c;

        public static int create_mine_edit_agent = 0x7f120099;
        public static int create_mate_sound = 0x7f120096;

        public static int create_mate_current_voice_hint = 0x7f12008e;


        public static int create_mate_character_setting = 0x7f12008d;

        public static int create_mate_agent_label = 0x7f12008c;
        public static int create_one_bond_generation = 0x7f12009a;


        public static int general_downloading = 0x7f1200db;

        public static int create_female_voice = 0x7f120082;
        public static int create_mate_image_generate_dialog_title = 0x7f120090;

        public static int create_confirm = 0x7f12007e;

        /**
         * 语音生成页面-男声
         */
        public static int create_male_voice = 0x7f12008b;

        public static int mate_prologue = 0x7f12018b;

        public static int create_image_description_hint = 0x7f120087;
        public static int report_desc = 0x7f120296;

        public static int create_mate_voice_title = 0x7f120098;
        public static int create_mate_image_gen = 0x7f12008f;

        public static int create_mate_open = 0x7f120093;

        public static int mate_perceive_named_hint = 0x7f120183;
        public static int mine_member = 0x7f1201e3;

        public static int mine_crown = 0x7f1201de;

        public static int mate_nickname = 0x7f12017d;
        public static int mate_relationship = 0x7f12018d;


        public static int mate_setting_of_this_mate = 0x7f12018e;

        public static int mate_global_setting = 0x7f12017c;
        public static int create_gender = 0x7f120084;


        public static int mate_brief = 0x7f120172;
        public static int mate_character = 0x7f120174;


        public static int create_ai_auto_generation = 0x7f120072;

        public static int create_create_success = 0x7f12007f;

        public static int mate_nickname_hint = 0x7f12017e;

        public static int member_premium_rights_3 = 0x7f1201b5;
        public static int create_selective_generation_model = 0x7f1200a1;

        public static int create_mate_update_success = 0x7f120097;

        public static int create_selective_model = 0x7f1200a3;

        public static int create_information_identification = 0x7f12008a;

        public static int create_album_upload_hint = 0x7f120078;

        public static int create_button_create = 0x7f12007a;

        public static int mine_not_bound = 0x7f1201e6;
        public static int general_loading = 0x7f1200e4;

        public static int mate_brief_hint = 0x7f120173;


        public static int create_selective_sex = 0x7f1200a4;

        public static int create_selective_generation_model_hint = 0x7f1200a2;


        public static int create_full_screen_preview = 0x7f120083;

        public static int create_mate_label = 0x7f120091;


        public static int create_mate_label_message = 0x7f120092;


        public static int member_premium_unlocked_title = 0x7f1201bb;
        public static int mine_subscribe = 0x7f1201ed;

        public static int member_valid_until = 0x7f1201c5;
        public static int create_image_description = 0x7f120086;
        public static int mate_classify = 0x7f120176;

        public static int member_discount = 0x7f1201a9;
        public static int create_add_label_classify = 0x7f120071;

        public static int member_unlock_title = 0x7f1201c4;
        public static int mate_perceive_who = 0x7f120184;

        public static int create_go_edit = 0x7f120085;

        public static int mate_prologue_hint = 0x7f12018c;


        public static int member_me_vip_indate = 0x7f1201ab;
        public static int mine_diamond = 0x7f1201df;
        public static int mate_perceive_who_hint = 0x7f120186;


        public static int mate_additional_setting = 0x7f12016f;

        public static int create_description_and_model = 0x7f120081;

        public static int create_crop_avatar = 0x7f120080;

        public static int member_ordinary_member = 0x7f1201b1;


        public static int member_subscribe_subscribed = 0x7f1201c0;

        public static int member_subscribe_success = 0x7f1201c1;
        public static int member_verify_order = 0x7f1201c6;
        public static int member_subscribe_failed = 0x7f1201be;

        public static int mate_additional_setting_hint = 0x7f120170;

        public static int member_unable_to_load_item = 0x7f1201c3;

        public static int member_try_again_later = 0x7f1201c2;

        public static int member_subscribe_now = 0x7f1201bf;


        public static int member_monthly = 0x7f1201ae;

        public static int member_senior_member = 0x7f1201bd;

        public static int member_yearly = 0x7f1201c7;

        public static int create_character_hint = 0x7f12007d;

        public static int create_relationship_hint = 0x7f1200a0;

        public static int member_premium_rights_8 = 0x7f1201ba;

        public static int member_me_check_member = 0x7f1201aa;
        public static int member_me_vip_tip = 0x7f1201ad;
        public static int member_me_vip_subscribe_now = 0x7f1201ac;
        public static int member_premium_rights_7 = 0x7f1201b9;

        public static int member_premium_rights_6 = 0x7f1201b8;
        public static int member_my_cards = 0x7f1201af;

        public static int member_privacy_1 = 0x7f1201bc;
        public static int member_premium_rights_5 = 0x7f1201b7;
        public static int mate_global_design_tip = 0x7f12017b;

        public static int member_premium_rights_4 = 0x7f1201b6;
        public static int member_premium_rights_2 = 0x7f1201b4;
        public static int member_premium_rights_1 = 0x7f1201b3;

        public static int mine_terms = 0x7f1201ee;

        public static int mine_personal_desc = 0x7f1201e9;


        public static int mine_permission_setting_public_tip = 0x7f1201e8;

        public static int report_mate_report = 0x7f120299;

        public static int report_photo = 0x7f12029a;

        public static int report_dict_hint = 0x7f120297;

        public static int setting_use_regulations = 0x7f1202d9;
        public static int report_hint = 0x7f120298;

        public static int setting_problem_feedback = 0x7f1202d4;
        public static int report_submit = 0x7f12029c;

        public static int mate_details_sub_title = 0x7f120178;

        public static int setting_personal_nickname_hint = 0x7f1202d0;

        public static int chat_restarting = 0x7f120058;
        public static int chat_voice_input_cancel_send = 0x7f12005a;

        public static int create_ai_generate = 0x7f120073;
        public static int create_ai_generate_image = 0x7f120074;
        public static int create_ai_one_bond_generation = 0x7f120076;
        public static int create_album_upload = 0x7f120077;
        public static int create_back_full_screen_preview = 0x7f120079;
        public static int create_change_image = 0x7f12007b;
        public static int create_character = 0x7f12007c;
        public static int create_image_preview = 0x7f120088;
        public static int create_image_reference_map = 0x7f120089;
        public static int create_polish = 0x7f12009b;
        public static int create_re_upload = 0x7f12009d;
        public static int create_relationship = 0x7f12009f;
        public static int create_timbre_all_sex = 0x7f1200a5;

        public static int general_app_name = 0x7f1200ce;
        public static int general_delete = 0x7f1200d5;
        public static int general_delete_alert = 0x7f1200d6;
        public static int general_delete_alert_message = 0x7f1200d7;
        public static int general_delete_fail = 0x7f1200d8;
        public static int general_delete_success = 0x7f1200d9;
        public static int general_exit_app = 0x7f1200dc;
        public static int general_give_up_fail = 0x7f1200de;
        public static int general_give_up_success = 0x7f1200df;
        public static int general_other = 0x7f1200e8;
        public static int general_tabbar_connect = 0x7f1200ed;
        public static int general_tabbar_discover = 0x7f1200ee;
        public static int general_tabbar_home = 0x7f1200ef;
        public static int general_tabbar_mine = 0x7f1200f0;
        public static int general_update_success = 0x7f1200f2;
        public static int general_uploading = 0x7f1200f3;

        public static int guide_message_1 = 0x7f1200fa;
        public static int guide_message_2 = 0x7f1200fb;
        public static int guide_message_3 = 0x7f1200fc;

        public static int list_chat_list_empty = 0x7f120103;
        public static int list_chat_recently = 0x7f120104;

        public static int login_alert_content_message = 0x7f12010a;
        public static int login_alert_content_title = 0x7f12010b;
        public static int login_interest_anime = 0x7f12011a;
        public static int login_tips_agree_and_login = 0x7f120120;

        public static int mate_agent_label_add = 0x7f120171;
        public static int mate_gloabl_setting_alert_message = 0x7f12017a;
        public static int mate_partner_prologue = 0x7f12017f;
        public static int mate_perceive_gender_hint = 0x7f120181;
        public static int mate_perceive_who_desc_hint = 0x7f120185;
        public static int mate_permission_open_title = 0x7f120187;
        public static int mate_permission_private_message = 0x7f120188;
        public static int mate_permission_private_title = 0x7f120189;
        public static int mate_show_less = 0x7f12018f;
        public static int mate_show_more = 0x7f120190;
        public static int mate_use_global_setting = 0x7f120191;

        public static int member_channel_subscription = 0x7f1201a8;
        public static int member_only_rights = 0x7f1201b0;
        public static int member_premium_interests = 0x7f1201b2;

        public static int mine_agent = 0x7f1201c8;
        public static int mine_and = 0x7f1201c9;
        public static int mine_apple_account = 0x7f1201ca;
        public static int mine_attention = 0x7f1201cb;
        public static int mine_award_accumulated_free_days = 0x7f1201cc;
        public static int mine_award_copy_award_link = 0x7f1201cd;
        public static int mine_award_free_member = 0x7f1201ce;
        public static int mine_award_help_him = 0x7f1201cf;
        public static int mine_award_invitation_code_hint = 0x7f1201d0;
        public static int mine_award_invite_flow = 0x7f1201d1;
        public static int mine_award_invite_num = 0x7f1201d2;
        public static int mine_award_invite_success = 0x7f1201d3;
        public static int mine_award_me_invitation_code = 0x7f1201d4;
        public static int mine_award_register = 0x7f1201d5;
        public static int mine_award_step_1 = 0x7f1201d6;
        public static int mine_award_step_2 = 0x7f1201d7;
        public static int mine_award_step_3 = 0x7f1201d8;
        public static int mine_brief = 0x7f1201da;
        public static int mine_brief_hint = 0x7f1201db;
        public static int mine_chat = 0x7f1201dc;
        public static int mine_create = 0x7f1201dd;
        public static int mine_google_account = 0x7f1201e0;
        public static int mine_invite_rewards = 0x7f1201e1;
        public static int mine_me_abandon_mate = 0x7f1201e2;
        public static int mine_my_setup = 0x7f1201e4;
        public static int mine_name = 0x7f1201e5;
        public static int mine_notify = 0x7f1201e7;
        public static int mine_personal_homepage = 0x7f1201ea;
        public static int mine_sex = 0x7f1201eb;
        public static int mine_sex_hint = 0x7f1201ec;

        public static int net_connect_error = 0x7f12022e;
        public static int net_connect_timeout_error = 0x7f12022f;
        public static int net_dialog_msg = 0x7f120230;
        public static int net_download_error = 0x7f120231;
        public static int net_error = 0x7f120232;
        public static int net_host_error = 0x7f120233;
        public static int net_no_cache_error = 0x7f120234;
        public static int net_null_error = 0x7f120235;
        public static int net_other_error = 0x7f120236;
        public static int net_parse_error = 0x7f120237;
        public static int net_request_error = 0x7f120238;
        public static int net_server_error = 0x7f120239;
        public static int net_url_error = 0x7f12023a;
        public static int no_error_message = 0x7f12023b;

        public static int report_cancel_tip_next = 0x7f120295;
        public static int report_success = 0x7f12029d;
        public static int report_success_back = 0x7f12029e;
        public static int report_success_message = 0x7f12029f;
        public static int request_failure = 0x7f1202a0;

        public static int setting_alert_logout_message = 0x7f1202a6;
        public static int setting_brief_message = 0x7f1202a7;
        public static int setting_cancel_bind = 0x7f1202a8;
        public static int setting_cancel_google_bind_message = 0x7f1202a9;
        public static int setting_cancel_phone_bind_message = 0x7f1202aa;
        public static int setting_cancel_tip_1_message = 0x7f1202ab;
        public static int setting_cancel_tip_1_title = 0x7f1202ac;
        public static int setting_cancel_tip_2_message = 0x7f1202ad;
        public static int setting_cancel_tip_2_title = 0x7f1202ae;
        public static int setting_cancel_tip_3_message = 0x7f1202af;
        public static int setting_cancel_tip_3_title = 0x7f1202b0;
        public static int setting_cancel_tip_4_message = 0x7f1202b1;
        public static int setting_cancel_tip_4_title = 0x7f1202b2;
        public static int setting_cancel_tip_alert_confirm = 0x7f1202b3;
        public static int setting_cancel_tip_alert_message = 0x7f1202b4;
        public static int setting_cancel_tip_alert_title = 0x7f1202b5;
        public static int setting_cancel_tip_back = 0x7f1202b6;
        public static int setting_cancel_tip_click = 0x7f1202b7;
        public static int setting_cancel_tip_confirm_cancel = 0x7f1202b8;
        public static int setting_cancel_tip_content2 = 0x7f1202b9;
        public static int setting_delete_account = 0x7f1202ba;
        public static int setting_delete_account_content = 0x7f1202bb;
        public static int setting_delete_account_reason_hint = 0x7f1202bc;
        public static int setting_delete_account_reason_message = 0x7f1202bd;
        public static int setting_delete_account_reason_title = 0x7f1202be;
        public static int setting_delete_account_tip = 0x7f1202bf;
        public static int setting_give_a_like = 0x7f1202c0;
        public static int setting_interest_cartoon_boy = 0x7f1202c2;
        public static int setting_interest_cartoon_girl = 0x7f1202c3;
        public static int setting_interest_message = 0x7f1202c4;
        public static int setting_interest_title = 0x7f1202c5;
        public static int setting_logout = 0x7f1202c6;
        public static int setting_mate_autoplay = 0x7f1202c7;
        public static int setting_mate_initiative = 0x7f1202c8;
        public static int setting_mine_my_mood = 0x7f1202c9;
        public static int setting_mine_my_mood_setting = 0x7f1202ca;
        public static int setting_mine_my_mood_tip = 0x7f1202cb;
        public static int setting_personal_brief_hint = 0x7f1202cc;
        public static int setting_personal_detainment_continue = 0x7f1202cd;
        public static int setting_personal_detainment_message = 0x7f1202ce;
        public static int setting_personal_detainment_title = 0x7f1202cf;
        public static int setting_personal_setting_tip = 0x7f1202d1;
        public static int setting_phone_account = 0x7f1202d2;
        public static int setting_privacy_policy = 0x7f1202d3;
        public static int setting_setting = 0x7f1202d5;
        public static int setting_sex_message = 0x7f1202d6;
        public static int setting_unable_to_cancel_message = 0x7f1202d7;
        public static int setting_unbind_success = 0x7f1202d8;
        public static int setting_version = 0x7f1202da;
    }

    public static final class raw {
        private raw() {
        }

        /**
         * 会话动画
         */
        public static int audio_anim = 0x7f110000;

        /**
         * 聊天对话音爬
         */
        public static int chat_audio_playing = 0x7f110001;
        /**
         * ai创建加载动画
         */
        public static int chat_loading = 0x7f110002;

        /**
         * 创建页面动画
         */
        public static int creating = 0x7f110005;
    }

    public static final class font {
        private font() {
        }

        public static int alibaba_pu_hui_ti_3_55_regular = 0x7f080000;
        public static int alibaba_pu_hui_ti_3_75_semibold = 0x7f080001;
        public static int alibaba_sans_tc_55 = 0x7f080002;
        public static int alibaba_sans_tc_75 = 0x7f080003;
        public static int noto_sans_jp_regular = 0x7f080004;
        public static int noto_sans_jp_semibold = 0x7f080005;
        public static int quicksand_bold = 0x7f080006;
        public static int quicksand_medium = 0x7f080007;
    }

    public static final class style {
        private style() {
        }


        /**
         * 气泡弹框
         */
        public static int BubbleDialog = 0x7f130121;
        public static int SplashTheme = 0x7f1301ad;
        public static int Theme_ZalteNix_Android = 0x7f13028e;

        public static int ActivityEntryAnimation = 0x7f130000;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f150002;

        public static int data_extraction_rules = 0x7f150004;

        public static int network_security_config = 0x7f150006;
    }

    public static final class anim {
        private anim() {
        }

        public static int fade_in = 0x7f010030;

        public static int fade_out = 0x7f010031;

        public static int slide_in = 0x7f010053;

        public static int slide_out = 0x7f010054;
    }
}
