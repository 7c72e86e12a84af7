/*
 * Derives an AES key with PBKDF2-HMAC-SHA1 from a pass phrase, a hex-encoded salt and an iteration
 * count, and caches the key after the first genKey() call. The no-argument constructor picks all
 * three at random. The getters expose them so the same key can be rebuilt later with the
 * three-argument constructor.
 */
package renlanor.security.core.crypto;

import java.security.Key;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

import lombok.SneakyThrows;
import renlanor.security.core.authentication.encryption.salt.SimpleSaltGenerator;

public class AESSecretKeyGenerator implements KeyGenerator {

    private final SecretKeyFactory factory;
    private int keyLength = 128;

    private final String passPhrase;

    private final String key;

    private final int iterationCount;

    private Key secretKey;

    @SneakyThrows
    public AESSecretKeyGenerator() {
        this.factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        // The pass phrase is 128 random letters and digits from SimpleSaltGenerator.
        this.passPhrase = new SimpleSaltGenerator(128).genSalt();

        this.key = new SecureRandomHexaDecimalGenerator(128).genHexaDecimal();

        // The ceiling of ten times Math.random() gives a small whole round count of at most 10.
        iterationCount = (int) Math.round(Math.ceil(Math.random() * 10));
    }

    /**
     * 
     * @param passPhrase
     *            키 생성에 사용할 패스프레이즈
     * @param key
     *            16진수 문자열로 표현된 salt
     * @param iterationCount
     *            반복 횟수
     */
    @SneakyThrows
    public AESSecretKeyGenerator(String passPhrase, String key, int iterationCount) {
        this.factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        this.passPhrase = passPhrase;
        this.key = key;

        this.iterationCount = iterationCount;
    }

    @Override
    @SneakyThrows
    public Key genKey() {
        // setKeyLength only affects keys derived after it; once cached, the key stays as it was
        // first made.
        if (secretKey == null) {
            secretKey = genKey(passPhrase, key, iterationCount);
        }

        return secretKey;
    }

    @SneakyThrows
    public Key genKey(String passPhrase, String key, int iterationCount) {
        // keyLength is in bits, so the default 128 gives a 16-byte AES-128 key. key must be
        // even-length hex, or decodeHex throws DecoderException, which is rethrown unchecked.
        KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), stringToByteArray(key), iterationCount, keyLength);

        SecretKey secretKey = factory.generateSecret(keySpec);

        return new SecretKeySpec(secretKey.getEncoded(), "AES"); // AES용 새로운 키로 생성
    }

    @SneakyThrows
    protected byte[] stringToByteArray(String str) {
        return Hex.decodeHex(str.toCharArray());
    }

    public static void main(String[] args) {
        System.out.println(new AESSecretKeyGenerator().genKey());

        AESSecretKeyGenerator generator = new AESSecretKeyGenerator();
        System.out.println(generator.getPassPhrase());
        System.out.println(generator.getKey());
        System.out.println(generator.getIterationCount());
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public String getKey() {
        return key;
    }

    public int getIterationCount() {
        return iterationCount;
    }
}
