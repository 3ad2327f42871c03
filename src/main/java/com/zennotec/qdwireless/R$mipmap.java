/*
 * Maps mipmap resource names to int IDs, so code can name each image with a checked constant
 * instead of a string. Every value shares the high bytes 0x7f0e and differs only in its low 16
 * bits, which rise by one from each field to the next, so no two fields hold the same ID. The
 * class keeps no state and has no behavior beyond these constants. An ID is a key for an Android
 * resource lookup, not image data.
 */
package com.zennotec.qdwireless;

/**
 * The class is final and holds only static constants, so it acts purely as a namespace. The dollar
 * sign is an ordinary identifier character in Java, so source code refers to the class by exactly
 * this name.
 */
public final class R$mipmap {

  /**
   * The private constructor blocks instantiation from outside. Every member is static, so an
   * instance would carry nothing anyway.
   */
  private R$mipmap() {
  }

  /**
   * An Android resource ID packs a package byte, a type byte and a 16-bit entry index. Here 0x7f
   * is the package byte, 0x0e is the type byte shared by every field in this class, and 0x0000 is
   * the first entry. In decimal the value is 2131623936. It is positive because the top byte 0x7f
   * is below 0x80, so storing or comparing it as an int needs no sign handling.
   */
  public static final int ad_close = 0x7f0e0000;

  /**
   * Each field is static final with a constant initializer, so Java treats it as a compile-time
   * constant and copies the value into every class that reads it. If a number here changes and
   * those classes are not recompiled, they keep the old ID.
   */
  public static final int album_icon = 0x7f0e0001;

  /**
   * back_icon (entry 0x0002) and back_icon_white (entry 0x0003) are separate entries. Nothing in
   * this class links them, so a variant name does not imply a derived ID.
   */
  public static final int back_icon = 0x7f0e0002;

  public static final int back_icon_white = 0x7f0e0003;

  public static final int base_share_icon = 0x7f0e0004;

  public static final int biz_news_subscribed_del = 0x7f0e0005;

  /**
   * black is an image resource ID, not a color. Pass 0x7f0e0006 to a resource lookup, never to a
   * parameter that expects a color int.
   */
  public static final int black = 0x7f0e0006;

  public static final int black_question_icon = 0x7f0e0007;

  public static final int blue_right_arrow = 0x7f0e0008;

  public static final int bmfw_item_bg = 0x7f0e0009;

  public static final int bmfw_item_icon = 0x7f0e000a;

  public static final int bmfw_tab_bg = 0x7f0e000b;

  public static final int bofang_icon = 0x7f0e000c;

  public static final int camera_icon = 0x7f0e000d;

  public static final int card_bg = 0x7f0e000e;

  public static final int chatfrom_bg_voice_normal = 0x7f0e000f;

  public static final int chatto_bg_normal = 0x7f0e0010;

  public static final int collect_blue_empty = 0x7f0e0011;

  public static final int collect_news_icon_empty = 0x7f0e0012;

  public static final int collect_news_icon_full = 0x7f0e0013;

  public static final int comment_empty_tip = 0x7f0e0014;

  public static final int comment_gray_icon = 0x7f0e0015;

  /**
   * comment_gray_icon (entry 0x0015) and comment_grey_icon (entry 0x0016) differ by one letter but
   * hold different IDs. Swapping one for the other selects a different resource; neither is an
   * alias of the other.
   */
  public static final int comment_grey_icon = 0x7f0e0016;

  public static final int comments_news_icon = 0x7f0e0017;

  public static final int daodao = 0x7f0e0018;

  public static final int delete_icon = 0x7f0e0019;

  public static final int down_arrow_gray = 0x7f0e001a;

  public static final int down_double_arrow = 0x7f0e001b;

  public static final int download_btn = 0x7f0e001c;

  public static final int download_icon = 0x7f0e001d;

  public static final int dzshk_icon = 0x7f0e001e;

  public static final int essc_bg_dialog = 0x7f0e001f;

  public static final int essc_bg_dialogtip = 0x7f0e0020;

  public static final int essc_bg_face = 0x7f0e0021;

  public static final int essc_bg_noface = 0x7f0e0022;

