package com.obdera.g12e.open;

/**dimen 信息
 */
public final class R$dimen {
    /**
     * Dimension ids (type byte 0x06). subject_item_count is a dimen resource despite its name, so
     * it is read as a dimension.
     */
    public R$dimen() {}
    /** topic_img_height
     */
    public static final int topic_img_height         = 0x7f060000;
    /** subject_item_count
     */
    public static final int subject_item_count        = 0x7f060001;
    public static final int topic_desc_height         = 0x7f060002;
    public static final int topicDetail_top         = 0x7f060003;
    public static final int topicDetailtiteltop        = 0x7f060004;
    
    
}
