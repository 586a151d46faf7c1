/*
 * Checks that a status map survives encoding to comma-separated key=value text and decoding back,
 * keeping insertion order, keeping a key whose value is empty as a trailing "=", and that null
 * encodes to "" while "" decodes to an empty map.
 */
package com.samsung.android.jam.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeneratorIntentsTest {

    @Test
    public void statusMapRoundTripsThroughKeyValueText() {
        // A LinkedHashMap keeps insertion order, so the encoded string can be compared literally
        // and in order.
        Map<String, String> status = new LinkedHashMap<>();
        status.put("Bass_Guitar_Volume", "3.0");
        status.put("Bass_Guitar_Strings_gate_0", "0.0");
        status.put("font_path", "");
        String encoded = GeneratorIntents.encodeExtras(status);
        assertEquals("Bass_Guitar_Volume=3.0,Bass_Guitar_Strings_gate_0=0.0,font_path=", encoded);
        assertEquals(status, GeneratorIntents.decodeExtras(encoded));
        assertEquals("", GeneratorIntents.encodeExtras(null));
        assertTrue(GeneratorIntents.decodeExtras("").isEmpty());
    }
}
