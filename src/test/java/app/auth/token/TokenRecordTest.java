/*
 * Checks that TokenRecord round-trips through serialize and parse, and pins down how parse treats
 * a plain string, null, empty input and incomplete JSON.
 */
package app.auth.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenRecordTest {

    @Test
    public void aSerializedRecordParsesBackToTheSameRecord() {
        TokenRecord record = TokenRecord.parse(TokenRecord.serialize("tok", "1.2", 604800000L));

        assertEquals("tok", TokenRecord.getToken(record));
        assertEquals("1.2", record.appVersion);
        assertEquals(604800000L, record.timestamp);
    }

    @Test
    public void parseRules() {
        // A string that is not JSON is taken as the bare token, with no version and a zero
        // timestamp.
        TokenRecord plain = TokenRecord.parse("plain-token");
        assertEquals("plain-token", plain.token);
        assertNull(plain.appVersion);
        assertEquals(0, plain.timestamp);

        assertNull(TokenRecord.parse(null));
        assertNull(TokenRecord.parse(""));
        // An object without a timestamp yields null, just like truncated JSON, rather than a
        // partial record.
        assertNull(TokenRecord.parse("{\"token\":\"t\",\"appVersion\":\"1\"}"));
        assertNull(TokenRecord.parse("{\"token\":"));
        assertNull(TokenRecord.getToken(null));
    }
}
