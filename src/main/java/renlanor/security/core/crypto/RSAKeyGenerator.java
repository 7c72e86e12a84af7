/*
 * Holds one RSA key pair, either freshly generated or rebuilt from string-encoded components, and
 * returns its public and private halves. The no-argument constructor generates a 2048-bit pair and
 * records the public modulus and exponent as Base64 of their hex text. The four-string constructor
 * reverses that encoding to build both keys. Both constructors store the public strings, so
 * getModulus and getPublicExponent return the same form either way.
 */
package renlanor.security.core.crypto;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;

public class RSAKeyGenerator implements AsymmetricKeyGenerator{
    private int keySize = 2048;  //2048비트의 RSA 키쌍 생성
    private String modulus;
    private String publicExponent;
    private KeyPair keyPair;

    @SneakyThrows
    public RSAKeyGenerator() {
        //RSA 키쌍 생성
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        // keySize already holds 2048 here, because field initializers run before the constructor
        // body.
        keyPairGenerator.initialize(keySize);
        keyPair = keyPairGenerator.genKeyPair();

        final RSAPublicKeySpec publicSpec = KeyFactory.getInstance("RSA")
                .getKeySpec(
                        genPublicKey(),
                        RSAPublicKeySpec.class);
        // Stored as Base64 of lowercase hex text, the same form the four-string constructor takes.
        this.modulus = Base64.encodeBase64String(publicSpec.getModulus().toString(16).getBytes());
        this.publicExponent = Base64.encodeBase64String(publicSpec.getPublicExponent().toString(16).getBytes());
    }

    @SneakyThrows
    public RSAKeyGenerator(String modulus, String publicExponent,
                           String privateModulus, String privateExponent) {
        // Stored exactly as given, not re-encoded from the parsed key.
        this.modulus = modulus;
        this.publicExponent = publicExponent;

        // Each string is Base64-decoded, read as UTF-8 hex digits and parsed base 16; non-hex text
        // raises NumberFormatException, rethrown undeclared.
        final PublicKey publicKey = KeyFactory.getInstance(
                "RSA").generatePublic(
                new RSAPublicKeySpec(
                        new BigInteger(new String(Base64.decodeBase64(modulus), "UTF-8"), 16),
                        new BigInteger(new String(Base64.decodeBase64(publicExponent), "UTF-8"), 16)));

        final PrivateKey privateKey = KeyFactory.getInstance(
                "RSA").generatePrivate(
                new RSAPrivateKeySpec(
                        new BigInteger(new String(Base64.decodeBase64(privateModulus), "UTF-8"), 16),
                        new BigInteger(new String(Base64.decodeBase64(privateExponent), "UTF-8"), 16)));

        // The two halves are not checked against each other, so mismatched inputs give a pair
        // whose ciphertext does not decrypt.
        keyPair = new KeyPair(publicKey, privateKey);
    }

    @Override public Key genKey() {
        return genPublicKey();
    }

    @Override public PublicKey genPublicKey() {
        return keyPair.getPublic();
    }

    @Override public PrivateKey genPrivateKey() {
        return  keyPair.getPrivate();
    }

    /**
     * The pair is built in the constructor, so a size set here does not change the existing keys.
     */
    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public int getKeySize() {
        return keySize;
    }

    public String getModulus() {
        return modulus;
    }

    public String getPublicExponent() {
        return publicExponent;
    }
}
