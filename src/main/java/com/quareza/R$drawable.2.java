/*
 * Holds a flat table of named integer identifiers, one public static final int per name, with no
 * methods, no instance state and no behavior. Other code reads these constants by name and passes
 * the int values on, so their whole contract is the name-to-value mapping. The names run in
 * alphabetical order, and every value is exactly one more than the value on the line before it.
 * The table runs from icon_right_arrow at 0x7f0804d9 to ksad_refresh_white_015 at 0x7f08065e,
 * which is 390 constants. Because each initializer is a literal, every constant is a compile-time
 * constant, and the compiler copies its value into any class that reads it.
 */
package com.quareza;

/**
 * A final class that only groups constants, so it cannot be subclassed. Nothing in it needs an
 * instance, and it keeps no mutable state, so reading it from any thread needs no ordering. Since
 * the fields are compile-time constants, a class compiled against this table keeps the old number
 * after a value here changes, until that class is compiled again. Any edit to a value therefore
 * has to be matched by rebuilding every class that uses it, or the two sides will disagree about
 * which number a name stands for.
 */
public final class R$drawable {

    /**
     * The first value is 0x7f0804d9, and each later line adds exactly one: the last line holds
     * 0x7f08065e, and 0x7f08065e minus 0x7f0804d9 is 0x185, or 389, which matches the 389 steps
     * from here to there. No value repeats, so any value maps back to one name. All of them are
     * below 0x7fffffff, so every one is positive as a signed Java int. They can also serve as case
     * labels in a switch, because they are compile-time constants.
     */
    public static final int icon_right_arrow = 0x7f0804d9;
    public static final int icon_right_blue = 0x7f0804da;
    public static final int icon_right_gray = 0x7f0804db;
    /**
     * Names are kept in plain character order, not by meaning, and the values follow that same
     * order. A new name would therefore belong at its alphabetical place, and every value after
     * that place would have to move up by one. Every class that reads those later constants would
     * then need to be compiled again.
     */
    public static final int icon_san_qr_code = 0x7f0804dc;
    public static final int icon_scan_divider = 0x7f0804dd;
    public static final int icon_scan_info = 0x7f0804de;
    public static final int icon_search = 0x7f0804df;
    public static final int icon_seekbar_record = 0x7f0804e0;
    public static final int icon_seekbar_volume = 0x7f0804e1;
    public static final int icon_select = 0x7f0804e2;
    public static final int icon_set_tip = 0x7f0804e3;
    public static final int icon_setting_edit_menu = 0x7f0804e4;
    public static final int icon_share = 0x7f0804e5;
    public static final int icon_share_success = 0x7f0804e6;
    public static final int icon_sina_email = 0x7f0804e7;
    public static final int icon_social_tools = 0x7f0804e8;
    public static final int icon_social_tools_p = 0x7f0804e9;
    public static final int icon_sound_wave = 0x7f0804ea;
    public static final int icon_speak = 0x7f0804eb;
    /**
     * icon_switch_off and icon_switch_on sit side by side only because "off" sorts before "on", so
     * on is off plus one (0x7f0804ec + 1 = 0x7f0804ed). This holds only while nothing is inserted
     * between them, so code should not rely on the difference between two names unless this table
     * guarantees it.
     */
    public static final int icon_switch_off = 0x7f0804ec;
    public static final int icon_switch_on = 0x7f0804ed;
    public static final int icon_switch_tip = 0x7f0804ee;
    public static final int icon_sys_right_arrow = 0x7f0804ef;
    public static final int icon_thumb = 0x7f0804f0;
    public static final int icon_time_period = 0x7f0804f1;
    /**
     * The four icon_title_ constants (blue, green, orange, red) have the consecutive values
     * 0x7f0804f2 to 0x7f0804f5, in the alphabetical order of their color words. Their position in
     * the table says nothing about how they relate in meaning.
     */
    public static final int icon_title_blue = 0x7f0804f2;
    public static final int icon_title_green = 0x7f0804f3;
    public static final int icon_title_orange = 0x7f0804f4;
    public static final int icon_title_red = 0x7f0804f5;
    public static final int icon_unselect = 0x7f0804f6;
    public static final int icon_vas_guide1 = 0x7f0804f7;
    public static final int icon_vas_guide2 = 0x7f0804f8;
    public static final int icon_warning = 0x7f0804f9;
    public static final int icon_wifi = 0x7f0804fa;
    public static final int icon_yahoo_email = 0x7f0804fb;
    /**
     * The img_ names begin right after icon_yahoo_email (0x7f0804fb), so img_account is
     * 0x7f0804fc. Grouping by prefix comes only from sorting, and there is no gap or marker
     * between groups.
     */
    public static final int img_account = 0x7f0804fc;
    public static final int img_add = 0x7f0804fd;
    /**
     * The numeric suffix orders img_alarm1 before img_alarm2 (0x7f0804fe, then 0x7f0804ff). The
     * next value, 0x7f080500, carries into a new hex digit, but as an int it is simply the next
     * number.
     */
    public static final int img_alarm1 = 0x7f0804fe;
    public static final int img_alarm2 = 0x7f0804ff;
    public static final int img_alarm_close_voice = 0x7f080500;
    public static final int img_alarm_close_voice_p = 0x7f080501;
    /**
     * A name ending in _p follows its plain partner whenever no other name sorts between them, as
     * img_close 0x7f080502 and img_close_p 0x7f080503 do here. This is a result of sorting, not a
     * rule that the table keeps: keyboard and keyboard_p further down are two apart.
     */
    public static final int img_close = 0x7f080502;
    public static final int img_close_p = 0x7f080503;
    public static final int img_del_feedbackimg = 0x7f080504;
    public static final int img_deployment = 0x7f080505;
    public static final int img_deployment_p = 0x7f080506;
    public static final int img_device = 0x7f080507;
    public static final int img_df_ae_position = 0x7f080508;
    public static final int img_df_ae_position_p = 0x7f080509;
    public static final int img_disarm = 0x7f08050a;
    public static final int img_disarm_p = 0x7f08050b;
    public static final int img_drop_down = 0x7f08050c;
    public static final int img_feedback = 0x7f08050d;
    public static final int img_ftp = 0x7f08050e;
    public static final int img_help = 0x7f08050f;
    public static final int img_preset_location_add = 0x7f080510;
    public static final int img_pull = 0x7f080511;
    public static final int img_steering_wheel = 0x7f080512;
    /**
     * After img_steering_wheel the order moves through the in- prefixes: increase_sound, then
     * indicator_, info_, init_ and intelligent_. This follows plain character comparison, because
     * "inc" < "ind" < "inf" < "ini" < "int".
     */
    public static final int increase_sound = 0x7f080513;
    public static final int indicator_arrow = 0x7f080514;
    public static final int indicator_bg_bottom = 0x7f080515;
    public static final int indicator_bg_top = 0x7f080516;
    public static final int info_unregisted_iv = 0x7f080517;
    public static final int init_pwd = 0x7f080518;
    public static final int init_pwd_small = 0x7f080519;
    public static final int intelligent_online_add = 0x7f08051a;
    public static final int intelligent_online_add_p = 0x7f08051b;
    /**
     * The iot_ group covers 38 consecutive values, from iot_alarm_close at 0x7f08051c to
     * iot_talking_anim at 0x7f080541 (0x541 − 0x51c = 37 steps). Names inside the group still sort
     * letter by letter. For example, iot_control_diseable comes after iot_control_bottom_disable
     * because "d" follows "b".
     */
    public static final int iot_alarm_close = 0x7f08051c;
    public static final int iot_alarming_anim = 0x7f08051d;
    public static final int iot_album_on = 0x7f08051e;
    public static final int iot_alert_close = 0x7f08051f;
    public static final int iot_alert_open = 0x7f080520;
    public static final int iot_close = 0x7f080521;
    public static final int iot_cloud = 0x7f080522;
    public static final int iot_control = 0x7f080523;
    public static final int iot_control_bottom = 0x7f080524;
    public static final int iot_control_bottom_disable = 0x7f080525;
    public static final int iot_control_diseable = 0x7f080526;
    /**
     * The iot_control_pressed_ names (add, bottom, left, reduce, right, top) come before the
     * iot_control_unpressed_ names, because "p" sorts before "u". Each _disable variant lands
     * right after its base name, such as 0x7f08052d for the add name and 0x7f08052e for its
     * _disable variant.
     */
    public static final int iot_control_pressed_add = 0x7f080527;
    public static final int iot_control_pressed_bottom = 0x7f080528;
    public static final int iot_control_pressed_left = 0x7f080529;
    public static final int iot_control_pressed_reduce = 0x7f08052a;
    public static final int iot_control_pressed_right = 0x7f08052b;
    public static final int iot_control_pressed_top = 0x7f08052c;
    public static final int iot_control_unpressed_add = 0x7f08052d;
    public static final int iot_control_unpressed_add_disable = 0x7f08052e;
    public static final int iot_control_unpressed_reduce = 0x7f08052f;
    public static final int iot_control_unpressed_reduce_disable = 0x7f080530;
    public static final int iot_drag_guide = 0x7f080531;
    public static final int iot_drive_light_close = 0x7f080532;
    public static final int iot_drive_light_open = 0x7f080533;
    public static final int iot_drive_light_unclickable = 0x7f080534;
    public static final int iot_garagelight_close = 0x7f080535;
    public static final int iot_garagelight_open = 0x7f080536;
    public static final int iot_garagelight_unclickable = 0x7f080537;
    public static final int iot_loading_anim = 0x7f080538;
    public static final int iot_prepoint_add = 0x7f080539;
    public static final int iot_prepoint_cancel = 0x7f08053a;
    public static final int iot_progress_dots = 0x7f08053b;
    public static final int iot_progress_down = 0x7f08053c;
    public static final int iot_progress_icon = 0x7f08053d;
    public static final int iot_progress_up = 0x7f08053e;
    public static final int iot_scale_video = 0x7f08053f;
    public static final int iot_smartdefence_set = 0x7f080540;
    public static final int iot_talking_anim = 0x7f080541;
    public static final int item_ap = 0x7f080542;
    public static final int item_ap_link = 0x7f080543;
    public static final int item_ap_unlick = 0x7f080544;
    public static final int item_arm = 0x7f080545;
    public static final int item_call = 0x7f080546;
    public static final int item_disarm = 0x7f080547;
    public static final int item_editor = 0x7f080548;
    public static final int item_editor_p = 0x7f080549;
    public static final int item_home_center = 0x7f08054a;
    public static final int item_home_center_p = 0x7f08054b;
    public static final int item_no_search = 0x7f08054c;
    public static final int item_out_center = 0x7f08054d;
    public static final int item_out_center_p = 0x7f08054e;
    public static final int item_play = 0x7f08054f;
    public static final int item_playback_shadow_bg = 0x7f080550;
    public static final int item_sleep_center = 0x7f080551;
    public static final int item_sleep_center_p = 0x7f080552;
    public static final int item_state_background = 0x7f080553;
    public static final int item_top_background = 0x7f080554;
    /**
     * The item_video_loading00 to item_video_loading24 names form a run of 25 consecutive values,
     * 0x7f080555 to 0x7f08056d. Because the suffixes are padded to two digits, the alphabetical
     * order matches the numeric order, so loading00 + n equals loading{n} for n from 0 to 24. For
     * example, 0x7f080555 + 7 = 0x7f08055c, which is the value of item_video_loading07. Adding 25
     * or more passes the run and gives iv_ap (0x7f08056e) or later constants, so any such
     * arithmetic needs the index kept within 0 to 24.
     */
    public static final int item_video_loading00 = 0x7f080555;
    public static final int item_video_loading01 = 0x7f080556;
    public static final int item_video_loading02 = 0x7f080557;
    public static final int item_video_loading03 = 0x7f080558;
    public static final int item_video_loading04 = 0x7f080559;
    public static final int item_video_loading05 = 0x7f08055a;
    public static final int item_video_loading06 = 0x7f08055b;
    public static final int item_video_loading07 = 0x7f08055c;
    public static final int item_video_loading08 = 0x7f08055d;
    public static final int item_video_loading09 = 0x7f08055e;
    public static final int item_video_loading10 = 0x7f08055f;
    public static final int item_video_loading11 = 0x7f080560;
    public static final int item_video_loading12 = 0x7f080561;
    public static final int item_video_loading13 = 0x7f080562;
    public static final int item_video_loading14 = 0x7f080563;
    public static final int item_video_loading15 = 0x7f080564;
    public static final int item_video_loading16 = 0x7f080565;
    public static final int item_video_loading17 = 0x7f080566;
    public static final int item_video_loading18 = 0x7f080567;
    public static final int item_video_loading19 = 0x7f080568;
    public static final int item_video_loading20 = 0x7f080569;
    public static final int item_video_loading21 = 0x7f08056a;
    public static final int item_video_loading22 = 0x7f08056b;
    public static final int item_video_loading23 = 0x7f08056c;
    public static final int item_video_loading24 = 0x7f08056d;
    /**
     * The iv_ names follow the last loading value directly, starting at 0x7f08056e. No value is
     * held back after a numbered run, so the end of one group is always one less than the start of
     * the next.
     */
    public static final int iv_ap = 0x7f08056e;
    public static final int iv_back_blackbg_normal = 0x7f08056f;
    public static final int iv_back_blackbg_press = 0x7f080570;
    public static final int iv_half_screen = 0x7f080571;
    public static final int iv_smart_link = 0x7f080572;
    public static final int iv_vercode = 0x7f080573;
    public static final int iv_wire = 0x7f080574;
    /**
     * This group of eight constants, from 0x7f080575 to 0x7f08057c, ends where key begins. Its
     * names sort by their text after the common prefix, so the action icons come before the
     * notification and richpush entries.
     */
    public static final int jpush_ic_action_cancle = 0x7f080575;
    public static final int jpush_ic_action_close = 0x7f080576;
    public static final int jpush_ic_action_close2 = 0x7f080577;
    public static final int jpush_ic_richpush_actionbar_back = 0x7f080578;
    public static final int jpush_ic_richpush_actionbar_divider = 0x7f080579;
    public static final int jpush_notification_icon = 0x7f08057a;
    public static final int jpush_richpush_btn_selector = 0x7f08057b;
    public static final int jpush_richpush_progressbar = 0x7f08057c;
    /**
     * key and key_press are adjacent (0x7f08057d, 0x7f08057e), because no other name sorts between
     * "key" and "key_press".
     */
    public static final int key = 0x7f08057d;
    public static final int key_press = 0x7f08057e;
    /**
     * keyboard is 0x7f08057f, but keyboard_p is 0x7f080581, not keyboard + 1.
     * keyboard_num_column_bg sorts between them because "n" comes before "p". This shows why a _p
     * value cannot be worked out from its base name.
     */
    public static final int keyboard = 0x7f08057f;
    public static final int keyboard_num_column_bg = 0x7f080580;
    public static final int keyboard_p = 0x7f080581;
    /**
     * From here to the end of the class every name shares one prefix, giving 221 consecutive
     * values from 0x7f080582 to 0x7f08065e. The remaining names still sort letter by letter after
     * the prefix, including the ones with repeated segments or double underscores. The names are
     * kept as they are, because other code refers to them by exact spelling.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f080582;
    public static final int ksad_ad_dislike_gray = 0x7f080583;
    public static final int ksad_ad_dislike_white = 0x7f080584;
    public static final int ksad_app_score_gray = 0x7f080585;
    public static final int ksad_app_score_half = 0x7f080586;
    public static final int ksad_app_score_yellow = 0x7f080587;
    public static final int ksad_arrow_left = 0x7f080588;
    public static final int ksad_author_icon_bg = 0x7f080589;
    public static final int ksad_compliance_view_bg = 0x7f08058a;
    public static final int ksad_content_logo_bg = 0x7f08058b;
    public static final int ksad_default_app_icon = 0x7f08058c;
    public static final int ksad_download_progress_mask_bg = 0x7f08058d;
    public static final int ksad_draw_bottom_bg = 0x7f08058e;
    public static final int ksad_draw_card_close = 0x7f08058f;
    public static final int ksad_draw_card_white_bg = 0x7f080590;
    public static final int ksad_draw_concert_light_bg = 0x7f080591;
    public static final int ksad_draw_convert_light_press = 0x7f080592;
    public static final int ksad_draw_convert_light_unpress = 0x7f080593;
    public static final int ksad_draw_convert_normal_bg = 0x7f080594;
    public static final int ksad_draw_download_progress = 0x7f080595;
    public static final int ksad_draw_float_white_bg = 0x7f080596;
    public static final int ksad_draw_force_look_bg = 0x7f080597;
    public static final int ksad_ec_new_good_left_icon = 0x7f080598;
    public static final int ksad_ec_new_good_right_icon = 0x7f080599;
    public static final int ksad_entry_video_countdown_bg = 0x7f08059a;
    public static final int ksad_feed_app_download_before_bg = 0x7f08059b;
    public static final int ksad_feed_download_progress = 0x7f08059c;
    public static final int ksad_feed_immerse_image_bg = 0x7f08059d;
    public static final int ksad_ic_arrow_right = 0x7f08059e;
    public static final int ksad_ic_fire = 0x7f08059f;
    public static final int ksad_ic_reflux_recommend = 0x7f0805a0;
    public static final int ksad_icon_auto_close = 0x7f0805a1;
    public static final int ksad_install_tips_bg = 0x7f0805a2;
    public static final int ksad_install_tips_btn_install_bg = 0x7f0805a3;
    public static final int ksad_install_tips_ic_close = 0x7f0805a4;
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f0805a5;
    public static final int ksad_interstitial_btn_bg = 0x7f0805a6;
    public static final int ksad_interstitial_btn_voice = 0x7f0805a7;
    public static final int ksad_interstitial_close = 0x7f0805a8;
    public static final int ksad_interstitial_mute = 0x7f0805a9;
    public static final int ksad_interstitial_playable_timer_bg = 0x7f0805aa;
    public static final int ksad_interstitial_unmute = 0x7f0805ab;
    public static final int ksad_interstitial_video_play = 0x7f0805ac;
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f0805ad;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f0805ae;
    public static final int ksad_kwai_loading_view_gradient = 0x7f0805af;
    public static final int ksad_kwai_loading_view_gray = 0x7f0805b0;
    public static final int ksad_kwai_loading_view_live = 0x7f0805b1;
    public static final int ksad_kwai_loading_view_white = 0x7f0805b2;
    public static final int ksad_live_current_introduce_goods_left_icon = 0x7f0805b3;
    public static final int ksad_live_goods_cover_bg = 0x7f0805b4;
    public static final int ksad_live_kwai_logo = 0x7f0805b5;
    public static final int ksad_live_new_goods_discount_bg = 0x7f0805b6;
    public static final int ksad_live_shop_yellow_car = 0x7f0805b7;
    public static final int ksad_live_top_back = 0x7f0805b8;
    public static final int ksad_loading_entry = 0x7f0805b9;
    public static final int ksad_logo_gray = 0x7f0805ba;
    public static final int ksad_logo_white = 0x7f0805bb;
    public static final int ksad_message_toast_2_bg = 0x7f0805bc;
    public static final int ksad_message_toast_bg = 0x7f0805bd;
    public static final int ksad_native_video_duration_bg = 0x7f0805be;
    public static final int ksad_navi_back_selector = 0x7f0805bf;
    public static final int ksad_navi_close_selector = 0x7f0805c0;
    public static final int ksad_navigation_back = 0x7f0805c1;
    public static final int ksad_navigation_back_pressed = 0x7f0805c2;
    public static final int ksad_navigation_close = 0x7f0805c3;
    public static final int ksad_navigation_close_pressed = 0x7f0805c4;
    public static final int ksad_new_goods_up_buy__icon = 0x7f0805c5;
    public static final int ksad_notification_control_btn_bg_checked = 0x7f0805c6;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f0805c7;
    public static final int ksad_notification_default_icon = 0x7f0805c8;
    public static final int ksad_notification_install_bg = 0x7f0805c9;
    public static final int ksad_notification_progress = 0x7f0805ca;
    public static final int ksad_notification_small_icon = 0x7f0805cb;
    public static final int ksad_page_close = 0x7f0805cc;
    public static final int ksad_photo_default_author_icon = 0x7f0805cd;
    public static final int ksad_realted_video_cover_bg = 0x7f0805ce;
    public static final int ksad_reflux_actionbar_bg = 0x7f0805cf;
    public static final int ksad_reflux_card_cover = 0x7f0805d0;
    public static final int ksad_reflux_card_divider = 0x7f0805d1;
    public static final int ksad_reflux_left_app_download_before_bg = 0x7f0805d2;
    public static final int ksad_reflux_left_download_progress = 0x7f0805d3;
    public static final int ksad_reflux_title_bg = 0x7f0805d4;
    public static final int ksad_reflux_top_app_download_before_bg = 0x7f0805d5;
    public static final int ksad_reflux_top_download_progress = 0x7f0805d6;
    /**
     * The ksad_refresh_gradient_ run has 40 constants, 000 to 039, at 0x7f0805d7 to 0x7f0805fe.
     * The three-digit padding keeps the text order equal to the numeric order, for example 010
     * after 009. So base + n gives frame n for n from 0 to 39, with 0x7f0805d7 + 39 = 0x7f0805fe.
     */
    public static final int ksad_refresh_gradient_000 = 0x7f0805d7;
    public static final int ksad_refresh_gradient_001 = 0x7f0805d8;
    public static final int ksad_refresh_gradient_002 = 0x7f0805d9;
    public static final int ksad_refresh_gradient_003 = 0x7f0805da;
    public static final int ksad_refresh_gradient_004 = 0x7f0805db;
    public static final int ksad_refresh_gradient_005 = 0x7f0805dc;
    public static final int ksad_refresh_gradient_006 = 0x7f0805dd;
    public static final int ksad_refresh_gradient_007 = 0x7f0805de;
    public static final int ksad_refresh_gradient_008 = 0x7f0805df;
    public static final int ksad_refresh_gradient_009 = 0x7f0805e0;
    public static final int ksad_refresh_gradient_010 = 0x7f0805e1;
    public static final int ksad_refresh_gradient_011 = 0x7f0805e2;
    public static final int ksad_refresh_gradient_012 = 0x7f0805e3;
    public static final int ksad_refresh_gradient_013 = 0x7f0805e4;
    public static final int ksad_refresh_gradient_014 = 0x7f0805e5;
    public static final int ksad_refresh_gradient_015 = 0x7f0805e6;
    public static final int ksad_refresh_gradient_016 = 0x7f0805e7;
    public static final int ksad_refresh_gradient_017 = 0x7f0805e8;
    public static final int ksad_refresh_gradient_018 = 0x7f0805e9;
    public static final int ksad_refresh_gradient_019 = 0x7f0805ea;
    public static final int ksad_refresh_gradient_020 = 0x7f0805eb;
    public static final int ksad_refresh_gradient_021 = 0x7f0805ec;
    public static final int ksad_refresh_gradient_022 = 0x7f0805ed;
    public static final int ksad_refresh_gradient_023 = 0x7f0805ee;
    public static final int ksad_refresh_gradient_024 = 0x7f0805ef;
    public static final int ksad_refresh_gradient_025 = 0x7f0805f0;
    public static final int ksad_refresh_gradient_026 = 0x7f0805f1;
    public static final int ksad_refresh_gradient_027 = 0x7f0805f2;
    public static final int ksad_refresh_gradient_028 = 0x7f0805f3;
    public static final int ksad_refresh_gradient_029 = 0x7f0805f4;
    public static final int ksad_refresh_gradient_030 = 0x7f0805f5;
    public static final int ksad_refresh_gradient_031 = 0x7f0805f6;
    public static final int ksad_refresh_gradient_032 = 0x7f0805f7;
    public static final int ksad_refresh_gradient_033 = 0x7f0805f8;
    public static final int ksad_refresh_gradient_034 = 0x7f0805f9;
    public static final int ksad_refresh_gradient_035 = 0x7f0805fa;
    public static final int ksad_refresh_gradient_036 = 0x7f0805fb;
    public static final int ksad_refresh_gradient_037 = 0x7f0805fc;
    public static final int ksad_refresh_gradient_038 = 0x7f0805fd;
    public static final int ksad_refresh_gradient_039 = 0x7f0805fe;
    /**
     * The grey run starts one past the last gradient value: 0x7f0805fe + 1 = 0x7f0805ff, which is
     * ksad_refresh_grey_000. An index of 40 on the gradient base therefore lands silently on the
     * first grey constant instead of failing. Each run of 40 has to be bounded separately.
     */
    public static final int ksad_refresh_grey_000 = 0x7f0805ff;
    public static final int ksad_refresh_grey_001 = 0x7f080600;
    public static final int ksad_refresh_grey_002 = 0x7f080601;
    public static final int ksad_refresh_grey_003 = 0x7f080602;
    public static final int ksad_refresh_grey_004 = 0x7f080603;
    public static final int ksad_refresh_grey_005 = 0x7f080604;
    public static final int ksad_refresh_grey_006 = 0x7f080605;
    public static final int ksad_refresh_grey_007 = 0x7f080606;
    public static final int ksad_refresh_grey_008 = 0x7f080607;
    public static final int ksad_refresh_grey_009 = 0x7f080608;
    public static final int ksad_refresh_grey_010 = 0x7f080609;
    public static final int ksad_refresh_grey_011 = 0x7f08060a;
    public static final int ksad_refresh_grey_012 = 0x7f08060b;
    public static final int ksad_refresh_grey_013 = 0x7f08060c;
    public static final int ksad_refresh_grey_014 = 0x7f08060d;
    public static final int ksad_refresh_grey_015 = 0x7f08060e;
    public static final int ksad_refresh_grey_016 = 0x7f08060f;
    public static final int ksad_refresh_grey_017 = 0x7f080610;
    public static final int ksad_refresh_grey_018 = 0x7f080611;
    public static final int ksad_refresh_grey_019 = 0x7f080612;
    public static final int ksad_refresh_grey_020 = 0x7f080613;
    public static final int ksad_refresh_grey_021 = 0x7f080614;
    public static final int ksad_refresh_grey_022 = 0x7f080615;
    public static final int ksad_refresh_grey_023 = 0x7f080616;
    public static final int ksad_refresh_grey_024 = 0x7f080617;
    public static final int ksad_refresh_grey_025 = 0x7f080618;
    public static final int ksad_refresh_grey_026 = 0x7f080619;
    public static final int ksad_refresh_grey_027 = 0x7f08061a;
    public static final int ksad_refresh_grey_028 = 0x7f08061b;
    public static final int ksad_refresh_grey_029 = 0x7f08061c;
    public static final int ksad_refresh_grey_030 = 0x7f08061d;
    public static final int ksad_refresh_grey_031 = 0x7f08061e;
    public static final int ksad_refresh_grey_032 = 0x7f08061f;
    public static final int ksad_refresh_grey_033 = 0x7f080620;
    public static final int ksad_refresh_grey_034 = 0x7f080621;
    public static final int ksad_refresh_grey_035 = 0x7f080622;
    public static final int ksad_refresh_grey_036 = 0x7f080623;
    public static final int ksad_refresh_grey_037 = 0x7f080624;
    public static final int ksad_refresh_grey_038 = 0x7f080625;
    public static final int ksad_refresh_grey_039 = 0x7f080626;
    /**
     * The ksad_refresh_live_ run is also 40 constants, 000 to 039, from 0x7f080627 to 0x7f08064e
     * (0x64e − 0x627 = 39). It sits between grey and white only because "l" sorts between "g" and
     * "w".
     */
    public static final int ksad_refresh_live_000 = 0x7f080627;
    public static final int ksad_refresh_live_001 = 0x7f080628;
    public static final int ksad_refresh_live_002 = 0x7f080629;
    public static final int ksad_refresh_live_003 = 0x7f08062a;
    public static final int ksad_refresh_live_004 = 0x7f08062b;
    public static final int ksad_refresh_live_005 = 0x7f08062c;
    public static final int ksad_refresh_live_006 = 0x7f08062d;
    public static final int ksad_refresh_live_007 = 0x7f08062e;
    public static final int ksad_refresh_live_008 = 0x7f08062f;
    public static final int ksad_refresh_live_009 = 0x7f080630;
    public static final int ksad_refresh_live_010 = 0x7f080631;
    public static final int ksad_refresh_live_011 = 0x7f080632;
    public static final int ksad_refresh_live_012 = 0x7f080633;
    public static final int ksad_refresh_live_013 = 0x7f080634;
    public static final int ksad_refresh_live_014 = 0x7f080635;
    public static final int ksad_refresh_live_015 = 0x7f080636;
    public static final int ksad_refresh_live_016 = 0x7f080637;
    public static final int ksad_refresh_live_017 = 0x7f080638;
    public static final int ksad_refresh_live_018 = 0x7f080639;
    public static final int ksad_refresh_live_019 = 0x7f08063a;
    public static final int ksad_refresh_live_020 = 0x7f08063b;
    public static final int ksad_refresh_live_021 = 0x7f08063c;
    public static final int ksad_refresh_live_022 = 0x7f08063d;
    public static final int ksad_refresh_live_023 = 0x7f08063e;
    public static final int ksad_refresh_live_024 = 0x7f08063f;
    public static final int ksad_refresh_live_025 = 0x7f080640;
    public static final int ksad_refresh_live_026 = 0x7f080641;
    public static final int ksad_refresh_live_027 = 0x7f080642;
    public static final int ksad_refresh_live_028 = 0x7f080643;
    public static final int ksad_refresh_live_029 = 0x7f080644;
    public static final int ksad_refresh_live_030 = 0x7f080645;
    public static final int ksad_refresh_live_031 = 0x7f080646;
    public static final int ksad_refresh_live_032 = 0x7f080647;
    public static final int ksad_refresh_live_033 = 0x7f080648;
    public static final int ksad_refresh_live_034 = 0x7f080649;
    public static final int ksad_refresh_live_035 = 0x7f08064a;
    public static final int ksad_refresh_live_036 = 0x7f08064b;
    public static final int ksad_refresh_live_037 = 0x7f08064c;
    public static final int ksad_refresh_live_038 = 0x7f08064d;
    public static final int ksad_refresh_live_039 = 0x7f08064e;
    /**
     * The ksad_refresh_white_ run in this table has 16 constants, 000 to 015, at 0x7f08064f to
     * 0x7f08065e. So its valid offsets from ksad_refresh_white_000 run from 0 to 15, not 0 to 39
     * as in the three runs before it.
     */
    public static final int ksad_refresh_white_000 = 0x7f08064f;
    public static final int ksad_refresh_white_001 = 0x7f080650;
    public static final int ksad_refresh_white_002 = 0x7f080651;
    public static final int ksad_refresh_white_003 = 0x7f080652;
    public static final int ksad_refresh_white_004 = 0x7f080653;
    public static final int ksad_refresh_white_005 = 0x7f080654;
    public static final int ksad_refresh_white_006 = 0x7f080655;
    public static final int ksad_refresh_white_007 = 0x7f080656;
    public static final int ksad_refresh_white_008 = 0x7f080657;
    public static final int ksad_refresh_white_009 = 0x7f080658;
    public static final int ksad_refresh_white_010 = 0x7f080659;
    public static final int ksad_refresh_white_011 = 0x7f08065a;
    public static final int ksad_refresh_white_012 = 0x7f08065b;
    public static final int ksad_refresh_white_013 = 0x7f08065c;
    public static final int ksad_refresh_white_014 = 0x7f08065d;
    /**
     * The last constant is 0x7f08065e, or ksad_refresh_white_000 + 15. No value in this class is
     * higher, and the class body ends with no other members after it.
     */
    public static final int ksad_refresh_white_015 = 0x7f08065e;
}
