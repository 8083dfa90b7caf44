package com.obdera.g12e.open;

public final class R$color {

    /**
     * Color ids (type byte 0x05). Declaration order carries no meaning: back (0x...07) is listed
     * before the 0x...03 to 0x...06 entries. Each value must stay unique and match the packaged
     * table.
     */
    public R$color() {}
    /** 黑色
     */
    public static final int black         = 0x7f050000;
    /** 白色
     */
    public static final int white         = 0x7f050001;
    /** 标题颜色
     */
    public static final int title       = 0x7f050002;
    public static final int back        = 0x7f050007;
    public static final int botton_txt_normal         = 0x7f050004;
    public static final int botton_press         = 0x7f050005;
    public static final int botton_normal        = 0x7f050006;
    public static final int botton_txt_press         = 0x7f050003;
}
