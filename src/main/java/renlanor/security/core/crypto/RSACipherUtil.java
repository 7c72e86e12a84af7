/*
 * Encrypts strings with the public key and decrypts them with the private key of the
 * AsymmetricKeyGenerator it holds, so encryption and decryption need the same generator or
 * generators with matching keys. Ciphertext is the raw cipher output turned into lowercase hex and
 * then Base64-encoded; decryption removes those layers in reverse before calling the cipher. Each
 * call fetches its key and creates a new Cipher, so calls share no cipher state, which main
 * exercises with a thousand threads on one instance.
 */
package renlanor.security.core.crypto;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 *
 * RSA 알고리즘을 사용하여 값을 암호화/복호화 하는 유틸리티 클래스입니다.<br>
 * 암호문은 RSA 암호화 결과를 16진수 문자열로 바꾼 뒤 Base64로 인코딩한 값입니다.
 */
public class RSACipherUtil implements CipherUtil{
    /**
     * This initializer runs before every constructor body, so a random pair is generated even when
     * the constructor or setter then replaces the generator.
     */
    AsymmetricKeyGenerator keyGenerator = new DefaultRSAKeyGenerator();


    public RSACipherUtil(AsymmetricKeyGenerator keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    @SneakyThrows
    @Override
    public String encrypt(String plainText) {
        // With a 2048-bit key the cipher yields 256 bytes, which become 512 hex characters before
        // Base64 encoding.
        return Base64.encodeBase64String(Hex.encodeHexString(encryptToByteArray(plainText)).getBytes("UTF-8"));
    }

    @SneakyThrows
	public byte[] encryptToByteArray(String plainText) {
        //get the public key
        Key publicKey = keyGenerator.genPublicKey();

        // get an RSA cipher object
        final Cipher cipher = Cipher.getInstance("RSA");

        // encrypt the plain text using the public key
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // The whole UTF-8 plaintext goes through one doFinal, so it must fit in a single RSA
        // block; longer input fails instead of being split.
        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }

    @SneakyThrows
	@Override
    public String decrypt(String encryptedText) {
        // Reads the decrypted bytes as UTF-8, matching how encryptToByteArray encoded the
        // plaintext.
        return new String(decryptToByteArray(encryptedText), "UTF-8");
    }

    @SneakyThrows
	public byte[] decryptToByteArray(String encryptedText) {
        //get the private key
        Key privateKey = keyGenerator.genPrivateKey();
        final Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Undoes encrypt layer by layer: Base64 to hex text, then hex to cipher bytes; decodeHex
        // throws on odd-length or non-hex text.
        byte[] bytes = Base64.decodeBase64(encryptedText.getBytes("UTF-8"));
        byte[] hexEncoded = Hex.decodeHex(new String(bytes, "UTF-8").toCharArray());

        return cipher.doFinal(hexEncoded);
    }

    @SneakyThrows
    public static void main(String[] args) {
        // The no-argument constructor keeps the DefaultRSAKeyGenerator, so this ciphertext
        // decrypts only through this same instance.
        final RSACipherUtil cipher = new RSACipherUtil();

        final String enc = cipher.encrypt("1111");
        System.out.println(enc);

        final String dec = cipher.decrypt(enc);
        System.out.println(dec);

        // All threads share one instance, and their printed lines interleave in no fixed order.
        for(int i = 0 ; i < 1000 ; i++){
            RSACipherUtil.CipherTest t1 = new RSACipherUtil.CipherTest(cipher);

            t1.start();
        }
    }

    public RSACipherUtil(){

    }

    /**
     * After a swap, earlier ciphertexts decrypt only if the new private key matches the public key
     * that encrypted them.
     */
    public void setKeyGenerator(AsymmetricKeyGenerator keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    /**
     * Runs one encrypt and decrypt round trip on the given CipherUtil in its own thread.
     */
    public static class CipherTest extends Thread{
        CipherUtil util;
        public CipherTest(CipherUtil util){
            this.util = util;
        }

        @Override
        public void run() {
            final String enc = util.encrypt("1111");
            System.out.println(enc);

            final String dec = util.decrypt(enc);
            System.out.println(dec);
        }
    }

    /**
     * Generates a random 2048-bit pair once, in its constructor, and returns the same keys on
     * every call; as an inner class it needs an outer RSACipherUtil.
     */
    public class DefaultRSAKeyGenerator implements AsymmetricKeyGenerator{
        private final KeyPairGenerator keyPairGenerator;
        private final KeyPair keyPair;
        private int keySize = 2048;  //2048비트의 RSA 키쌍 생성

        @SneakyThrows
        public DefaultRSAKeyGenerator() {
            //RSA 키쌍 생성
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(keySize);

            keyPair = keyPairGenerator.genKeyPair();
        }

        /**
         * Returns the public key, as RSAKeyGenerator does.
         */
        @Override public Key genKey() {
            return genPublicKey();
        }

        @Override public PublicKey genPublicKey() {
            return keyPair.getPublic();
        }

        @Override public PrivateKey genPrivateKey() {
            return  keyPair.getPrivate();
        }
    }
}
