package com.obdera.g12e.open;

/**
 * Animation resource ids (type byte 0x04). The values must match the packaged resource table, or
 * lookups hit another resource or fail.
 */
public final class R$anim {
	/** 进入动画
	 */
	public static final int enter=0x7f040000;
	/** 消失动画
	 */
	public static final int exit=0x7f040001;
	
}
