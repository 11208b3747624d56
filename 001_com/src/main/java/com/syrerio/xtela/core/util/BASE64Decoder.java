/*
 * Decodes Base64 text with the MIME decoder, which ignores characters outside the Base64 alphabet,
 * and turns malformed input into a checked IOException.
 */
package com.syrerio.xtela.core.util;

import java.io.IOException;
import java.util.Base64;

/**
 * <b>BASE64Decoder</b> decodes Base64 text; line breaks are skipped.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String buffer) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(buffer);
        }
        catch (IllegalArgumentException e) {
            // Only the decoder's message is kept here; the original exception is not attached as
            // the cause.
            throw new IOException("Bad Base64 data: " + e.getMessage());
        }
    }
}
