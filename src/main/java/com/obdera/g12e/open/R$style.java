package com.obdera.g12e.open;

public final class R$style {

    /**
     * Style ids (type byte 0x08), covering 0x00 to 0x04. textshadow has no description.
     */
    public R$style() {}

    /**SeekBar组件对象
     */
    public static final int SeekBar         = 0x7f080001;
    /**Player组件对象
     */
    public static final int Player         = 0x7f080004;
    /**Global组件对象
     */
    public static final int Global         = 0x7f080003;
    
    public static final int textshadow         = 0x7f080002;
    /**标题组件对象
     */
    public static final int titlebar_text         = 0x7f080000;
}
