/*
 * Declares 372 int constants, one for each view id name, whose values run without gaps from
 * 0x7f090685 to 0x7f0907f8, each one greater than the one before it. The fields are ordered by the
 * character codes of their names, so uppercase letters and digits come before an underscore, and
 * an underscore comes before lowercase letters. Values rise in that same order. There are no
 * methods, instances or mutable state, and callers read the fields directly. Each field is a
 * static final int with a constant initialiser, so the Java compiler copies its value into every
 * class that names it.
 */
package com.quareza;

/**
 * View id constants for the ksad_ through ll_ range.
 */
public final class R$id {
  /**
   * This is the lowest value in the class, and each later field adds exactly one. A field's value
   * is therefore this value plus the number of fields above it: the next field is 0x7f090685 + 1 =
   * 0x7f090686, and the eighth field down is 0x7f090685 + 7 = 0x7f09068c. Every value is below
   * 0x7fffffff, so each is a positive int and compares correctly as a signed number.
   */
  public static final int ksad_interstitial_mute = 0x7f090685;
  public static final int ksad_interstitial_name = 0x7f090686;
  /**
   * Because these are compile-time constants with distinct values, any of them can be used as a
   * case label in a switch. Two of them in one switch can never clash as duplicate labels.
   */
  public static final int ksad_interstitial_native = 0x7f090687;
  public static final int ksad_interstitial_native_video_container = 0x7f090688;
  public static final int ksad_interstitial_play_end = 0x7f090689;
  public static final int ksad_interstitial_playable_timer = 0x7f09068a;
  public static final int ksad_interstitial_playing = 0x7f09068b;
  public static final int ksad_interstitial_video_blur = 0x7f09068c;
  /**
   * This field sits between the interstitial and js names only because of alphabetical order,
   * since "it" sorts before "js". Nothing in this class groups ids by feature, so a field's
   * neighbours reveal nothing about where it is used.
   */
  public static final int ksad_item_touch_helper_previous_elevation = 0x7f09068d;
  public static final int ksad_js_bottom = 0x7f09068e;
  public static final int ksad_js_slide_black = 0x7f09068f;
  public static final int ksad_js_top = 0x7f090690;
  /**
   * This field sorts before the web title bar names because the name is shorter: a name that is a
   * prefix of another always sorts first, so "titlebar" precedes "titlebar_title".
   */
  public static final int ksad_kwad_titlebar = 0x7f090691;
  public static final int ksad_kwad_titlebar_title = 0x7f090692;
  public static final int ksad_kwad_web_navi_back = 0x7f090693;
  public static final int ksad_kwad_web_navi_close = 0x7f090694;
  /**
   * This field and the next differ only by one underscore in their names but hold different
   * values, 0x7f090695 and 0x7f090696. Using one in place of the other still compiles and silently
   * refers to the other id.
   */
  public static final int ksad_kwad_web_title_bar = 0x7f090695;
  public static final int ksad_kwad_web_titlebar = 0x7f090696;
  public static final int ksad_land_page_logo = 0x7f090697;
  public static final int ksad_landing_page_container = 0x7f090698;
  public static final int ksad_landing_page_root = 0x7f090699;
  public static final int ksad_landing_page_webview = 0x7f09069a;
  public static final int ksad_logo_container = 0x7f09069b;
  public static final int ksad_logo_icon = 0x7f09069c;
  public static final int ksad_logo_text = 0x7f09069d;
  public static final int ksad_message_toast_txt = 0x7f09069e;
  /**
   * The names differ at "middle" versus "mini", and 'd' (100) sorts before 'n' (110). That is why
   * every middle end card field precedes the mini web card fields here.
   */
  public static final int ksad_middle_end_card = 0x7f09069f;
  public static final int ksad_middle_end_card_native = 0x7f0906a0;
  public static final int ksad_middle_end_card_webview_container = 0x7f0906a1;
  public static final int ksad_mini_web_card_container = 0x7f0906a2;
  public static final int ksad_mini_web_card_webView = 0x7f0906a3;
  public static final int ksad_no_title_common_content_layout = 0x7f0906a4;
  public static final int ksad_no_title_common_content_text = 0x7f0906a5;
  public static final int ksad_no_title_common_dialog_layout = 0x7f0906a6;
  public static final int ksad_no_title_common_negative_btn = 0x7f0906a7;
  public static final int ksad_no_title_common_positive_btn = 0x7f0906a8;
  public static final int ksad_normal_text = 0x7f0906a9;
  public static final int ksad_play_detail_top_toolbar = 0x7f0906aa;
  public static final int ksad_play_end_top_toolbar = 0x7f0906ab;
  public static final int ksad_play_end_web_card_container = 0x7f0906ac;
  /**
   * This field's name ends in an uppercase V. Java names are case-sensitive, so it does not
   * conflict with any lowercase spelling elsewhere in the class.
   */
  public static final int ksad_play_web_card_webView = 0x7f0906ad;
  public static final int ksad_playable_activity_root = 0x7f0906ae;
  public static final int ksad_playable_webview = 0x7f0906af;
  public static final int ksad_preload_container = 0x7f0906b0;
  public static final int ksad_product_name = 0x7f0906b1;
  public static final int ksad_progress_bar = 0x7f0906b2;
  public static final int ksad_progress_bg = 0x7f0906b3;
  public static final int ksad_recycler_container = 0x7f0906b4;
  public static final int ksad_recycler_view = 0x7f0906b5;
  public static final int ksad_reflux_app_desc = 0x7f0906b6;
  public static final int ksad_reflux_app_download_btn = 0x7f0906b7;
  public static final int ksad_reflux_app_icon = 0x7f0906b8;
  public static final int ksad_reflux_app_name = 0x7f0906b9;
  public static final int ksad_reflux_back = 0x7f0906ba;
  public static final int ksad_reflux_card_blur = 0x7f0906bb;
  public static final int ksad_reflux_card_divider = 0x7f0906bc;
  public static final int ksad_reflux_card_img = 0x7f0906bd;
  public static final int ksad_reflux_card_logo = 0x7f0906be;
  public static final int ksad_reflux_card_title = 0x7f0906bf;
  /**
   * The longer compliance name comes after the plain title field, because a name that extends
   * another sorts after it. Its value is therefore one more, 0x7f0906bf + 1 = 0x7f0906c0.
   */
  public static final int ksad_reflux_card_title_compliance = 0x7f0906c0;
  public static final int ksad_reflux_close = 0x7f0906c1;
  public static final int ksad_reflux_content = 0x7f0906c2;
  public static final int ksad_reflux_native = 0x7f0906c3;
  public static final int ksad_reflux_native_list = 0x7f0906c4;
  public static final int ksad_reflux_recommend = 0x7f0906c5;
  public static final int ksad_reflux_title = 0x7f0906c6;
  public static final int ksad_reflux_title_bar = 0x7f0906c7;
  public static final int ksad_reflux_webview = 0x7f0906c8;
  /**
   * The reward names start here, because "rew" sorts after "ref": 'w' (119) is greater than 'f'
   * (102). The following run of reward fields takes consecutive values up to 0x7f090718.
   */
  public static final int ksad_reward_apk_info_card_h5 = 0x7f0906c9;
  public static final int ksad_reward_apk_info_card_native_container = 0x7f0906ca;
  public static final int ksad_reward_apk_info_card_root = 0x7f0906cb;
  public static final int ksad_reward_apk_info_desc = 0x7f0906cc;
  public static final int ksad_reward_apk_info_desc_2 = 0x7f0906cd;
  public static final int ksad_reward_apk_info_icon = 0x7f0906ce;
  public static final int ksad_reward_apk_info_install_action = 0x7f0906cf;
  public static final int ksad_reward_apk_info_install_container = 0x7f0906d0;
  public static final int ksad_reward_apk_info_install_start = 0x7f0906d1;
  public static final int ksad_reward_apk_info_name = 0x7f0906d2;
  public static final int ksad_reward_apk_info_score = 0x7f0906d3;
  public static final int ksad_reward_apk_info_stub = 0x7f0906d4;
  public static final int ksad_reward_apk_info_tags = 0x7f0906d5;
  public static final int ksad_reward_author_view = 0x7f0906d6;
  public static final int ksad_reward_container_new = 0x7f0906d7;
  public static final int ksad_reward_follow_btn_follow = 0x7f0906d8;
  public static final int ksad_reward_follow_card = 0x7f0906d9;
  public static final int ksad_reward_follow_desc = 0x7f0906da;
  public static final int ksad_reward_follow_dialog_btn_close = 0x7f0906db;
  /**
   * Close, deny and follow in this dialog group get consecutive values in alphabetical order of
   * the last word, so close < deny < follow gives 0x7f0906db < 0x7f0906dc < 0x7f0906dd.
   */
  public static final int ksad_reward_follow_dialog_btn_deny = 0x7f0906dc;
  public static final int ksad_reward_follow_dialog_btn_follow = 0x7f0906dd;
  public static final int ksad_reward_follow_dialog_icon = 0x7f0906de;
  public static final int ksad_reward_follow_dialog_title = 0x7f0906df;
  public static final int ksad_reward_follow_end_btn_close = 0x7f0906e0;
  public static final int ksad_reward_follow_end_btn_follow = 0x7f0906e1;
  public static final int ksad_reward_follow_end_desc = 0x7f0906e2;
  public static final int ksad_reward_follow_end_fans = 0x7f0906e3;
  public static final int ksad_reward_follow_end_icon = 0x7f0906e4;
  public static final int ksad_reward_follow_end_replay = 0x7f0906e5;
  public static final int ksad_reward_follow_end_root = 0x7f0906e6;
  public static final int ksad_reward_follow_end_title = 0x7f0906e7;
  public static final int ksad_reward_follow_icon = 0x7f0906e8;
  public static final int ksad_reward_follow_kwai_logo = 0x7f0906e9;
  public static final int ksad_reward_follow_name = 0x7f0906ea;
  public static final int ksad_reward_follow_root = 0x7f0906eb;
  /**
   * "followed" sorts after "follow_", because after the shared "follow" prefix 'e' (101) is
   * greater than '_' (95). That is why every followed field comes after the whole follow group.
   */
  public static final int ksad_reward_followed_btn_follow = 0x7f0906ec;
  public static final int ksad_reward_followed_card = 0x7f0906ed;
  public static final int ksad_reward_followed_icon = 0x7f0906ee;
  public static final int ksad_reward_followed_kwai_logo = 0x7f0906ef;
  public static final int ksad_reward_followed_root = 0x7f0906f0;
  public static final int ksad_reward_land_page_open_colon = 0x7f0906f1;
  public static final int ksad_reward_land_page_open_desc = 0x7f0906f2;
  public static final int ksad_reward_land_page_open_minute = 0x7f0906f3;
  public static final int ksad_reward_land_page_open_second = 0x7f0906f4;
  public static final int ksad_reward_land_page_open_tip = 0x7f0906f5;
  public static final int ksad_reward_mini_card_close = 0x7f0906f6;
  public static final int ksad_reward_order_btn_buy = 0x7f0906f7;
  public static final int ksad_reward_order_card = 0x7f0906f8;
  public static final int ksad_reward_order_coupon = 0x7f0906f9;
  public static final int ksad_reward_order_dialog_btn_close = 0x7f0906fa;
  public static final int ksad_reward_order_dialog_btn_deny = 0x7f0906fb;
  public static final int ksad_reward_order_dialog_btn_view_detail = 0x7f0906fc;
  public static final int ksad_reward_order_dialog_desc = 0x7f0906fd;
  public static final int ksad_reward_order_dialog_icon = 0x7f0906fe;
  /**
   * This value, 0x7f0906ff, is the highest with 06 in the third byte.
   */
  public static final int ksad_reward_order_end_btn_buy = 0x7f0906ff;
  /**
   * Adding one to 0x7f0906ff carries into the next hex digit, giving 0x7f090700. The values stay
   * contiguous across this carry, so the change in the higher digits is not a gap.
   */
  public static final int ksad_reward_order_end_btn_close = 0x7f090700;
  public static final int ksad_reward_order_end_card = 0x7f090701;
  public static final int ksad_reward_order_end_card_root = 0x7f090702;
  public static final int ksad_reward_order_end_desc = 0x7f090703;
  public static final int ksad_reward_order_end_icon = 0x7f090704;
  public static final int ksad_reward_order_end_price = 0x7f090705;
  public static final int ksad_reward_order_end_replay = 0x7f090706;
  public static final int ksad_reward_order_end_title = 0x7f090707;
  public static final int ksad_reward_order_icon = 0x7f090708;
  public static final int ksad_reward_order_kwai_logo = 0x7f090709;
  public static final int ksad_reward_order_price = 0x7f09070a;
  public static final int ksad_reward_order_root = 0x7f09070b;
  public static final int ksad_reward_order_text_area = 0x7f09070c;
  public static final int ksad_reward_order_title = 0x7f09070d;
  /**
   * "preview" sorts after "order" because 'p' (112) is greater than 'o' (111). The reflux and task
   * fields that follow come later for the same reason, since 'r' and 't' are greater still.
   */
  public static final int ksad_reward_preview_skip_time = 0x7f09070e;
  public static final int ksad_reward_reflux = 0x7f09070f;
  public static final int ksad_reward_task_dialog_abandon = 0x7f090710;
  public static final int ksad_reward_task_dialog_continue = 0x7f090711;
  public static final int ksad_reward_task_dialog_icon = 0x7f090712;
  public static final int ksad_reward_task_dialog_steps = 0x7f090713;
  public static final int ksad_reward_task_dialog_title = 0x7f090714;
  public static final int ksad_reward_task_step_item_icon = 0x7f090715;
  public static final int ksad_reward_task_step_item_icon_text = 0x7f090716;
  public static final int ksad_reward_task_step_item_text = 0x7f090717;
  /**
   * This name sorts after the task step item fields because "te" is greater than "ta": 'e' (101)
   * is greater than 'a' (97). Its value, 0x7f090718, is the last one in the reward run.
   */
  public static final int ksad_reward_text_aera = 0x7f090718;
  public static final int ksad_right_close = 0x7f090719;
  /**
   * The root container here and the splash and video root containers further down are separate
   * constants with separate values, 0x7f09071a, 0x7f09072c and 0x7f09075e. Each name refers only
   * to its own value.
   */
  public static final int ksad_root_container = 0x7f09071a;
  /**
   * "fifth" sorts before "fourth" because 'i' (105) is less than 'o' (111). The field order
   * follows spelling, not numeric meaning.
   */
  public static final int ksad_score_fifth = 0x7f09071b;
  public static final int ksad_score_fourth = 0x7f09071c;
  public static final int ksad_skip_icon = 0x7f09071d;
  public static final int ksad_skip_view_area = 0x7f09071e;
  public static final int ksad_skip_view_divider = 0x7f09071f;
  public static final int ksad_skip_view_skip = 0x7f090720;
  public static final int ksad_skip_view_timer = 0x7f090721;
  public static final int ksad_splash_actionbar_full_screen = 0x7f090722;
  public static final int ksad_splash_actionbar_native = 0x7f090723;
  public static final int ksad_splash_actionbar_native_stub = 0x7f090724;
  public static final int ksad_splash_actionbar_text = 0x7f090725;
  public static final int ksad_splash_background = 0x7f090726;
  public static final int ksad_splash_close_btn = 0x7f090727;
  public static final int ksad_splash_foreground = 0x7f090728;
  public static final int ksad_splash_frame = 0x7f090729;
  public static final int ksad_splash_logo_container = 0x7f09072a;
  public static final int ksad_splash_preload_tips = 0x7f09072b;
  public static final int ksad_splash_root_container = 0x7f09072c;
  /**
   * "skip" sorts before "sound", since 'k' (107) is less than 'o' (111). The values are therefore
   * 0x7f09072d and 0x7f09072e in that order.
   */
  public static final int ksad_splash_skip_view = 0x7f09072d;
  public static final int ksad_splash_sound = 0x7f09072e;
  public static final int ksad_splash_texture = 0x7f09072f;
  public static final int ksad_splash_v_plus = 0x7f090730;
  public static final int ksad_splash_video_player = 0x7f090731;
  public static final int ksad_splash_web_card_webView = 0x7f090732;
  public static final int ksad_status_tv = 0x7f090733;
  public static final int ksad_tachikoma_layout = 0x7f090734;
  public static final int ksad_tf_h5_ad_desc = 0x7f090735;
  public static final int ksad_tf_h5_open_btn = 0x7f090736;
  public static final int ksad_title = 0x7f090737;
  public static final int ksad_top_container = 0x7f090738;
  public static final int ksad_top_container_product = 0x7f090739;
  public static final int ksad_top_outer = 0x7f09073a;
  public static final int ksad_top_toolbar_close_tip = 0x7f09073b;
  public static final int ksad_video_app_tail_frame = 0x7f09073c;
  public static final int ksad_video_blur_bg = 0x7f09073d;
  public static final int ksad_video_complete_app_container = 0x7f09073e;
  public static final int ksad_video_complete_app_icon = 0x7f09073f;
  public static final int ksad_video_complete_h5_container = 0x7f090740;
  public static final int ksad_video_container = 0x7f090741;
  public static final int ksad_video_control_container = 0x7f090742;
  public static final int ksad_video_control_fullscreen = 0x7f090743;
  public static final int ksad_video_control_fullscreen_container = 0x7f090744;
  public static final int ksad_video_control_fullscreen_title = 0x7f090745;
  public static final int ksad_video_control_play_button = 0x7f090746;
  public static final int ksad_video_control_play_duration = 0x7f090747;
  public static final int ksad_video_control_play_status = 0x7f090748;
  public static final int ksad_video_control_play_total = 0x7f090749;
  /**
   * The field with the extra "_new" suffix comes right after this one, so its value is this one
   * plus one, 0x7f09074a + 1 = 0x7f09074b.
   */
  public static final int ksad_video_count_down = 0x7f09074a;
  public static final int ksad_video_count_down_new = 0x7f09074b;
  public static final int ksad_video_cover = 0x7f09074c;
  public static final int ksad_video_cover_image = 0x7f09074d;
  public static final int ksad_video_error_container = 0x7f09074e;
  public static final int ksad_video_fail_tip = 0x7f09074f;
  public static final int ksad_video_first_frame = 0x7f090750;
  public static final int ksad_video_first_frame_container = 0x7f090751;
  public static final int ksad_video_h5_tail_frame = 0x7f090752;
  public static final int ksad_video_landscape_horizontal = 0x7f090753;
  public static final int ksad_video_landscape_vertical = 0x7f090754;
  public static final int ksad_video_network_unavailable = 0x7f090755;
  public static final int ksad_video_place_holder = 0x7f090756;
  public static final int ksad_video_play_bar_app_landscape = 0x7f090757;
  public static final int ksad_video_play_bar_app_portrait = 0x7f090758;
  public static final int ksad_video_play_bar_h5 = 0x7f090759;
  /**
   * "player" sorts after "play_bar_h5" because after "play" the character 'e' (101) is greater
   * than '_' (95). That places it after all three play bar fields.
   */
  public static final int ksad_video_player = 0x7f09075a;
  public static final int ksad_video_portrait_horizontal = 0x7f09075b;
  public static final int ksad_video_portrait_vertical = 0x7f09075c;
  public static final int ksad_video_progress = 0x7f09075d;
  public static final int ksad_video_root_container = 0x7f09075e;
  public static final int ksad_video_sound_switch = 0x7f09075f;
  public static final int ksad_video_tail_frame = 0x7f090760;
  public static final int ksad_video_tail_frame_container = 0x7f090761;
  public static final int ksad_video_text_below = 0x7f090762;
  public static final int ksad_video_tf_logo = 0x7f090763;
  public static final int ksad_video_thumb_container = 0x7f090764;
  public static final int ksad_video_thumb_image = 0x7f090765;
  public static final int ksad_video_thumb_img = 0x7f090766;
  public static final int ksad_video_thumb_left = 0x7f090767;
  public static final int ksad_video_thumb_mid = 0x7f090768;
  public static final int ksad_video_thumb_right = 0x7f090769;
  /**
   * This field and the next differ only in the case of one letter. The uppercase form comes first
   * because 'V' (86) is less than 'v' (118), giving 0x7f09076a here and 0x7f09076b next.
   */
  public static final int ksad_video_webView = 0x7f09076a;
  public static final int ksad_video_webview = 0x7f09076b;
  public static final int ksad_web_card_container = 0x7f09076c;
  public static final int ksad_web_card_frame = 0x7f09076d;
  public static final int ksad_web_card_webView = 0x7f09076e;
  public static final int ksad_web_close_btn = 0x7f09076f;
  public static final int ksad_web_download_container = 0x7f090770;
  public static final int ksad_web_download_progress = 0x7f090771;
  public static final int ksad_web_exit_intercept_negative_btn = 0x7f090772;
  public static final int ksad_web_exit_intercept_positive_btn = 0x7f090773;
  public static final int ksad_web_tip_bar = 0x7f090774;
  public static final int ksad_web_tip_bar_textview = 0x7f090775;
  public static final int ksad_web_tip_close_btn = 0x7f090776;
  public static final int ksad_web_video_seek_bar = 0x7f090777;
  public static final int ksad_widget_price_current = 0x7f090778;
  public static final int ksad_widget_price_origin = 0x7f090779;
  public static final int ksad_widget_price_text = 0x7f09077a;
  /**
   * This is the first name in the class that does not start with the prefix shared by all earlier
   * fields. It follows because "kw" sorts after "ks": 'w' (119) is greater than 's' (115).
   */
  public static final int kwai_default_loading_text_view = 0x7f09077b;
  public static final int kwai_default_loading_view = 0x7f09077c;
  /**
   * Uppercase 'A' (65) sorts before lowercase 'a' (97). That is why this field precedes the alarm
   * field even though it would come after it in a case-insensitive order.
   */
  public static final int l_Automatic_set = 0x7f09077d;
  public static final int l_alarm_animation = 0x7f09077e;
  public static final int l_ap = 0x7f09077f;
  public static final int l_content = 0x7f090780;
  public static final int l_control = 0x7f090781;
  public static final int l_control_bottom = 0x7f090782;
  public static final int l_control_device = 0x7f090783;
  public static final int l_device_ready = 0x7f090784;
  public static final int l_editor_name = 0x7f090785;
  public static final int l_f = 0x7f090786;
  public static final int l_line1 = 0x7f090787;
  public static final int l_line2 = 0x7f090788;
  public static final int l_manage_description = 0x7f090789;
  public static final int l_manual_set = 0x7f09078a;
  public static final int l_no_alarm_record = 0x7f09078b;
  public static final int l_no_pictrue = 0x7f09078c;
  public static final int l_reasons = 0x7f09078d;
  public static final int l_visitor_meg = 0x7f09078e;
  public static final int l_zoom = 0x7f09078f;
  /**
   * All the "l_" fields come before the "la" names because '_' (95) is less than 'a' (97). That is
   * why this field directly follows the last l_ field, at 0x7f09078f + 1 = 0x7f090790.
   */
  public static final int labeled = 0x7f090790;
  public static final int lan_confirm_cancel_download = 0x7f090791;
  public static final int land_function_layout = 0x7f090792;
  public static final int land_scape_wheel_view = 0x7f090793;
  public static final int land_timebar_parent = 0x7f090794;
  public static final int landscape = 0x7f090795;
  public static final int language_control = 0x7f090796;
  public static final int large = 0x7f090797;
  /**
   * A name sorts after any name that is its prefix, so this field follows the plain "large" field
   * at the next value.
   */
  public static final int largeLabel = 0x7f090798;
  public static final int later_btn = 0x7f090799;
  public static final int launch_product_query = 0x7f09079a;
  public static final int layout = 0x7f09079b;
  public static final int layout_addressee = 0x7f09079c;
  public static final int layout_alarm_switch = 0x7f09079d;
  public static final int layout_area_chanel = 0x7f09079e;
  public static final int layout_bottom = 0x7f09079f;
  /**
   * This field sits between the bottom and center layout fields. 'c' puts it after 'b', and the
   * next character 'N' (78) is less than 'e' (101), so it comes before "center".
   */
  public static final int layout_cNumber = 0x7f0907a0;
  public static final int layout_cNumber2 = 0x7f0907a1;
  public static final int layout_center = 0x7f0907a2;
  public static final int layout_cut = 0x7f0907a3;
  public static final int layout_device_pwd = 0x7f0907a4;
  public static final int layout_first = 0x7f0907a5;
  public static final int layout_header = 0x7f0907a6;
  public static final int layout_loading = 0x7f0907a7;
  public static final int layout_local_conrol = 0x7f0907a8;
  public static final int layout_main = 0x7f0907a9;
  public static final int layout_manually_add = 0x7f0907aa;
  public static final int layout_mpassword = 0x7f0907ab;
  public static final int layout_net_status_bar_top = 0x7f0907ac;
  public static final int layout_p2p = 0x7f0907ad;
  public static final int layout_pano = 0x7f0907ae;
  public static final int layout_port = 0x7f0907af;
  public static final int layout_pwd = 0x7f0907b0;
  public static final int layout_qrcode = 0x7f0907b1;
  public static final int layout_sender = 0x7f0907b2;
  public static final int layout_smpt_address = 0x7f0907b3;
  public static final int layout_ssid = 0x7f0907b4;
  public static final int layout_title = 0x7f0907b5;
  public static final int layout_title2 = 0x7f0907b6;
  public static final int layout_title3 = 0x7f0907b7;
  public static final int layout_top = 0x7f0907b8;
  public static final int layout_username = 0x7f0907b9;
  public static final int layout_version_2 = 0x7f0907ba;
  public static final int layout_voice_state = 0x7f0907bb;
  public static final int layout_wait_di = 0x7f0907bc;
  public static final int left = 0x7f0907bd;
  /**
   * The camel-case name comes before the underscored one because 'B' (66) is less than '_' (95).
   * The two are distinct constants, 0x7f0907be and 0x7f0907bf.
   */
  public static final int leftButton = 0x7f0907be;
  public static final int left_btn = 0x7f0907bf;
  public static final int left_icon = 0x7f0907c0;
  public static final int left_iv = 0x7f0907c1;
  public static final int light = 0x7f0907c2;
  public static final int line = 0x7f0907c3;
  /**
   * The numbered line fields follow the bare "line" field in digit order. From 0x7f0907c3 the
   * values run as 0x7f0907c4, 0x7f0907c5 and 0x7f0907c6.
   */
  public static final int line1 = 0x7f0907c4;
  public static final int line2 = 0x7f0907c5;
  public static final int line3 = 0x7f0907c6;
  public static final int line_add = 0x7f0907c7;
  public static final int line_connect_iv = 0x7f0907c8;
  public static final int linear = 0x7f0907c9;
  public static final int linear_buttons = 0x7f0907ca;
  public static final int linear_icons = 0x7f0907cb;
  /**
   * This camel-case field and the underscored list mode field further down are different
   * constants, 0x7f0907cc and 0x7f0907d4, eight apart. 'M' (77) sorts before '_' (95), so this one
   * comes before every "list_" name.
   */
  public static final int listMode = 0x7f0907cc;
  public static final int list_allarm = 0x7f0907cd;
  public static final int list_ap = 0x7f0907ce;
  public static final int list_drop_down = 0x7f0907cf;
  public static final int list_email = 0x7f0907d0;
  public static final int list_item = 0x7f0907d1;
  public static final int list_languege = 0x7f0907d2;
  public static final int list_local_device = 0x7f0907d3;
  public static final int list_mode = 0x7f0907d4;
  public static final int list_open_or_close = 0x7f0907d5;
  public static final int list_sd_bell = 0x7f0907d6;
  public static final int list_sys_bell = 0x7f0907d7;
  public static final int list_view = 0x7f0907d8;
  public static final int list_wifi = 0x7f0907d9;
  public static final int list_wifi_bar = 0x7f0907da;
  /**
   * The digit '4' (52) sorts before every letter, so this field heads the "ll_" group. It also
   * comes after every "list_" field, because 'l' (108) is greater than 'i' (105).
   */
  public static final int ll_4g_advantage = 0x7f0907db;
  public static final int ll_account = 0x7f0907dc;
  public static final int ll_add = 0x7f0907dd;
  public static final int ll_add_new_whitelight = 0x7f0907de;
  public static final int ll_addbar = 0x7f0907df;
  public static final int ll_alarm_record = 0x7f0907e0;
  public static final int ll_ap = 0x7f0907e1;
  public static final int ll_bottom = 0x7f0907e2;
  public static final int ll_close = 0x7f0907e3;
  public static final int ll_close_voice = 0x7f0907e4;
  public static final int ll_cloud_album = 0x7f0907e5;
  public static final int ll_cloud_playback_page = 0x7f0907e6;
  public static final int ll_cloud_tips = 0x7f0907e7;
  public static final int ll_confirm_cancel = 0x7f0907e8;
  public static final int ll_confirm_download = 0x7f0907e9;
  /**
   * The content field here and the earlier "l_content" field are separate constants with different
   * values, 0x7f0907ea and 0x7f090780. Only the exact name selects the value.
   */
  public static final int ll_content = 0x7f0907ea;
  public static final int ll_countrycode = 0x7f0907eb;
  public static final int ll_data_layout = 0x7f0907ec;
  public static final int ll_defence_state = 0x7f0907ed;
  public static final int ll_delete = 0x7f0907ee;
  public static final int ll_detection_sensitivity = 0x7f0907ef;
  public static final int ll_device = 0x7f0907f0;
  public static final int ll_device_item = 0x7f0907f1;
  public static final int ll_doorbell = 0x7f0907f2;
  public static final int ll_doorbell_sensors = 0x7f0907f3;
  public static final int ll_download = 0x7f0907f4;
  /**
   * Uppercase 'T' (84) inside the name sorts after the lowercase 'c' and 'o' of the earlier names
   * only because the names already differ at 'e' versus 'd'. Only the first differing character
   * decides the order.
   */
  public static final int ll_encryptType = 0x7f0907f5;
  public static final int ll_facebook = 0x7f0907f6;
  public static final int ll_filte_1 = 0x7f0907f7;
  /**
   * This is the largest value in the class. 0x7f0907f8 − 0x7f090685 = 0x173, which is 371 steps,
   * so together with the first field there are 372 constants, with no value skipped or repeated.
   */
  public static final int ll_filte_2 = 0x7f0907f8;
}
