package com.obdera.g12e.open;

public final class R$drawable {
    /**
     * Drawable ids (type byte 0x02). The 84 entries cover indices 0x00 to 0x53, declared out of
     * order. Any change must match the packaged resource table, or an id resolves to the wrong
     * image or fails.
     */
    public R$drawable() {}

    /**
     * A *_selector entry is separate from its *_normal and *_press images. Rows meant to react to
     * presses reference the selector id, not the plain images.
     */
    public static final int dot_selector          = 0x7f020016;
    public static final int dot_normal          = 0x7f020014;
    public static final int dot_press          = 0x7f020015;
    public static final int download        = 0x7f020017;
    public static final int download1        = 0x7f020018;
    public static final int download2        = 0x7f020019;
    public static final int download_normal        = 0x7f02001a;
    public static final int download_press        = 0x7f02001b;
    public static final int download_selector        = 0x7f02001c;
    public static final int history_button        = 0x7f02001d;
    public static final int history_button_down        = 0x7f02001e;
    public static final int history_button_up        = 0x7f02001f;
    public static final int huexue       = 0x7f020020;
    public static final int icon       = 0x7f020021;
    public static final int icon_g12e      = 0x7f020022;
    public static final int icon_hbs       = 0x7f020023;
    public static final int icon_huaxue      = 0x7f020024;
    public static final int icon_zkyy      = 0x7f020025;
    public static final int image1      = 0x7f020026;
    public static final int image2        = 0x7f020027;
    public static final int item_down        = 0x7f020028;
    public static final int item_up        = 0x7f020029;
    public static final int line        = 0x7f02002a;
    public static final int lishi        = 0x7f02002b;
    public static final int more_app        = 0x7f02002c;
    public static final int more_normal        = 0x7f02002d;
    public static final int more_press        = 0x7f02002e;
    public static final int more_selector        = 0x7f02002f;
    public static final int no        = 0x7f020030;
    public static final int palyer_stop        = 0x7f020031;
    public static final int play_down        = 0x7f020032;
    public static final int play_up        = 0x7f020033;
    public static final int player        = 0x7f020034;
    public static final int player_back_button        = 0x7f020035;
    public static final int player_bottom        = 0x7f020036;
    public static final int player_play        = 0x7f020037;
    public static final int player_top        = 0x7f020038;
    public static final int progress        = 0x7f020039;
    public static final int progressbar_style        = 0x7f02003a;
    public static final int qita        = 0x7f02003b;
    public static final int shengwu        = 0x7f02003c;
    public static final int shuxue        = 0x7f02003d;
    public static final int splash        = 0x7f02003e;
    public static final int stop        = 0x7f02003f;
    public static final int text_selector        = 0x7f020040;
    /**
     * Ids here are not sorted, so look up an id by its value rather than by its position in the
     * list.
     */
    public static final int course_back        = 0x7f02000b;
    public static final int count_bg        = 0x7f02000a;
    public static final int button_flag        = 0x7f020008;
    public static final int button        = 0x7f020007;
    public static final int course_press        = 0x7f02000d;
    public static final int course_normal        = 0x7f02000c;
    public static final int topicdetail_press        = 0x7f02004d;
    public static final int topicdetail_normal        = 0x7f02004c;
    public static final int topicdetail_flag        = 0x7f02004b;
    public static final int topicdetail        = 0x7f02004a;
    public static final int topic_press        = 0x7f020048;
    public static final int topic_normal        = 0x7f020047;
    public static final int title_bg        = 0x7f020043;
    public static final int title_desc_1        = 0x7f020044;
    public static final int title_desc_2        = 0x7f020045;
    public static final int title_desc_3        = 0x7f020046;
    public static final int title_back        = 0x7f020042;
    public static final int bottom_bg        = 0x7f020003;
    public static final int course_selector        = 0x7f02000e;
    public static final int btn_nomal        = 0x7f020005;
    public static final int child_item        = 0x7f020009;
    public static final int del_back        = 0x7f02000f;
    public static final int delbutton        = 0x7f020010;
    public static final int delbutton_normal        = 0x7f020011;
    public static final int delbutton_selected        = 0x7f020012;
    public static final int dili        = 0x7f020013;
    public static final int topic_selector        = 0x7f020049;
    public static final int thumb        = 0x7f020041;
    public static final int bottom_color_selector        = 0x7f020004;
    public static final int btn_selected        = 0x7f020006;
    public static final int back_button        = 0x7f020000;
    public static final int back_button_down        = 0x7f020001;
    public static final int xlistview_arrow        = 0x7f020050;
    public static final int back_button_up        = 0x7f020002;
    public static final int waiyu        = 0x7f02004e;
    public static final int wuli        = 0x7f02004f;
    public static final int yes        = 0x7f020051;
    public static final int yuwen        = 0x7f020052;
    public static final int zhengzhi        = 0x7f020053;
    
}