  public static final int essc_common_networkerror = 0x7f0e0023;

  public static final int essc_iv_back = 0x7f0e0024;

  public static final int essc_iv_bottomface = 0x7f0e0025;

  public static final int essc_iv_close = 0x7f0e0026;

  public static final int essc_iv_close_dialog = 0x7f0e0027;

  public static final int essc_light = 0x7f0e0028;

  public static final int essc_nosound = 0x7f0e0029;

  public static final int essc_opensound = 0x7f0e002a;

  public static final int essc_scan_image = 0x7f0e002b;

  public static final int eye_gray = 0x7f0e002c;

  public static final int fayan = 0x7f0e002d;

  public static final int fenxiang = 0x7f0e002e;

  public static final int fenxiang_icon = 0x7f0e002f;

  public static final int forum_msg_icon = 0x7f0e0030;

  public static final int forum_msg_round_icon = 0x7f0e0031;

  public static final int forum_tip_icon = 0x7f0e0032;

  public static final int forums_post_btn = 0x7f0e0033;

  public static final int function_more = 0x7f0e0034;

  public static final int gjj = 0x7f0e0035;

  /**
   * gray_eye_icon (0x0036), eye_gray (0x002c) and icon_eye (0x0071) are three unrelated IDs.
   * Similar names share no value.
   */
  public static final int gray_eye_icon = 0x7f0e0036;

  public static final int gray_right_arrow = 0x7f0e0037;

  public static final int guahao = 0x7f0e0038;

  public static final int guahao_cy = 0x7f0e0039;

  public static final int guahao_gz = 0x7f0e003a;

  public static final int guahao_wd = 0x7f0e003b;

  public static final int guahao_yl = 0x7f0e003c;

  public static final int guahao_yy = 0x7f0e003d;

  public static final int guahao_zj = 0x7f0e003e;

  public static final int guide_flag = 0x7f0e003f;

  public static final int header_bar_logo = 0x7f0e0040;

  public static final int header_logo = 0x7f0e0041;

  /**
   * header_logo, header_logo1, header_logo2 and header_logo3 take entries 0x0041 to 0x0044 in a
   * row. header_logo + 2 happens to equal header_logo2 (0x7f0e0041 + 2 = 0x7f0e0043), but only
   * because the entries sit next to each other. The digit is part of the name, not an offset the
   * class guarantees.
   */
  public static final int header_logo1 = 0x7f0e0042;

  public static final int header_logo2 = 0x7f0e0043;

  public static final int header_logo3 = 0x7f0e0044;

  public static final int heart_blue_icon = 0x7f0e0045;

  public static final int heart_gray_icon = 0x7f0e0046;

  public static final int heart_ico = 0x7f0e0047;

  public static final int ic_baicorner = 0x7f0e0048;

  public static final int ic_byzj = 0x7f0e0049;

  public static final int ic_call = 0x7f0e004a;

  public static final int ic_ddyl = 0x7f0e004b;

  public static final int ic_guahao = 0x7f0e004c;

  public static final int ic_guanzhu = 0x7f0e004d;

  public static final int ic_jzr = 0x7f0e004e;

  /**
   * The five ic_loading entries run from 0x004f through 0x0053. Each is picked by its own name,
   * and none is computed from another.
   */
  public static final int ic_loading640x400 = 0x7f0e004f;

  public static final int ic_loading_big = 0x7f0e0050;

  public static final int ic_loading_hor = 0x7f0e0051;

  public static final int ic_loading_rec = 0x7f0e0052;

  public static final int ic_loading_ver = 0x7f0e0053;

  public static final int ic_location = 0x7f0e0054;

  public static final int ic_mapshow = 0x7f0e0055;

  public static final int ic_menu_plus = 0x7f0e0056;

  public static final int ic_phone = 0x7f0e0057;

  public static final int ic_qiandao = 0x7f0e0058;

  public static final int ic_qrgh = 0x7f0e0059;

  public static final int ic_quxiao = 0x7f0e005a;

  public static final int ic_shouyisheng = 0x7f0e005b;

  public static final int ic_shouyisheng_bg = 0x7f0e005c;

