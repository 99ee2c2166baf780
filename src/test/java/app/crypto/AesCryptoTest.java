/*
 * Tests AesCrypto round trips with a literal key and with a content key, the size log for long
 * input, and empty input.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import com.mytv.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {

    @Test
    public void encryptedTextDecryptsBackAndLongInputIsLoggedBySize() {
        MyApplication.initJniApi();
        assertEquals("{\"a\":1}", AesCrypto.decryptBytes("REPLACE_ME_KEY16", AesCrypto.encryptBytes("{\"a\":1}", "REPLACE_ME_KEY16")));

        // 400 copies of an 8-character word give 3200 characters, which is long enough to trigger
        // the size log.
        String text = "channel ".repeat(400);
        String encrypted = AesCrypto.encryptWithKey(text, "content key");
        assertEquals(text, AesCrypto.decrypt(encrypted));
        // The size is the encrypted length in whole kilobytes, by integer division.
        assertEquals(1, ShadowLog.getLogs().stream()
                .filter(item -> item.msg.equals("getDecryptOrg: size:" + encrypted.length() / 1024 + "K ")).count());
    }

    @Test
    public void emptyContentDecryptsToEmptyWithoutTheCodec() {
        // With the codec cleared, an empty result shows that empty input never reaches it.
        MyApplication.sJniApi = null;
        assertEquals("", AesCrypto.decryptBytes("REPLACE_ME_KEY16", ""));
    }
}
