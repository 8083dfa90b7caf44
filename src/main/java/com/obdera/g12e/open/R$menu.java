package com.obdera.g12e.open;

public final class R$menu {

    /**
     * Menu ids (type byte 0x09); there is a single entry.
     */
    public R$menu() {}

    public static final int menu_main         = 0x7f090000;
}