  public static final int ic_visiting_add = 0x7f0e005d;

  public static final int ic_visiting_choose = 0x7f0e005e;

  public static final int ic_visiting_unchoose = 0x7f0e005f;

  public static final int ic_weixin = 0x7f0e0060;

  public static final int ic_xzyy = 0x7f0e0061;

  /**
   * ico07 and ico10 are adjacent entries, 0x0062 and 0x0063. The digits in their names match no
   * gap or offset in the IDs.
   */
  public static final int ico07 = 0x7f0e0062;

  public static final int ico10 = 0x7f0e0063;

  public static final int ico_collect = 0x7f0e0064;

  public static final int ico_feedback = 0x7f0e0065;

  public static final int ico_forum_mine = 0x7f0e0066;

  public static final int ico_hot_activity = 0x7f0e0067;

  public static final int ico_money_shop = 0x7f0e0068;

  public static final int ico_more = 0x7f0e0069;

  public static final int ico_set = 0x7f0e006a;

  public static final int ico_task_mine = 0x7f0e006b;

  public static final int ico_trade_mine = 0x7f0e006c;

  public static final int icon_blue = 0x7f0e006d;

  public static final int icon_check_down = 0x7f0e006e;

  public static final int icon_check_right = 0x7f0e006f;

  public static final int icon_check_up = 0x7f0e0070;

  public static final int icon_eye = 0x7f0e0071;

  public static final int icon_good01 = 0x7f0e0072;

  public static final int icon_good02 = 0x7f0e0073;

  public static final int icon_message = 0x7f0e0074;

  public static final int icon_post = 0x7f0e0075;

  /**
   * ic_qiandao (0x0058) and icon_qiandao (0x0076) differ only in prefix and lie 0x1e = 30 entries
   * apart. The prefix is part of the key, so the two names are not interchangeable.
   */
  public static final int icon_qiandao = 0x7f0e0076;

  public static final int icon_refresh = 0x7f0e0077;

  public static final int icon_sign_100 = 0x7f0e0078;

  public static final int icon_sign_50 = 0x7f0e0079;

  public static final int icon_task_bus = 0x7f0e007a;

  public static final int icon_task_car = 0x7f0e007b;

  public static final int icon_task_done = 0x7f0e007c;

  public static final int icon_task_first_login = 0x7f0e007d;

  public static final int icon_task_gjj = 0x7f0e007e;

  public static final int icon_task_guahao = 0x7f0e007f;

  public static final int icon_task_jubao = 0x7f0e0080;

  public static final int icon_task_news_comment = 0x7f0e0081;

  public static final int icon_task_news_share = 0x7f0e0082;

  public static final int icon_task_open_app = 0x7f0e0083;

  public static final int icon_task_pay = 0x7f0e0084;

  public static final int icon_task_phone = 0x7f0e0085;

  public static final int icon_task_point = 0x7f0e0086;

  public static final int icon_task_post = 0x7f0e0087;

  public static final int icon_task_post_comment = 0x7f0e0088;

  public static final int icon_task_shebao = 0x7f0e0089;

  public static final int icon_task_star = 0x7f0e008a;

  public static final int icon_task_suietong = 0x7f0e008b;

  public static final int icon_uncheck_down = 0x7f0e008c;

  public static final int icon_uncheck_up = 0x7f0e008d;

  public static final int icon_wenti = 0x7f0e008e;

  public static final int icon_wz = 0x7f0e008f;

  public static final int icon_wz_add = 0x7f0e0090;

  public static final int icon_wz_address = 0x7f0e0091;

  public static final int icon_wz_del = 0x7f0e0092;

  public static final int icon_wz_edit = 0x7f0e0093;

  public static final int icon_wz_engine = 0x7f0e0094;

  public static final int icon_wz_evin = 0x7f0e0095;

  public static final int icon_wz_fen = 0x7f0e0096;

  public static final int icon_wz_ime = 0x7f0e0097;

  public static final int icon_wz_manage = 0x7f0e0098;

  public static final int icon_wz_money = 0x7f0e0099;

  public static final int icon_wz_platenum = 0x7f0e009a;

