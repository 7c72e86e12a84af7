/*
 * Produces random lowercase hex strings, 32 characters by default, from one SHA1PRNG SecureRandom
 * created for each instance.
 */
package renlanor.security.core.crypto;

import java.security.SecureRandom;

import lombok.SneakyThrows;

public class SecureRandomHexaDecimalGenerator implements HexaDecimalGenerator {
    private final SecureRandom secureRandom;
    private int keyLength = 32;

    @SneakyThrows
    public SecureRandomHexaDecimalGenerator() {
        this.secureRandom = SecureRandom.getInstance("SHA1PRNG");
    }

    /**
     * Chains to the no-argument constructor so that the random source is set up before the length
     * is stored.
     */
    public SecureRandomHexaDecimalGenerator(int keyLength){
        this();
        this.keyLength = keyLength;
    }

    @Override
    public String genHexaDecimal() {
        // 256 random bytes give 512 hex characters, and the result is the first keyLength of them,
        // so lengths above 512 make substring throw.
        byte[] bytes = new byte[256];
        secureRandom.nextBytes(bytes);

        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF makes negative bytes print as two digits, for example -1 as ff.
        for(int i=0;i<bytes.length;i++)
            sb.append(String.format("%02x", 0xFF & bytes[i]));

        return sb.substring(0, keyLength);
    }

    public static void main (@SuppressWarnings("unused") String[] args) {
        System.out.println(new SecureRandomHexaDecimalGenerator().genHexaDecimal());
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }
}
