package com.obdera.g12e.open;

public final class R$attr {
    /**
     * No custom attributes are declared, so this type holds no ids.
     */
    public R$attr() {}

}
