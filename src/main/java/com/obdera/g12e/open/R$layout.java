package com.obdera.g12e.open;

public final class R$layout {

    /**
     * Layout ids (type byte 0x03), covering 0x00 to 0x15. A layout used as CourseAdapter's row
     * must contain text1, text2, text3 and downloadButton.
     */
    public R$layout() {}

    public static final int titlebar       = 0x7f03000f;
    public static final int welcome_activity         = 0x7f030013;
    public static final int guide_layout          = 0x7f030007;
    public static final int history_layout          = 0x7f03000a;
    public static final int chapter_layout          = 0x7f030002;
    public static final int course_item          = 0x7f030003;
    public static final int player_layout         = 0x7f03000c;
    public static final int chapter_grid_layout        = 0x7f030001;
    public static final int download_layout        = 0x7f030005;
    public static final int subject_item        = 0x7f03000e;
    public static final int main_tab_layout        = 0x7f03000b;
    public static final int topic_layout        = 0x7f030012;
    public static final int downloaddel_layout        = 0x7f030006;
    public static final int about_layout        = 0x7f030000;
    public static final int setting        = 0x7f03000d;
    public static final int help_layout        = 0x7f030008;
    public static final int topic_item        = 0x7f030011;
    public static final int history_item        = 0x7f030009;
    public static final int download_item        = 0x7f030004;
    public static final int topic_detail_layout        = 0x7f030010;
    public static final int xlistview_footer        = 0x7f030014;
    public static final int xlistview_header        = 0x7f030015;
}
