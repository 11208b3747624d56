/*
 * Builds an RC4-style key schedule: a 256-entry permutation of 0..255 shuffled by the key bytes,
 * plus two indexes x and y that start at zero. Callers read the permutation and move x and y
 * through the accessors; getState returns the live array, so changes made through it alter this
 * object's state.
 */
package com.syrerio.xtela.core.security;

/**
 * @hidden
 */

final class Pregen {

    private int[] state = new int[256];
    private int x;
    private int y;

    //------------------------------------------------------

    Pregen(byte[] cipherkey) {

        int temp = 0;
        byte[] temparr = null;

        // Only the first five bytes of the key are used.
        if (cipherkey.length > 5) {
            temparr = new byte[] {cipherkey[0], cipherkey[1], cipherkey[2], cipherkey[3], cipherkey[4]};
            cipherkey = temparr;
        }
        int counter;
        for (counter = 0; counter < 256; counter++) {
            state[counter] = counter;
        }
        x = 0;
        y = 0;
        int index1 = 0;
        int index2 = 0;
        /*
         * Use a single zero byte as the key if no
         * cipherkey bytes have been supplied.
         */
        int[] keysource = null;

        if (cipherkey.length != 0) {
            keysource = new int[cipherkey.length];
            for (int i = 0; i < keysource.length; i++) {
                // Maps signed bytes into 0..255, so -1 becomes 255.
                keysource[i] = cipherkey[i] < 0 ? cipherkey[i]+256 : (int)cipherkey[i];
            }
        } else {
            keysource = new int[1];
            keysource[0] = 0;
        }
        for (counter=0; counter <256; counter++) {
            // Each pass swaps entry counter with entry index2, keeping state a permutation; index1
            // cycles through the key, so with a five-byte key it wraps from 4 back to 0.
            index2 = (keysource[index1] + state[counter] + index2)%256;
            temp = state[counter];
            state[counter] = state[index2];
            state[index2] = temp;
            index1 = (index1+1)%keysource.length;
        }
    }

    public int[] getState() {
        return state;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int in_x) {
        x = in_x;
    }

    public void setY(int in_y) {
        y = in_y;
    }
}
