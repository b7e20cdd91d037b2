/*
 * Checks that a DoubleType survives Java serialization through an in-memory byte stream with both
 * its first and second values intact.
 */
package com.brivonex.commons.lang;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class DoubleTypeTest {

    @Test
    public void serializationKeepsBothValues() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new DoubleType<String, Integer>("left", 42));
        // Closing flushes the object stream, so the byte array holds the whole object before it is
        // read back.
        out.close();
        @SuppressWarnings("unchecked")
        DoubleType<String, Integer> pair = (DoubleType<String, Integer>)new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("left", pair.first);
        assertEquals(Integer.valueOf(42), pair.second);
    }
}
