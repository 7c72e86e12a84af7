/*
 * Checks the three PasswordEncryptor implementations against the libraries they build on: the SHA
 * one against MessageDigest, the BCrypt one against jBCrypt's checkpw, and the SCrypt one against
 * SCryptUtil.check and its $s0$ string format.
 */
package renlanor.security.core.authentication.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.mindrot.jbcrypt.BCrypt;

import com.lambdaworks.crypto.SCryptUtil;

class PasswordEncryptorTest {

    @Test
    void shaIsTheBase64OfThePlainDigestOfSaltAndPassword() throws Exception {
        ShaPasswordEncryptor sha = new ShaPasswordEncryptor();
        String hash = sha.encryptPw("1111", "salt");
        // The expected value is SHA-512 over the salt followed by the password, so salt "salt" and
        // password "1111" digest the UTF-8 bytes of "salt1111" once, then Base64-encode them.
        byte[] digest = MessageDigest.getInstance("SHA-512").digest("salt1111".getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(digest), hash);
        assertEquals(hash, sha.encryptPw("1111", "salt"));

        assertNotEquals(hash, sha.encryptPw("1111", "pepper"));
        // An explicit iteration count of 1 must not reproduce the two-argument result.
        assertNotEquals(hash, sha.encryptPw("1111", "salt", 1));
        assertNotEquals(hash, new ShaPasswordEncryptor("SHA-256").encryptPw("1111", "salt"));
    }

    @Test
    void bcryptChecksAgainstThePassword() {
        BCryptPasswordEncryptor bcrypt = new BCryptPasswordEncryptor();
        String hash = bcrypt.encryptPw("1111");
        assertTrue(BCrypt.checkpw("1111", hash));
        assertNotEquals(hash, bcrypt.encryptPw("1111"));
        // Handing an earlier hash back as the salt must reproduce that hash, because a BCrypt hash
        // string carries its own salt and cost.
        assertEquals(hash, bcrypt.encryptPw("1111", hash));
    }

    @Test
    void scryptHasItsFormAndChecksAgainstThePassword() {
        SCryptPasswordEncryptor scrypt = new SCryptPasswordEncryptor();
        String hash = scrypt.encryptPw("1111");
        assertTrue(hash.matches("\\$s0\\$[0-9a-f]+\\$[A-Za-z0-9+/=]+\\$[A-Za-z0-9+/=]+"), hash);
        assertTrue(SCryptUtil.check("1111", hash));
        assertFalse(SCryptUtil.check("2222", hash));
        // Splitting on $ gives an empty first field because the string starts with $, so index 2
        // is the parameter field, which must equal e0101 by default.
        assertEquals("e0101", hash.split("\\$")[2]);
        assertNotEquals(hash, scrypt.encryptPw("1111"));

        String salt = Base64.getEncoder().encodeToString("mysalt".getBytes(StandardCharsets.UTF_8));
        // Index 3 is the salt field, which holds the Base64 of the salt's UTF-8 bytes rather than
        // "mysalt" as given.
        assertEquals(salt, scrypt.encryptPw("1111", "mysalt", 2).split("\\$")[3]);
    }
}
