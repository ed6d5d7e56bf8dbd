/*
 * Pins signParams to one known signature for a fixed set of parameters.
 */
package com.renratec.with.app.ext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The request signature every signed call carries. */
public class NumberFormatUtilsTest {

    @Test
    public void signParamsHashesTheKeySortedParamsWithTheKey() {
        // A LinkedHashMap keeps insertion order, which here is not key order, so a match shows
        // that signParams sorts the keys itself.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ts", "1700000000");
        params.put("nick", "Tom");
        params.put("avatar", "http://x/a.png");
        // SHA-1 of "avatar=http://x/a.png&nick=Tom&ts=1700000000&key=SIGN_KEY_PLACEHOLDER", in lower-case hex.
        assertEquals("f4329597a40ea27c711e572eb618fcef227bc303", NumberFormatUtils.INSTANCE.signParams(params));
    }
}
