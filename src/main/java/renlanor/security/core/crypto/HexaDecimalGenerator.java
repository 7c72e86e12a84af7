/*
 * Declares one method returning a hexadecimal string; the tests expect lowercase digits.
 */
package renlanor.security.core.crypto;

public interface HexaDecimalGenerator {

    String genHexaDecimal();
}
