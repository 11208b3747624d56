package com.syrerio.xtela.core.security;

/**
 * @hidden
 */

final class Postgen {

    //------------------------------------------------------

    /**
     * Perform the actual RC-4 encryption or decryption.
     *
     * @param in_postgen_key A pre-generated key consisting
     *   of a substitution table (state), and two indeces, x and y,
     *   used as offsets within the substitution table.
     * @param plain_or_ciphertext A plaintext byte array to be
     *   encrypted or a ciphertext array to be decrypted.
     * @return The encrypted or decrypted byte array, which is the
     *   given array transformed in place, or null if the given
     *   array is null.
     */

    static final byte[] postgen(Pregen in_postgen_key, byte[] plain_or_ciphertext) {
        int[] state = new int[256];
        int temp;

        if (plain_or_ciphertext == null) {
            return null;
        }

        int x = in_postgen_key.getX();
        int y = in_postgen_key.getY();
        /*
         * Work directly on the key's substitution table so
         * that its state carries over between calls.
         */
        state = in_postgen_key.getState();
        for (int counter = 0; counter < plain_or_ciphertext.length; counter++) {
            x  = (x+1)%256;
            y = (state[x] + y)%256;
            temp = state[x];
            state[x] = state[y];
            state[y] = temp;
            int xorIndex = (state[x] + state[y])%256;
            plain_or_ciphertext[counter] ^= state[xorIndex];
        }
        in_postgen_key.setX(x);
        in_postgen_key.setY(y);
        return plain_or_ciphertext;
    }
}