  public static final int icon_wz_reason = 0x7f0e009b;

  public static final int icon_xiaozhi = 0x7f0e009c;

  public static final int input_edit_pencil = 0x7f0e009d;

  public static final int jiaoyi = 0x7f0e009e;

  public static final int jinbi = 0x7f0e009f;

  public static final int jinbi2 = 0x7f0e00a0;

  public static final int jinbi_blue = 0x7f0e00a1;

  public static final int jinru = 0x7f0e00a2;

  public static final int level_bronze_crown = 0x7f0e00a3;

  public static final int level_bronze_icon = 0x7f0e00a4;

  public static final int level_crown_icon = 0x7f0e00a5;

  /**
   * Field names must be used exactly as declared. level_diamon_icon (0x00a6) and
   * level_diamond_crown (0x00a7) are spelled differently, and a reference that uses the other
   * spelling does not compile.
   */
  public static final int level_diamon_icon = 0x7f0e00a6;

  public static final int level_diamond_crown = 0x7f0e00a7;

  public static final int level_gold_crown = 0x7f0e00a8;

  public static final int level_gold_icon = 0x7f0e00a9;

  public static final int level_icon_test = 0x7f0e00aa;

  public static final int level_imperial_crown = 0x7f0e00ab;

  public static final int level_platinum_crown = 0x7f0e00ac;

  public static final int level_platinum_icon = 0x7f0e00ad;

  public static final int level_progress_bg = 0x7f0e00ae;

  public static final int level_silver_crown = 0x7f0e00af;

  public static final int level_silver_icon = 0x7f0e00b0;

  public static final int life_buy_icon = 0x7f0e00b1;

  public static final int life_house_icon = 0x7f0e00b2;

  public static final int life_jingdian_icon = 0x7f0e00b3;

  public static final int life_map_icon = 0x7f0e00b4;

  public static final int lift_food_icon = 0x7f0e00b5;

  public static final int like_heart_blue_empty = 0x7f0e00b6;

  public static final int like_heart_grey_empty = 0x7f0e00b7;

  public static final int like_heart_white_empty = 0x7f0e00b8;

  public static final int liulan = 0x7f0e00b9;

  public static final int live_root_icon_gray = 0x7f0e00ba;

  public static final int lixianditu = 0x7f0e00bb;

  public static final int location = 0x7f0e00bc;

  public static final int location_marker = 0x7f0e00bd;

  public static final int login_password = 0x7f0e00be;

  public static final int login_qq = 0x7f0e00bf;

  public static final int login_qqd = 0x7f0e00c0;

  public static final int login_user_name = 0x7f0e00c1;

  public static final int login_wb = 0x7f0e00c2;

  public static final int login_wx = 0x7f0e00c3;

  public static final int min_sc = 0x7f0e00c4;

  public static final int minus_circle_red = 0x7f0e00c5;

  public static final int mission_checked = 0x7f0e00c6;

  public static final int mission_checkmark_2x = 0x7f0e00c7;

  public static final int mission_commentnews2x = 0x7f0e00c8;

  public static final int mission_daodao_2x = 0x7f0e00c9;

  public static final int mission_daodao_reply_2x = 0x7f0e00ca;

  public static final int mission_forum2x = 0x7f0e00cb;

  public static final int mission_gold_blue2x = 0x7f0e00cc;

  public static final int mission_good2x = 0x7f0e00cd;

  public static final int mission_jubao2x = 0x7f0e00ce;

  public static final int mission_lukuang_2x = 0x7f0e00cf;

  public static final int mission_photo_2x = 0x7f0e00d0;

  public static final int mission_push_2x = 0x7f0e00d1;

  public static final int mission_register_2x = 0x7f0e00d2;

  public static final int mission_replayforum2x = 0x7f0e00d3;

  public static final int mission_share_2x = 0x7f0e00d4;

  public static final int mission_sharenews2x = 0x7f0e00d5;

  public static final int mission_userinfo_2x = 0x7f0e00d6;

  public static final int mission_view_2x = 0x7f0e00d7;

  public static final int money_yellow_icon = 0x7f0e00d8;

