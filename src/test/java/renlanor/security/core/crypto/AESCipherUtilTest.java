/*
 * Round-trips a mixed Korean and ASCII message through AESCipherUtil, first with its no-argument
 * setup and then with explicit key and IV generators. It also shows that a key rebuilt from one
 * generator's pass phrase, key material and iteration count, used with the same IV, decrypts the
 * original text, while a different key does not.
 */
package renlanor.security.core.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class AESCipherUtilTest {

    /**
     * Korean and ASCII together make the round trip cover multi-byte characters.
     */
    private static final String MESSAGE = "암호화되지 않은 문자입니다. plain text";

    @Test
    void roundTripWithDefaultAndGeneratedKeys() {
        AESCipherUtil defaults = new AESCipherUtil();
        assertEquals(MESSAGE, defaults.decrypt(defaults.encrypt(MESSAGE)));

        AESCipherUtil generated = new AESCipherUtil(new AESSecretKeyGenerator(), new AESIvParameterGenerator());
        String encrypted = generated.encrypt(MESSAGE);
        assertNotEquals(MESSAGE, encrypted);
        assertEquals(MESSAGE, generated.decrypt(encrypted));
    }

    @Test
    void keyPartsRebuildTheCipherAndAnotherKeyDoesNot() {
        AESSecretKeyGenerator key = new AESSecretKeyGenerator();
        AESIvParameterGenerator iv = new AESIvParameterGenerator();
        String encrypted = new AESCipherUtil(key, iv).encrypt(MESSAGE);

        AESCipherUtil rebuilt = new AESCipherUtil(
                new AESSecretKeyGenerator(key.getPassPhrase(), key.getKey(), key.getIterationCount()),
                new AESIvParameterGenerator(iv.getIv()));
        assertEquals(MESSAGE, rebuilt.decrypt(encrypted));

        AESCipherUtil other = new AESCipherUtil(new AESSecretKeyGenerator(), new AESIvParameterGenerator(iv.getIv()));
        String decrypted;
        // Decrypting with a different key may throw or may return garbage; either counts as not
        // recovering the message.
        try {
            decrypted = other.decrypt(encrypted);
        } catch (Exception wrongPadding) {
            decrypted = null;
        }
        assertNotEquals(MESSAGE, decrypted);
    }
}
