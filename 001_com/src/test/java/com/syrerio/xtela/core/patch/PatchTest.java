/*
 * Runs Patch.main on the test bundle and counts, through a static counter, how often the patch
 * method of its components runs.
 */
package com.syrerio.xtela.core.patch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PatchTest {

    static int patched = 0;

    /** The component that the test bundle patchtest.properties names. */
    public static class CountingPatch implements PatchComponent {
        public void patch() { patched++; }
        public void rollback() { }
    }

    @Test
    public void patchRunsEveryComponentItsBundleNames() {
        // patched is static and keeps its value across tests, so it is reset before Patch.main
        // runs.
        patched = 0;
        Patch.main(new String[] {"patchtest"});
        assertEquals(2, patched);
    }
}
