/*
 * Creates a sequence with newSequence.main, then expects the static and instance forms of nextval
 * to return 101 and then 102 from the same stored counter.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SequenceTest {

    @Test
    public void newSequenceAddsARowThatNextvalCountsUpFrom() throws Exception {
        TestDatabase.install();
        newSequence.main(new String[] {"testseq"});
        assertEquals(101, Sequence.nextval("testseq"));
        assertEquals(102, new Sequence("testseq").nextval());
    }
}
