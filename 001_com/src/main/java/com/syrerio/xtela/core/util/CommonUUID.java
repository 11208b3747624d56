package com.syrerio.xtela.core.util;

import java.util.UUID;

/**
 * <b>CommonUUID</b> gives unique ids.  An id holds only hex digits, no
 * '-' or '.', so it can stand in a file name that is split on them.
 */
public class CommonUUID {

    public static String newUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