  public static final int nav_btn_add = 0x7f0e00d9;

  public static final int news_root_icon_blue = 0x7f0e00da;

  public static final int news_root_live_blue = 0x7f0e00db;

  public static final int news_root_live_gray = 0x7f0e00dc;

  public static final int next_level_arrow = 0x7f0e00dd;

  public static final int night_biz_news_list_other_segments_share = 0x7f0e00de;

  public static final int night_biz_news_list_other_segments_support = 0x7f0e00df;

  /**
   * night_sns_qqfriends_icon (0x00e0), night_sns_sina_icon and night_sns_weixin_icon are distinct
   * from sns_qqfriends_icon (0x0113), sns_sina_icon and sns_weixin_icon. The prefix makes a
   * separate name with its own ID, so the code that reads these fields decides which set to use.
   */
  public static final int night_sns_qqfriends_icon = 0x7f0e00e0;

  public static final int night_sns_sina_icon = 0x7f0e00e1;

  public static final int night_sns_weixin_icon = 0x7f0e00e2;

  public static final int order_all_ico = 0x7f0e00e3;

  public static final int order_nopay_ico = 0x7f0e00e4;

  public static final int order_onway_ico = 0x7f0e00e5;

  public static final int order_payed_ico = 0x7f0e00e6;

  public static final int per_ad_icon = 0x7f0e00e7;

  public static final int per_album_icon = 0x7f0e00e8;

  public static final int per_camera_icon = 0x7f0e00e9;

  public static final int per_pos_icon = 0x7f0e00ea;

  public static final int per_storage_icon = 0x7f0e00eb;

  public static final int play_icon_gray = 0x7f0e00ec;

  public static final int plus_circle_blue = 0x7f0e00ed;

  public static final int poi_marker_pressed = 0x7f0e00ee;

  public static final int pos_icon = 0x7f0e00ef;

  public static final int post_comment_gray = 0x7f0e00f0;

  /**
   * post_good_blue (0x00f1) and post_good_gray (0x00f2) are adjacent, as are heart_blue_icon and
   * heart_gray_icon at 0x0045 and 0x0046. To pick a color variant, name its field; no constant
   * offset links blue to gray across the class.
   */
  public static final int post_good_blue = 0x7f0e00f1;

  public static final int post_good_gray = 0x7f0e00f2;

  public static final int post_view_gray = 0x7f0e00f3;

  public static final int posts_chat_camera_icon = 0x7f0e00f4;

  public static final int posts_chat_smile_icon = 0x7f0e00f5;

  public static final int posts_fatie_icon = 0x7f0e00f6;

  public static final int posts_gentie_icon = 0x7f0e00f7;

  public static final int posts_guanzhu_icon = 0x7f0e00f8;

  public static final int posts_huifu_icon = 0x7f0e00f9;

  public static final int posts_people_email = 0x7f0e00fa;

  public static final int posts_people_guanzhu = 0x7f0e00fb;

  public static final int posts_zan_icon = 0x7f0e00fc;

  public static final int promotion_ico = 0x7f0e00fd;

  public static final int qdt_wz_car_icon2x = 0x7f0e00fe;

  public static final int question_blue = 0x7f0e00ff;

  public static final int redu_icon = 0x7f0e0100;

  public static final int remen = 0x7f0e0101;

  public static final int renwu = 0x7f0e0102;

  public static final int reward_blue_empty = 0x7f0e0103;

  public static final int right_blue = 0x7f0e0104;

  public static final int search_ico_blue = 0x7f0e0105;

  public static final int search_icon_gray = 0x7f0e0106;

  public static final int search_icon_txt_gray = 0x7f0e0107;

  public static final int search_icon_white = 0x7f0e0108;

  public static final int search_tab_bm = 0x7f0e0109;

  public static final int search_tab_news = 0x7f0e010a;

  public static final int search_tab_tj = 0x7f0e010b;

  public static final int share_news_icon = 0x7f0e010c;

  public static final int shebao = 0x7f0e010d;

  public static final int shezhi = 0x7f0e010e;

  public static final int shop_logo = 0x7f0e010f;

  public static final int shoucang = 0x7f0e0110;

