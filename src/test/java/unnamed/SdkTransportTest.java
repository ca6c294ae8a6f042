/*
 * Checks that a request body survives a round trip through the ad transport: the XML is deflated
 * into a buffer, encrypted with AesUtil under a 16-byte key, then decrypted, inflated and
 * compared, and AesUtil.md5 is checked against a fixed digest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The ad server's transport: zlib deflate, then AES with the sec from registration. */
public class SdkTransportTest {

    @Test
    public void bodiesDeflateEncryptAndComeBackAsSentWithTheirMd5() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request><device><did>d</did></device><acquire/></request>";
        // "0123456789abcdef" has 16 ASCII bytes, so this is an AES-128 key.
        SecretKeySpec key = new SecretKeySpec("0123456789abcdef".getBytes(), "AES");
        // as AdRequestTask builds a body
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new DeflaterOutputStream(bos)));
        pw.print(xml);
        // Closing the writer flushes it and finishes the deflate stream; without this, bos lacks
        // the stream's end and inflating it fails or cuts the XML short.
        pw.close();
        byte[] sealed = AesUtil.encrypt(bos.toByteArray(), key);
        // AES works in 16-byte blocks, so padded output is always a multiple of 16.
        assertEquals(0, sealed.length % 16);

        byte[] plain = new InflaterInputStream(new ByteArrayInputStream(AesUtil.decrypt(sealed, key))).readAllBytes();
        assertEquals(xml, new String(plain, StandardCharsets.UTF_8));

        // This is the standard MD5 digest of "abc", so md5 must give lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AesUtil.md5("abc".getBytes()));
    }
}
