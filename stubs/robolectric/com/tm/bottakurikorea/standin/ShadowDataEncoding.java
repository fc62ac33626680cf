// Stand-in for the native library "encrypt" (DataEncoding.naF1/naF2), which cannot be had here; the
// maker's cipher is not known. A reversible text encoding keyed by the key bytes: each byte is
// XORed with the key, repeated, and the result is Base64 text. Robolectric installs it as
// DataEncoding's shadow (robolectric.properties); the game-server stand-in uses the same transform.
package com.tm.bottakurikorea.standin;

import com.tm.bottakurikorea.encoding.DataEncoding;

import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DataEncoding.class)
public class ShadowDataEncoding {
    @Implementation
    protected static byte[] naF1(byte[] keyBytes, byte[] messageBytes) {
        return encode(keyBytes, messageBytes);
    }

    @Implementation
    protected static byte[] naF2(byte[] keyBytes, byte[] cipherBytes) {
        return decode(keyBytes, cipherBytes);
    }

    public static byte[] encode(byte[] keyBytes, byte[] messageBytes) {
        return Base64.getEncoder().encode(xor(keyBytes, messageBytes));
    }

    public static byte[] decode(byte[] keyBytes, byte[] cipherBytes) {
        return xor(keyBytes, Base64.getDecoder().decode(cipherBytes));
    }

    private static byte[] xor(byte[] keyBytes, byte[] bytes) {
        byte[] out = bytes.clone();
        for (int i = 0; keyBytes.length > 0 && i < out.length; i++) {
            out[i] ^= keyBytes[i % keyBytes.length];
        }
        return out;
    }
}
