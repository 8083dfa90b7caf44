package com.obdera.g12e.open;

public final class R$string {
    /**
     * String ids (type byte 0x07), covering 0x00 to 0x1d. Resolve them with Context.getString or
     * pass them to calls that take a resource id.
     */
    public R$string() {}
    /**app_name
     */
    public static final int app_name         = 0x7f070000;
    
    /**
     * The xlistview strings are not declared in numeric order; hint_loading is 0x...03.
     */
    public static final int xlistview_header_hint_normal         = 0x7f070001;
    public static final int xlistview_header_hint_ready         = 0x7f070002;
    public static final int xlistview_header_last_time         = 0x7f070004;
    public static final int xlistview_footer_hint_normal         = 0x7f070005;
    public static final int xlistview_footer_hint_ready         = 0x7f070006;
    public static final int xlistview_header_hint_loading         = 0x7f070003;

    /**播放视频提示信息：发生错误
     */
    public static final int player_tip_fault         = 0x7f07000c;
    /**播放视频提示信息：上次播放位置
     */
    public static final int player_tip_lastposition         = 0x7f07000d;
    /**播放视频提示信息：离线视频
     */
    public static final int player_tip_local         = 0x7f07000e;
    /**播放视频提示信息：在线视频
     */
    public static final int player_tip_online         = 0x7f07000f;
    /**错误信息：课程视频播放失败
     */
    public static final int course_video_fault         = 0x7f070007;
    /**错误信息：无课程视频
     */
    public static final int course_no_video         = 0x7f070008;
    /**错误信息：课程下载存储空间不足
     */
    public static final int course_no_space         = 0x7f070009;
    /**错误信息：课程视频下载失败
     */
    public static final int course_download_fault         = 0x7f07000a;
    /**错误信息：取消所有数据
     */
    public static final int course_download_cancel_all         = 0x7f07000b;
    /**错误信息：状态错误
     */
    public static final int player_error_state         = 0x7f070013;
    /**错误信息：参数错误
     */
    public static final int player_error_argument         = 0x7f070012;
    /**错误信息：IO异常
     */
    public static final int player_error_io         = 0x7f070014;
    /**错误信息：文件不存在
     */
    public static final int player_error_file_not_found         = 0x7f070015;
    /**错误信息：播放结束
     */
    public static final int player_error_eof         = 0x7f070016;
    /**错误信息：未知异常
     */
    public static final int player_error_unknown         = 0x7f070017;
    /**错误信息：服务挂起
     */
    public static final int player_error_server_died         = 0x7f070018;
    /**错误信息：播放异常
     */
    public static final int player_error         = 0x7f070019;
    /**错误信息：无权限
     */
    public static final int player_error_security         = 0x7f07001a;
    /**
     * This id has no description. Its text comes only from the packaged table.
     */
    public static final int player_load_http         = 0x7f07001b;
    /**提示信息：更新中
     */
    public static final int updating_message         = 0x7f07001d;
    /**提示信息：加载中
     */
    public static final int loading_message         = 0x7f07001c;
    /**提示信息：移入
     */
    public static final int player_tip_push_in         = 0x7f070011;
    
    /**提示信息：移出
     */
    public static final int player_tip_pull_out         = 0x7f070010;

}
