/*
 * Round-trips text through RSACipherUtil with default keys, across two FixedRSAKeyGenerator
 * instances, and with an RSAKeyGenerator rebuilt from another generator's key parts.
 */
package renlanor.security.core.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;

class RSACipherUtilTest {

    @Test
    void roundTripWithDefaultAndFixedKeys() {
        RSACipherUtil defaults = new RSACipherUtil();
        assertEquals("1111 한글", defaults.decrypt(defaults.encrypt("1111 한글")));

        // Two separate FixedRSAKeyGenerator instances must hold the same key pair, because one
        // encrypts and the other decrypts.
        String encrypted = new RSACipherUtil(new FixedRSAKeyGenerator()).encrypt("1111");
        assertEquals("1111", new RSACipherUtil(new FixedRSAKeyGenerator()).decrypt(encrypted));
    }

    @Test
    void keyGeneratorRebuiltFromItsPartsDecrypts() throws Exception {
        RSAKeyGenerator original = new RSAKeyGenerator();
        String encrypted = new RSACipherUtil(original).encrypt("secret");

        RSAPrivateKeySpec privateSpec = KeyFactory.getInstance("RSA")
                .getKeySpec(original.genPrivateKey(), RSAPrivateKeySpec.class);
        // The private modulus and exponent are passed as the Base64 of their hex digits, next to
        // the public parts as the original generator reports them.
        RSAKeyGenerator rebuilt = new RSAKeyGenerator(original.getModulus(), original.getPublicExponent(),
                Base64.encodeBase64String(privateSpec.getModulus().toString(16).getBytes()),
                Base64.encodeBase64String(privateSpec.getPrivateExponent().toString(16).getBytes()));

        assertEquals("secret", new RSACipherUtil(rebuilt).decrypt(encrypted));
    }
}
