/*
 * Checks the length and alphabet of random strings: 40 lowercase hex digits from
 * SecureRandomHexaDecimalGenerator and 50 alphanumerics from SimpleSaltGenerator.
 */
package renlanor.security.core.crypto;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import renlanor.security.core.authentication.encryption.salt.SimpleSaltGenerator;

class SecureRandomHexaDecimalGeneratorTest {

    @Test
    void hexDigitsOfTheLengthAskedAndDifferentEachCall() {
        HexaDecimalGenerator generator = new SecureRandomHexaDecimalGenerator(40);
        String first = generator.genHexaDecimal();
        assertTrue(first.matches("[0-9a-f]{40}"), first);
        // Two equal 40-digit draws are vanishingly unlikely, so a repeat means fresh values are
        // not being drawn.
        assertNotEquals(first, generator.genHexaDecimal());
    }

    @Test
    void saltOfTheLengthAskedFromItsAlphabet() {
        String salt = new SimpleSaltGenerator(50).genSalt();
        assertTrue(salt.matches("[0-9A-Za-z]{50}"), salt);
    }
}
