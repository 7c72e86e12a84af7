/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64. encrypt and decrypt wrap the byte-array methods, which ask the key
 * generator and the parameter-spec generator for a key and IV on every call and build a fresh
 * Cipher. Decryption recovers the text only if both generators return the same values they gave at
 * encryption. The default generators derive a fixed key by PBKDF2 from constants and a fixed IV
 * from hex. Setters or the two-argument constructor swap in others.
 */
package renlanor.security.core.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

import lombok.SneakyThrows;

public class AESCipherUtil implements CipherUtil {

    private KeyGenerator                    keyGenerator       = new DefaultKeyGenerator();
    private AlgorithmParameterSpecGenerator specGenerator      = new DefaultAlgorithmParameterSpecGenerator();
    
    
    public AESCipherUtil(KeyGenerator keyGenerator, AlgorithmParameterSpecGenerator specGenerator){
        this.keyGenerator = keyGenerator;
        this.specGenerator = specGenerator;
    }
    
    @Override
    public String encrypt(String plainText) {
        return Base64.encodeBase64String(encryptToByteArray(plainText));
    }
     
    @SneakyThrows
    public byte[] encryptToByteArray(String plainText) {

        Key key = keyGenerator.genKey();
        AlgorithmParameterSpec spec = specGenerator.genSpec();

        // No Cipher is shared between calls, so concurrent calls each hold their own cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                    key,
                    spec);
        // PKCS5 padding rounds the output up to the next 16-byte block, so 10 bytes of text give
        // 16 bytes and 16 give 32.
        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }

    @Override
    @SneakyThrows
    public String decrypt(String encryptedText) {

        return new String(decryptToByteArray(encryptedText), "UTF-8");
    }

    @SneakyThrows
    public byte[] decryptToByteArray(String encryptedText) {

        Key key = keyGenerator.genKey();
        AlgorithmParameterSpec spec = specGenerator.genSpec();

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                    key,
                    spec);
        // A decoded length that is not a multiple of 16, or bytes made with another key or IV,
        // usually makes doFinal throw, and @SneakyThrows rethrows that unchecked.
        return cipher.doFinal(Base64.decodeBase64(encryptedText));
    }

    public class DefaultKeyGenerator implements KeyGenerator {

        private String       passPhrase = "YOUR_PASSPHRASE_HERE";
        // key 생성시 Hex사용을위해 2의 배수길이 필요
        private String     key        = "2ceb4fc58fec71d6ae368bdd2d3881ab";

        @Override
        @SneakyThrows
        public Key genKey() {
            
            SecretKey secretKey;
            // PBKDF2 with 100 rounds turns the pass phrase and the hex-decoded salt into 128 bits,
            // a 16-byte AES-128 key. This derivation runs again on every genKey call.
            secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(passPhrase.toCharArray(),
                                                                                                         Hex.decodeHex(key.toCharArray()),
                                                                                                         100,
                                                                                                         128));
            return new SecretKeySpec(secretKey.getEncoded(), "AES"); // AES용 새로운 키로 생성
        }
    }

    public class DefaultAlgorithmParameterSpecGenerator implements AlgorithmParameterSpecGenerator {

        private String iv = "9DF2D450934A8E229DF2D450934A8E22"; // 16 bytes, 16진수로 표현.

        @Override
        @SneakyThrows
        public AlgorithmParameterSpec genSpec() {
            // CBC needs an IV of exactly one 16-byte block, or cipher init throws
            // InvalidAlgorithmParameterException.
            return new IvParameterSpec(Hex.decodeHex(iv.toCharArray()));
        }
    }

    public static void main(String[] args) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
                                          BadPaddingException, InvalidKeySpecException, DecoderException, UnsupportedEncodingException {

        String message = "암호화되지 않은 문자입니다.";

        // Round-trips one message, then starts 1000 threads that each round-trip it again through
        // this same instance.
        CipherUtil util = new AESCipherUtil();
        String encrypted = util.encrypt(message);
        String decrypted = util.decrypt(encrypted);

        System.out.println(encrypted);
        System.out.println(decrypted);

        for (int i = 0; i < 1000; i++) {
            Thread t = new CipherTest(util);
            t.start();
        }
        
    }

    /**
     * Thread that encrypts and decrypts a fixed message once through the given CipherUtil and
     * prints both results.
     */
    static public class CipherTest extends Thread {
        CipherUtil util;
        
        
        public CipherTest(CipherUtil util) {
            this.util = util;
        }


        @Override
        public void run() {
            String message = "암호화되지 않은 문자입니다.";
            
            String encrypted = util.encrypt(message);
            String decrypted = util.decrypt(encrypted);
            
            
            System.out.println(encrypted);
            System.out.println(decrypted);
        }
    }
    /**
     * Keeps the default generators from the field initializers.
     */
    public AESCipherUtil(){
    }
    public void setKeyGenerator(KeyGenerator keyGenerator) {
        this.keyGenerator = keyGenerator;
    }
    public void setSpecGenerator(AlgorithmParameterSpecGenerator specGenerator) {
        this.specGenerator = specGenerator;
    }

}
