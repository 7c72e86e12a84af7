/*
 * Declares string encryption and the matching decryption; the tests expect decrypt(encrypt(s)) to
 * return s.
 */
package renlanor.security.core.crypto;

public interface CipherUtil {

    String encrypt(String plainText);

    String decrypt(String encryptedText);
}
