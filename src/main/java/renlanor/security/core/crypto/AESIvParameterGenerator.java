/*
 * Supplies an AES IV built from a hex string, either given to the constructor or generated at
 * random by default. The spec is built on the first genSpec() call, and the same object is
 * returned afterwards, so encryption and decryption through one instance share one IV.
 */
package renlanor.security.core.crypto;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Hex;

import lombok.SneakyThrows;

public class AESIvParameterGenerator implements AlgorithmParameterSpecGenerator {


    private final String iv;

    private AlgorithmParameterSpec ivParameterSpec;

    public AESIvParameterGenerator() {
        this.iv = new SecureRandomHexaDecimalGenerator().genHexaDecimal();
    }

    public AESIvParameterGenerator(String iv) {
        this.iv = iv;
    }

    @Override
    public AlgorithmParameterSpec genSpec() {
        if (ivParameterSpec == null) {
            ivParameterSpec = genSpec(iv);
        }

        return ivParameterSpec;
    }

    /**
     * Builds a new spec on every call without caching. The hex must have even length or decodeHex
     * throws, and it must decode to 16 bytes for AES/CBC.
     */
    public AlgorithmParameterSpec genSpec(String iv) {
        return new IvParameterSpec(stringToByteArray(iv));
    }

    @SneakyThrows
    protected byte[] stringToByteArray(String str) {
        return Hex.decodeHex(str.toCharArray());
    }

    public static void main(String[] args) {
        System.out.println(new AESIvParameterGenerator().genSpec());
    }

    public String getIv() {
        return iv;
    }
}