  public static final int sign_end_icon = 0x7f0e0111;

  public static final int small_bofang_icon = 0x7f0e0112;

  public static final int sns_qqfriends_icon = 0x7f0e0113;

  public static final int sns_sina_icon = 0x7f0e0114;

  public static final int sns_weixin_icon = 0x7f0e0115;

  public static final int tab_bian_min_enabled = 0x7f0e0116;

  public static final int tab_bian_min_unabled = 0x7f0e0117;

  public static final int tab_bm_nor = 0x7f0e0118;

  /**
   * tab_bm_nor (0x0118) and tab_bm_pressed (0x0119) are two IDs one entry apart, like the other
   * tab_ pairs here. Each state's image is chosen by naming its own field.
   */
  public static final int tab_bm_pressed = 0x7f0e0119;

  public static final int tab_chang_yong_enabled = 0x7f0e011a;

  public static final int tab_chang_yong_unabled = 0x7f0e011b;

  public static final int tab_daodao_unabled = 0x7f0e011c;

  public static final int tab_home_nor = 0x7f0e011d;

  public static final int tab_home_pressed = 0x7f0e011e;

  /**
   * These IDs are constant expressions, so they can serve as case labels in a switch. No two
   * fields share an entry index, so such a switch cannot get duplicate labels from this class.
   */
  public static final int tab_icon1 = 0x7f0e011f;

  public static final int tab_icon2 = 0x7f0e0120;

  public static final int tab_icon3 = 0x7f0e0121;

  public static final int tab_jiao_tong_enabled = 0x7f0e0122;

  public static final int tab_jiao_tong_unabled = 0x7f0e0123;

  public static final int tab_life_nor = 0x7f0e0124;

  public static final int tab_life_pressed = 0x7f0e0125;

  public static final int tab_me_nor = 0x7f0e0126;

  public static final int tab_me_pressed = 0x7f0e0127;

  public static final int tab_view_nor = 0x7f0e0128;

  public static final int tab_xiao_fei_enabled = 0x7f0e0129;

  public static final int tab_xiao_fei_unabled = 0x7f0e012a;

  public static final int talk_icon = 0x7f0e012b;

  public static final int touxiang = 0x7f0e012c;

  public static final int up_double_arrow = 0x7f0e012d;

  public static final int user_info_top_bg = 0x7f0e012e;

  public static final int user_set_icon = 0x7f0e012f;

  public static final int user_setting_icon = 0x7f0e0130;

  public static final int vertical_line = 0x7f0e0131;

  public static final int video_pause = 0x7f0e0132;

  public static final int video_tuijian_bg = 0x7f0e0133;

  public static final int video_upload_icon = 0x7f0e0134;

  public static final int video_upload_icon1 = 0x7f0e0135;

  public static final int weather_bg = 0x7f0e0136;

  public static final int web_close_icon = 0x7f0e0137;

  public static final int web_collect_full_icon = 0x7f0e0138;

  /**
   * Empty and full pairs are not ordered the same way. collect_news_icon_empty (0x0012) precedes
   * collect_news_icon_full (0x0013), while web_collect_full_icon (0x0138) precedes
   * web_collect_icon (0x0139). Toggling state by adding or subtracting one from an ID would go in
   * opposite directions for the two pairs.
   */
  public static final int web_collect_icon = 0x7f0e0139;

  public static final int web_share_icon = 0x7f0e013a;

  public static final int welcome_bottom = 0x7f0e013b;

  public static final int welcome_top = 0x7f0e013c;

  public static final int white_question_icon = 0x7f0e013d;

  public static final int woderenwu_head_beijing = 0x7f0e013e;

  public static final int yijian = 0x7f0e013f;

  public static final int yun_bg = 0x7f0e0140;

  public static final int zan_icon = 0x7f0e0141;

  public static final int zhibo_icon = 0x7f0e0142;

  /**
   * zhifu holds the highest entry, 0x0143 = 323. With indexes starting at 0x0000, the class
   * declares 324 IDs, and this one is 2131623936 + 323 = 2131624259 in decimal.
   */
  public static final int zhifu = 0x7f0e0143;
}
