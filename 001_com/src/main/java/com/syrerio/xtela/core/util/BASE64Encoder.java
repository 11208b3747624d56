package com.syrerio.xtela.core.util;

import java.util.Base64;

/**
 * <b>BASE64Encoder</b> encodes bytes in Base64, 57 bytes (76 characters)
 * to a line, each line ended by a '\n'.
 */
public class BASE64Encoder {

    private static final int BYTES_PER_LINE = 57;

    public String encodeBuffer(byte[] buffer) {
        Base64.Encoder encoder = Base64.getEncoder();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < buffer.length; i += BYTES_PER_LINE) {
            int len = Math.min(BYTES_PER_LINE, buffer.length - i);
            byte[] line = new byte[len];
            System.arraycopy(buffer, i, line, 0, len);
            buf.append(encoder.encodeToString(line)).append('\n');
        }
        return buf.toString();
    }
}
