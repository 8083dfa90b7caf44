package com.obdera.g12e.open;

public final class R$id {

    /**
     * View ids (type byte 0x0a), spanning 0x7f0a0000 to 0x7f0a0049. findViewById returns null when
     * the inflated layout does not contain the id, so a layout change can break code that assumes
     * the view is present.
     */
    public R$id() {}
    /** 课件视频列表
     */
    public static final int videoListView         = 0x7f0a000a;
    public static final int courseCountTextView  = 0x7f0a0009;
    public static final int course_frame         = 0x7f0a0007;
    public static final int durationTextView     = 0x7f0a002f;
    public static final int subjectNameTexView   = 0x7f0a0008;
    public static final int setting_about_button1  = 0x7f0a0001;
    public static final int setting_about_button2   = 0x7f0a0002;
    public static final int setting_about_button3          = 0x7f0a0003;
    public static final int setting_about_button4          = 0x7f0a0004;
    public static final int progressTextView          = 0x7f0a002e;
    public static final int firstProgressBar          = 0x7f0a0011;
    public static final int playButton        = 0x7f0a002c;
    public static final int frame        = 0x7f0a0024;
    public static final int main_radio     = 0x7f0a0016;
    public static final int itemTextView    = 0x7f0a0033;
    public static final int backButton    = 0x7f0a0029;
    public static final int trackSeekbar   = 0x7f0a002d;
    public static final int img        = 0x7f0a0038;
    public static final int container        = 0x7f0a001e;
    public static final int title        = 0x7f0a003e;
    /**
     * text1, text2, text3 and downloadButton are the views CourseAdapter binds in every row. A
     * layout passed to that adapter must contain all four, or getView fails on a null view.
     */
    public static final int text1        = 0x7f0a000b;
    public static final int text2        = 0x7f0a000c;
    public static final int text3        = 0x7f0a000d;
    public static final int text4        = 0x7f0a0012;
    public static final int play_2g        = 0x7f0a0030;
    public static final int itemImageView        = 0x7f0a0032;
    public static final int download        = 0x7f0a0017;
    public static final int topic        = 0x7f0a001f;
    public static final int layout        = 0x7f0a0005;
    public static final int mainMenuGridView        = 0x7f0a0006;
    public static final int actionButton        = 0x7f0a0037;
    public static final int isDownload_LinearLayout        = 0x7f0a0015;
    public static final int subjectItem        = 0x7f0a0031;
    public static final int downsize_text        = 0x7f0a0013;
    public static final int more        = 0x7f0a0023;
    public static final int delButton        = 0x7f0a0019;
    public static final int desc_layout        = 0x7f0a0039;
    public static final int intros         = 0x7f0a0000;
    public static final int progressBar        = 0x7f0a0036;
    public static final int clearButton        = 0x7f0a001a;
    public static final int flipper        = 0x7f0a0025;
    public static final int course        = 0x7f0a0020;
    public static final int check_button        = 0x7f0a000f;
    public static final int downloadButton        = 0x7f0a000e;
    public static final int downloadCount        = 0x7f0a0022;
    public static final int topictitle        = 0x7f0a003a;
    public static final int topicdesc        = 0x7f0a003b;
    public static final int downloadtext        = 0x7f0a0021;
    public static final int titlebarTextView        = 0x7f0a0035;
    public static final int download_over        = 0x7f0a0018;
    public static final int download_RelativeLayout        = 0x7f0a0010;
    public static final int vPager        = 0x7f0a001b;
    public static final int help        = 0x7f0a001c;
    public static final int toolbarTop        = 0x7f0a0028;
    public static final int about        = 0x7f0a001d;
    public static final int size_text        = 0x7f0a0014;
    public static final int toolbarBottom        = 0x7f0a002b;
    public static final int titleTextView        = 0x7f0a002a;
    public static final int upCount        = 0x7f0a0034;
    public static final int surfaceView        = 0x7f0a0027;
    public static final int videoView        = 0x7f0a0026;
    public static final int version        = 0x7f0a0040;
    
    public static final int ScrollLayout        = 0x7f0a003d;
    public static final int dot_container        = 0x7f0a003f;
    public static final int topicDetail        = 0x7f0a003c;
    
    /**
     * The xlistview_* ids belong with the xlistview_header and xlistview_footer layouts and must
     * be present in them.
     */
    public static final int xlistview_footer_content        = 0x7f0a0041;
    public static final int xlistview_footer_hint_textview        = 0x7f0a0043;
    public static final int xlistview_footer_progressbar        = 0x7f0a0042;
    public static final int xlistview_header_arrow        = 0x7f0a0048;
    public static final int xlistview_header_content        = 0x7f0a0044;
    public static final int xlistview_header_hint_textview        = 0x7f0a0046;
    public static final int xlistview_header_progressbar        = 0x7f0a0049;
    public static final int xlistview_header_text        = 0x7f0a0045;
    public static final int xlistview_header_time        = 0x7f0a0047;

}
