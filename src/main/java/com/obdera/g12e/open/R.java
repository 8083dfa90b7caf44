package com.obdera.g12e.open;

public final class R {
}
