/*
 * Assigns 442 drawable names fixed int ids that other code reads statically, each value one more
 * than the one before it, with the names in ascending ASCII order so that name order and numeric
 * order agree throughout.
 */
package com.quareza;

/**
 * Drawable resource id constants.
 */
public final class R$drawable {
  /**
   * Base of the run at 0x7f080808, decimal 2131232776; every later constant equals this base plus
   * its zero-based position, so no_banner, three entries down, is 0x7f08080b. Because the field is
   * static final with a constant initializer, javac copies the literal into any class that reads
   * it, so changing the number here has no effect on already-compiled callers until they are
   * rebuilt.
   */
  public static final int new_mine_bg=0x7f080808;
  /**
   * 0x7f080809 is base plus one; the strict +1 step means no two constants here share a value,
   * which lets any of them appear together as case labels in one switch, where a duplicate would
   * be a compile error.
   */
  public static final int new_update=0x7f080809;
  public static final int new_year_icon=0x7f08080a;
  /**
   * no_banner sorts before no_message because 'b' precedes 'm'; the values 0x7f08080b and
   * 0x7f08080c follow that same order, as they do for every neighbouring pair in this class.
   */
  public static final int no_banner=0x7f08080b;
  public static final int no_message=0x7f08080c;
  public static final int no_tf=0x7f08080d;
  public static final int no_video_header=0x7f08080e;
  /**
   * nomarl_back and nomarl_back_qr are distinct ids, 0x7f08080f and 0x7f080810; the longer name
   * comes second because a shorter prefix sorts first, and the step here carries the low digit
   * from 0x0f to 0x10 while still adding exactly one.
   */
  public static final int nomarl_back=0x7f08080f;
  public static final int nomarl_back_qr=0x7f080810;
  public static final int none_list=0x7f080811;
  /**
   * normarl_back_press lands after none_list since 'r' follows 'n' in the third character, giving
   * 0x7f080812, which is position 10 from the base (0x12 - 0x08 = 10).
   */
  public static final int normarl_back_press=0x7f080812;
  public static final int not_checked=0x7f080813;
  public static final int not_found_pwd=0x7f080814;
  public static final int not_select=0x7f080815;
  /**
   * notfcard follows not_select because '_' is 0x5F and 'f' is 0x66 in ASCII, so underscores sort
   * before lowercase letters; its id 0x7f080816 is position 14.
   */
  public static final int notfcard=0x7f080816;
  /**
   * Position 15 from the base, 0x7f080817; the notification_ prefixed block runs through
   * 0x7f080821 as eleven consecutive ids with no gaps between them.
   */
  public static final int notification_action_background=0x7f080817;
  public static final int notification_bg=0x7f080818;
  public static final int notification_bg_low=0x7f080819;
  public static final int notification_bg_low_normal=0x7f08081a;
  public static final int notification_bg_low_pressed=0x7f08081b;
  public static final int notification_bg_normal=0x7f08081c;
  public static final int notification_bg_normal_pressed=0x7f08081d;
  public static final int notification_icon_background=0x7f08081e;
  public static final int notification_template_icon_bg=0x7f08081f;
  public static final int notification_template_icon_low_bg=0x7f080820;
  public static final int notification_tile_bg=0x7f080821;
  public static final int notify_panel_notification_icon_bg=0x7f080822;
  public static final int off=0x7f080823;
  public static final int on=0x7f080824;
  public static final int open_eye=0x7f080825;
  /**
   * p2pload1 through p2pload6 hold 0x7f080826 to 0x7f08082b, so in this run p2pload1 plus (n - 1)
   * equals the value of p2pload n for n from 1 to 6; all six sort before the p_monitor_ entries
   * since '2' (0x32) is below '_' (0x5F).
   */
  public static final int p2pload1=0x7f080826;
  public static final int p2pload2=0x7f080827;
  public static final int p2pload3=0x7f080828;
  public static final int p2pload4=0x7f080829;
  public static final int p2pload5=0x7f08082a;
  public static final int p2pload6=0x7f08082b;
  /**
   * p_monitor_ entries precede password_wifi because '_' sorts below 'a'; the four ids here occupy
   * 0x7f08082c to 0x7f08082f.
   */
  public static final int p_monitor_recoder_off=0x7f08082c;
  public static final int p_monitor_recoder_off_p=0x7f08082d;
  public static final int p_monitor_recoder_on=0x7f08082e;
  public static final int p_monitor_recoder_on_p=0x7f08082f;
  public static final int password_wifi=0x7f080830;
  public static final int passwordconfirm=0x7f080831;
  /**
   * picker_back_icon is position 42 (0x832 - 0x808 = 0x2A); the picker_ group spans fifteen
   * consecutive values up to picker_tip at 0x7f080840.
   */
  public static final int picker_back_icon=0x7f080832;
  public static final int picker_background_tab=0x7f080833;
  public static final int picker_bg=0x7f080834;
  public static final int picker_bg_blue=0x7f080835;
  public static final int picker_bg_white=0x7f080836;
  public static final int picker_border=0x7f080837;
  public static final int picker_chart_background=0x7f080838;
  public static final int picker_chart_background2=0x7f080839;
  public static final int picker_close=0x7f08083a;
  public static final int picker_detail=0x7f08083b;
  public static final int picker_heat=0x7f08083c;
  public static final int picker_login=0x7f08083d;
  public static final int picker_login_bg=0x7f08083e;
  public static final int picker_logout_bg=0x7f08083f;
  public static final int picker_tip=0x7f080840;
  public static final int pir_control=0x7f080841;
  public static final int pir_thum_max=0x7f080842;
  public static final int pir_thum_min=0x7f080843;
  public static final int play_large=0x7f080844;
  public static final int play_large_press=0x7f080845;
  public static final int play_small=0x7f080846;
  /**
   * Position 63, since 0x7f080847 minus the base is 0x3F; playback_bodydetect and
   * playback_bodydetect_selected differ by exactly one only because no other name sorts between
   * them.
   */
  public static final int playback_bodydetect=0x7f080847;
  public static final int playback_bodydetect_selected=0x7f080848;
  public static final int playback_boxdetect=0x7f080849;
  public static final int playback_boxdetect_selected=0x7f08084a;
  public static final int playback_calendar=0x7f08084b;
  public static final int playback_cloud_detection_body=0x7f08084c;
  public static final int playback_cloud_detection_movement=0x7f08084d;
  public static final int playback_cloud_download=0x7f08084e;
  public static final int playback_doorbell=0x7f08084f;
  public static final int playback_doorbell_selected=0x7f080850;
  public static final int playback_download=0x7f080851;
  public static final int playback_download_cancel=0x7f080852;
  public static final int playback_download_ensure=0x7f080853;
  public static final int playback_download_land_cancel=0x7f080854;
  public static final int playback_download_list=0x7f080855;
  public static final int playback_download_p=0x7f080856;
  public static final int playback_emergency=0x7f080857;
  public static final int playback_emergency_selected=0x7f080858;
  public static final int playback_fast=0x7f080859;
  public static final int playback_fast_icon=0x7f08085a;
  public static final int playback_fast_p=0x7f08085b;
  public static final int playback_fast_unclickable=0x7f08085c;
  public static final int playback_fingure_close=0x7f08085d;
  public static final int playback_fingure_open=0x7f08085e;
  public static final int playback_fullscreen=0x7f08085f;
  public static final int playback_header_bg=0x7f080860;
  public static final int playback_header_buttom_bg=0x7f080861;
  public static final int playback_icon_tab=0x7f080862;
  public static final int playback_icon_tab_default=0x7f080863;
  /**
   * playback_loacal_unrecord is used with that spelling as the identifier; it sorts after
   * playback_icon_tab_default and before playback_local_record since 'a' precedes 'c' in the third
   * letter of "loacal", so the ids are 0x7f080864 and, two steps later, 0x7f080866.
   */
  public static final int playback_loacal_unrecord=0x7f080864;
  public static final int playback_loacal_unrecord_unclickable=0x7f080865;
  public static final int playback_local_record=0x7f080866;
  public static final int playback_mute=0x7f080867;
  public static final int playback_mute_clear=0x7f080868;
  public static final int playback_pir=0x7f080869;
  public static final int playback_play=0x7f08086a;
  public static final int playback_recod=0x7f08086b;
  public static final int playback_recod_p=0x7f08086c;
  public static final int playback_recoding=0x7f08086d;
  public static final int playback_recoding_p=0x7f08086e;
  public static final int playback_scalescreen=0x7f08086f;
  public static final int playback_screen=0x7f080870;
  public static final int playback_screen_p=0x7f080871;
  public static final int playback_screenshot=0x7f080872;
  public static final int playback_screenshot_p=0x7f080873;
  public static final int playback_video_bg=0x7f080874;
  /**
   * playing_ names follow all playback_ names because "playi" sorts after "playb"; playing_next at
   * 0x7f080875 is position 109.
   */
  public static final int playing_next=0x7f080875;
  public static final int playing_next_p=0x7f080876;
  public static final int playing_pause=0x7f080877;
  public static final int playing_pause_p=0x7f080878;
  public static final int playing_previous=0x7f080879;
  public static final int playing_previous_p=0x7f08087a;
  public static final int playing_start=0x7f08087b;
  public static final int playing_start_p=0x7f08087c;
  public static final int pop_set=0x7f08087d;
  public static final int pop_share=0x7f08087e;
  public static final int portrait_arm=0x7f08087f;
  public static final int portrait_arm_p=0x7f080880;
  public static final int portrait_disarm=0x7f080881;
  public static final int portrait_disarm_p=0x7f080882;
  public static final int portrait_screenshot=0x7f080883;
  public static final int portrait_screenshot_p=0x7f080884;
  public static final int portrait_speak=0x7f080885;
  public static final int portrait_speak_p=0x7f080886;
  public static final int portrait_speak_small=0x7f080887;
  public static final int portrait_speak_small_p=0x7f080888;
  /**
   * 0x7f080889 is position 129; the +1 step holds across the change of leading letters from "po"
   * to "pr", as it does across every group boundary in this class.
   */
  public static final int prepoint_add=0x7f080889;
  public static final int prepoint_monitor=0x7f08088a;
  public static final int prepoint_monitor_p=0x7f08088b;
  public static final int progress_bar_ct=0x7f08088c;
  public static final int progress_blue_small=0x7f08088d;
  public static final int progress_white=0x7f08088e;
  public static final int progress_white_small=0x7f08088f;
  public static final int ptr_rotate_arrow=0x7f080890;
  public static final int push=0x7f080891;
  public static final int push_pure_close=0x7f080892;
  public static final int push_small=0x7f080893;
  public static final int pwd_eye_blue=0x7f080894;
  public static final int pwd_eye_gray=0x7f080895;
  public static final int qr_code_bg=0x7f080896;
  public static final int qr_image_back=0x7f080897;
  public static final int qr_mullt=0x7f080898;
  public static final int qr_mullt_p=0x7f080899;
  public static final int qr_set_icon=0x7f08089a;
  public static final int qrcode_off=0x7f08089b;
  public static final int qrcode_share=0x7f08089c;
  public static final int qrcode_share_icon1=0x7f08089d;
  public static final int qrcode_share_icon2=0x7f08089e;
  public static final int qrcode_share_icon3=0x7f08089f;
  /**
   * radiobutton_checked at 0x7f0808a0 is position 152 (0xa0 - 0x08 = 0x98 = 152), and it is the
   * first name starting with 'r'.
   */
  public static final int radiobutton_checked=0x7f0808a0;
  public static final int radiobutton_unchecked=0x7f0808a1;
  public static final int rec_anim=0x7f0808a2;
  public static final int receive_cancel_share_icon=0x7f0808a3;
  public static final int receive_share_camera=0x7f0808a4;
  public static final int receive_share_icon=0x7f0808a5;
  public static final int recent=0x7f0808a6;
  public static final int recent_p=0x7f0808a7;
  public static final int rectangular_blue_frame=0x7f0808a8;
  public static final int rectangular_blue_input_frame=0x7f0808a9;
  public static final int red_circle=0x7f0808aa;
  public static final int red_light_off=0x7f0808ab;
  public static final int red_light_on=0x7f0808ac;
  /**
   * refrash and refresh are separate constants with ids 0x7f0808ad and 0x7f0808ae; refrash comes
   * first because 'a' precedes 'e', and code reading one never receives the other's value.
   */
  public static final int refrash=0x7f0808ad;
  public static final int refresh=0x7f0808ae;
  public static final int refresh_anim=0x7f0808af;
  public static final int refresh_p=0x7f0808b0;
  public static final int remember_defalt=0x7f0808b1;
  public static final int remember_point_close=0x7f0808b2;
  public static final int rememberpoint_selecte=0x7f0808b3;
  public static final int remind=0x7f0808b4;
  public static final int remind_dialog=0x7f0808b5;
  public static final int remind_line=0x7f0808b6;
  public static final int reset2=0x7f0808b7;
  public static final int reset_device=0x7f0808b8;
  public static final int reset_first=0x7f0808b9;
  public static final int reset_img=0x7f0808ba;
  public static final int reset_second=0x7f0808bb;
  public static final int reset_third=0x7f0808bc;
  public static final int right_arrow=0x7f0808bd;
  public static final int ring=0x7f0808be;
  public static final int round_rectangle_frame=0x7f0808bf;
  public static final int sample_footer_loading=0x7f0808c0;
  public static final int sample_footer_loading_progress=0x7f0808c1;
  public static final int scan_add_new=0x7f0808c2;
  public static final int scan_device=0x7f0808c3;
  public static final int scan_hotspot_add=0x7f0808c4;
  public static final int scan_it=0x7f0808c5;
  public static final int scan_light=0x7f0808c6;
  public static final int scan_line_add=0x7f0808c7;
  public static final int scan_qr=0x7f0808c8;
  public static final int scan_qr_background=0x7f0808c9;
  public static final int scan_smart_add=0x7f0808ca;
  public static final int scan_success=0x7f0808cb;
  public static final int scan_tail=0x7f0808cc;
  /**
   * scankit_ prefixed ids run from 0x7f0808cd at position 197 to scankit_photo at 0x7f0808e0,
   * twenty consecutive values; they follow scan_tail because '_' sorts before 'k'.
   */
  public static final int scankit_appbar_pressed_selected=0x7f0808cd;
  public static final int scankit_appbar_pressed_shape=0x7f0808ce;
  public static final int scankit_back=0x7f0808cf;
  public static final int scankit_dialog_bg=0x7f0808d0;
  public static final int scankit_flash_selected_selector2=0x7f0808d1;
  public static final int scankit_flash_selector=0x7f0808d2;
  public static final int scankit_flashlight_layer_off=0x7f0808d3;
  public static final int scankit_flashlight_layer_on=0x7f0808d4;
  public static final int scankit_flashlight_off=0x7f0808d5;
  public static final int scankit_flashlight_on=0x7f0808d6;
  public static final int scankit_gradient_above=0x7f0808d7;
  public static final int scankit_gradient_below=0x7f0808d8;
  public static final int scankit_hivision_light=0x7f0808d9;
  public static final int scankit_ic_back=0x7f0808da;
  public static final int scankit_ic_light_off=0x7f0808db;
  public static final int scankit_ic_light_on=0x7f0808dc;
  public static final int scankit_ic_photo=0x7f0808dd;
  public static final int scankit_off_scan_lebal=0x7f0808de;
  public static final int scankit_off_scan_lebal_unselect=0x7f0808df;
  public static final int scankit_photo=0x7f0808e0;
  public static final int screenshot_delete=0x7f0808e1;
  public static final int screenshot_delete_press=0x7f0808e2;
  public static final int screenshot_delete_white=0x7f0808e3;
  public static final int screenshot_delete_white_press=0x7f0808e4;
  /**
   * sd_backgroud is used with that spelling as the identifier; together with sd_backgroud_p it
   * forms the adjacent pair 0x7f0808e5 and 0x7f0808e6.
   */
  public static final int sd_backgroud=0x7f0808e5;
  public static final int sd_backgroud_p=0x7f0808e6;
  public static final int sd_card=0x7f0808e7;
  public static final int second_camera=0x7f0808e8;
  public static final int seebar_circle_state=0x7f0808e9;
  public static final int seebar_thumb=0x7f0808ea;
  public static final int seek_thumb=0x7f0808eb;
  public static final int seek_thumb_monitor=0x7f0808ec;
  public static final int seek_thumb_monitor_p=0x7f0808ed;
  public static final int seek_thumb_p=0x7f0808ee;
  public static final int seekbar_normal=0x7f0808ef;
  public static final int seekbar_pause=0x7f0808f0;
  public static final int seekbar_play=0x7f0808f1;
  public static final int seekbar_pressed=0x7f0808f2;
  public static final int seekbar_progress=0x7f0808f3;
  public static final int seekto_left=0x7f0808f4;
  public static final int seekto_left_disable=0x7f0808f5;
  public static final int seekto_left_unselected=0x7f0808f6;
  public static final int seekto_right=0x7f0808f7;
  public static final int seekto_right_disable=0x7f0808f8;
  public static final int seekto_right_unselected=0x7f0808f9;
  /**
   * select at 0x7f0808fa is the shortest name of its family, so it sorts before
   * select_46_radius_white_blue, selected_icon and every selector_ entry.
   */
  public static final int select=0x7f0808fa;
  public static final int select_46_radius_white_blue=0x7f0808fb;
  public static final int select_keyboard_clear=0x7f0808fc;
  public static final int select_landscape=0x7f0808fd;
  public static final int select_playback_mute=0x7f0808fe;
  public static final int select_playback_record=0x7f0808ff;
  /**
   * The carry from 0x7f0808ff to 0x7f080900 still advances by exactly one, from position 247 to
   * position 248.
   */
  public static final int select_playback_snap=0x7f080900;
  public static final int selected_icon=0x7f080901;
  /**
   * selector_3d_gesture_portrait_drag_view is the first selector_ entry because the digit '3'
   * (0x33) sorts below every lowercase letter; its id is 0x7f080902.
   */
  public static final int selector_3d_gesture_portrait_drag_view=0x7f080902;
  public static final int selector_add=0x7f080903;
  public static final int selector_add_device=0x7f080904;
  public static final int selector_alarm_type=0x7f080905;
  public static final int selector_auto=0x7f080906;
  public static final int selector_back_white=0x7f080907;
  public static final int selector_bg_dialog_btn=0x7f080908;
  public static final int selector_bg_white_item=0x7f080909;
  public static final int selector_black_arrow=0x7f08090a;
  public static final int selector_blue_bg=0x7f08090b;
  public static final int selector_blue_text_color=0x7f08090c;
  public static final int selector_call=0x7f08090d;
  public static final int selector_checkbox=0x7f08090e;
  public static final int selector_choose_img=0x7f08090f;
  public static final int selector_cloud_event=0x7f080910;
  public static final int selector_cloudplayback_download=0x7f080911;
  public static final int selector_cloudplayback_download_cancel=0x7f080912;
  public static final int selector_cloudplayback_download_cancel_landscape=0x7f080913;
  public static final int selector_cloudplayback_download_landscape=0x7f080914;
  public static final int selector_cloudplayback_download_ok=0x7f080915;
  public static final int selector_cloudplayback_download_ok_landscape=0x7f080916;
  public static final int selector_cloudplayback_screenshot=0x7f080917;
  public static final int selector_cloudplayback_screenshot_landscape=0x7f080918;
  public static final int selector_control_add_bg=0x7f080919;
  public static final int selector_control_bottom_bg=0x7f08091a;
  public static final int selector_control_circle_bg=0x7f08091b;
  public static final int selector_control_direction=0x7f08091c;
  public static final int selector_control_left_bg=0x7f08091d;
  public static final int selector_control_reduce_bg=0x7f08091e;
  public static final int selector_control_right_bg=0x7f08091f;
  public static final int selector_control_top_bg=0x7f080920;
  public static final int selector_dialog_close=0x7f080921;
  public static final int selector_drawable_cloud_and_local=0x7f080922;
  public static final int selector_face_to_face=0x7f080923;
  public static final int selector_filter=0x7f080924;
  public static final int selector_filter_date_list_item=0x7f080925;
  public static final int selector_filter_device_list_item=0x7f080926;
  public static final int selector_filter_option=0x7f080927;
  public static final int selector_focus_add=0x7f080928;
  public static final int selector_focus_reduce=0x7f080929;
  public static final int selector_garage_light_close=0x7f08092a;
  public static final int selector_garage_light_open=0x7f08092b;
  public static final int selector_half_full_screen=0x7f08092c;
  public static final int selector_half_full_screen_small=0x7f08092d;
  public static final int selector_half_screen_voice_close=0x7f08092e;
  public static final int selector_half_screen_voice_open=0x7f08092f;
  /**
   * Position 296, because 0x930 - 0x808 = 0x128; the same base-plus-position rule gives every
   * value in this class.
   */
  public static final int selector_ic_set=0x7f080930;
  public static final int selector_icon_delete=0x7f080931;
  public static final int selector_img_alarm_close_voice=0x7f080932;
  public static final int selector_img_close=0x7f080933;
  public static final int selector_iot_control_zoom_big=0x7f080934;
  public static final int selector_iot_control_zoom_small=0x7f080935;
  public static final int selector_item_cloud_service=0x7f080936;
  public static final int selector_item_editor=0x7f080937;
  public static final int selector_key=0x7f080938;
  public static final int selector_key_housekeep_on=0x7f080939;
  public static final int selector_l_key=0x7f08093a;
  public static final int selector_line=0x7f08093b;
  public static final int selector_line_bg=0x7f08093c;
  public static final int selector_list_dialog_item=0x7f08093d;
  public static final int selector_list_item=0x7f08093e;
  public static final int selector_list_white_gray=0x7f08093f;
  public static final int selector_local_event=0x7f080940;
  public static final int selector_localplayback_full=0x7f080941;
  public static final int selector_localplayback_half=0x7f080942;
  public static final int selector_menuitemview_circlebg=0x7f080943;
  public static final int selector_modify_nickname=0x7f080944;
  public static final int selector_more=0x7f080945;
  public static final int selector_multi_monitor_cb=0x7f080946;
  public static final int selector_play_back=0x7f080947;
  public static final int selector_playback=0x7f080948;
  public static final int selector_playback_bodydetect=0x7f080949;
  public static final int selector_playback_boxdetect=0x7f08094a;
  public static final int selector_playback_cloud_record=0x7f08094b;
  public static final int selector_playback_doorbell=0x7f08094c;
  public static final int selector_playback_emergency=0x7f08094d;
  public static final int selector_playback_fast=0x7f08094e;
  public static final int selector_playback_fullscreen=0x7f08094f;
  public static final int selector_playback_local_record=0x7f080950;
  public static final int selector_playback_next=0x7f080951;
  public static final int selector_playback_pause=0x7f080952;
  public static final int selector_playback_play=0x7f080953;
  public static final int selector_playback_portrait=0x7f080954;
  public static final int selector_playback_previous=0x7f080955;
  public static final int selector_playback_recoder=0x7f080956;
  public static final int selector_playback_recoding=0x7f080957;
  public static final int selector_playback_screenshot=0x7f080958;
  public static final int selector_playback_tab=0x7f080959;
  public static final int selector_playback_tab_rb_bg=0x7f08095a;
  public static final int selector_playback_voice=0x7f08095b;
  public static final int selector_playback_voice_mute=0x7f08095c;
  public static final int selector_playback_voice_open=0x7f08095d;
  public static final int selector_playback_voiceno=0x7f08095e;
  public static final int selector_portrait_arm=0x7f08095f;
  public static final int selector_portrait_disarm=0x7f080960;
  public static final int selector_portrait_screenshot=0x7f080961;
  public static final int selector_portrait_small_speak=0x7f080962;
  public static final int selector_portrait_speak=0x7f080963;
  /**
   * 0x7f080964 is position 348; selector_radiobutton and the later selestor_radio_button at
   * 0x7f08097e are distinct constants with distinct ids.
   */
  public static final int selector_radiobutton=0x7f080964;
  public static final int selector_refresh=0x7f080965;
  public static final int selector_round_item=0x7f080966;
  public static final int selector_set=0x7f080967;
  public static final int selector_shape_device_name=0x7f080968;
  public static final int selector_sharepanel_cancel_bg=0x7f080969;
  public static final int selector_smart_download=0x7f08096a;
  public static final int selector_smart_enlarge=0x7f08096b;
  public static final int selector_smart_scale=0x7f08096c;
  public static final int selector_smart_screenshot=0x7f08096d;
  public static final int selector_smart_share=0x7f08096e;
  public static final int selector_smart_sound_mute=0x7f08096f;
  public static final int selector_smart_sound_open=0x7f080970;
  public static final int selector_social_tools=0x7f080971;
  public static final int selector_switch_left=0x7f080972;
  public static final int selector_switch_right=0x7f080973;
  public static final int selector_unregisted_box=0x7f080974;
  public static final int selector_unregisted_color=0x7f080975;
  public static final int selector_upate_device_pwd_web_button=0x7f080976;
  public static final int selector_update_device_web_refresh_page=0x7f080977;
  public static final int selector_vas_live=0x7f080978;
  public static final int selector_vas_share_friends=0x7f080979;
  public static final int selector_weak_password=0x7f08097a;
  public static final int selector_white_bg=0x7f08097b;
  public static final int selector_zoom_direction_control_land_scape_add=0x7f08097c;
  public static final int selector_zoom_direction_control_land_scape_reduce=0x7f08097d;
  /**
   * selestor_radio_button sorts after every selector_ name because 's' follows 'c' in the fifth
   * letter; it is position 374 (0x97e - 0x808 = 0x176).
   */
  public static final int selestor_radio_button=0x7f08097e;
  public static final int send_sound_wave=0x7f08097f;
  public static final int sensor_tips=0x7f080980;
  /**
   * set, set_laguage, set_p and setting take 0x7f080981 to 0x7f080984 in that order: the bare name
   * first, then the '_' forms, then "sett", since '_' is below 't'.
   */
  public static final int set=0x7f080981;
  public static final int set_laguage=0x7f080982;
  public static final int set_p=0x7f080983;
  public static final int setting=0x7f080984;
  public static final int setting_more=0x7f080985;
  public static final int setting_p=0x7f080986;
  public static final int shadow=0x7f080987;
  public static final int shake_item_bg=0x7f080988;
  public static final int shake_item_pressed=0x7f080989;
  public static final int shake_item_unpressed=0x7f08098a;
  /**
   * shap_ entries, starting with shap_background at 0x7f08098b (position 387), all sort ahead of
   * the shape_ entries because '_' is below 'e'.
   */
  public static final int shap_background=0x7f08098b;
  public static final int shap_blue_round_border=0x7f08098c;
  public static final int shap_btn_blue=0x7f08098d;
  public static final int shap_choose_network_corner=0x7f08098e;
  public static final int shap_corner_white=0x7f08098f;
  public static final int shap_dotted_line_blue=0x7f080990;
  public static final int shap_dotted_line_gray=0x7f080991;
  public static final int shap_download_progressbar=0x7f080992;
  public static final int shap_frame_back10=0x7f080993;
  public static final int shap_gradient_device_item_separate=0x7f080994;
  public static final int shap_gray2_round_border=0x7f080995;
  public static final int shap_gray_line=0x7f080996;
  public static final int shap_gray_point=0x7f080997;
  public static final int shap_gray_round_border=0x7f080998;
  public static final int shap_green_point=0x7f080999;
  public static final int shap_navigation_bar=0x7f08099a;
  public static final int shap_right_round_corner_box=0x7f08099b;
  public static final int shap_ring_blue=0x7f08099c;
  public static final int shap_round_gradient_blue=0x7f08099d;
  /**
   * Among shape_ names with digits, ASCII order puts shape_1_speed first, then shape_46_blue and
   * shape_46_white before shape_4_3c3e41 because '6' (0x36) sorts below '_' (0x5F), and
   * shape_8_speed after the shape_4_ group at 0x7f0809a5.
   */
  public static final int shape_1_speed=0x7f08099e;
  public static final int shape_46_blue=0x7f08099f;
  public static final int shape_46_white=0x7f0809a0;
  public static final int shape_4_3c3e41=0x7f0809a1;
  public static final int shape_4_4g=0x7f0809a2;
  public static final int shape_4_black=0x7f0809a3;
  public static final int shape_4_vas=0x7f0809a4;
  public static final int shape_8_speed=0x7f0809a5;
  public static final int shape_account_share_able=0x7f0809a6;
  public static final int shape_account_share_bg=0x7f0809a7;
  public static final int shape_account_share_disable=0x7f0809a8;
  public static final int shape_account_share_success=0x7f0809a9;
  public static final int shape_ai_mask=0x7f0809aa;
  public static final int shape_anim_box_bg=0x7f0809ab;
  /**
   * shape_bg at 0x7f0809ac is position 420; it precedes shape_blue_bg because after "shape_b" the
   * letter 'g' comes before 'l'.
   */
  public static final int shape_bg=0x7f0809ac;
  public static final int shape_blue_bg=0x7f0809ad;
  public static final int shape_bright_blue_bg=0x7f0809ae;
  public static final int shape_cloud_image_tip_bg=0x7f0809af;
  public static final int shape_cloud_msg_listitem=0x7f0809b0;
  public static final int shape_defence_message_org=0x7f0809b1;
  public static final int shape_defence_message_pink=0x7f0809b2;
  public static final int shape_defence_message_read=0x7f0809b3;
  public static final int shape_defence_message_select=0x7f0809b4;
  public static final int shape_device_item_bg=0x7f0809b5;
  public static final int shape_device_name_selected=0x7f0809b6;
  public static final int shape_device_name_unselected=0x7f0809b7;
  public static final int shape_dialog=0x7f0809b8;
  public static final int shape_dots=0x7f0809b9;
  public static final int shape_downlist_bg=0x7f0809ba;
  public static final int shape_free_cloud=0x7f0809bb;
  public static final int shape_free_event=0x7f0809bc;
  public static final int shape_gold_date_bg=0x7f0809bd;
  public static final int shape_google_ad_bg=0x7f0809be;
  public static final int shape_gradient_bar_down=0x7f0809bf;
  public static final int shape_gradient_bar_light_down=0x7f0809c0;
  /**
   * Last constant, 0x7f0809c1, position 441 and decimal 2131233217; all 442 values lie between
   * 0x7f080808 and this one, and none is negative since the top byte 0x7f leaves the int sign bit
   * clear.
   */
  public static final int shape_gradient_bar_light_up=0x7f0809c1;
}
