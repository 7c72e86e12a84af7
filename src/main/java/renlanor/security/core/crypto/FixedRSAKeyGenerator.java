/*
 * Supplies an RSA key pair built from four constant strings, so every instance holds the same keys
 * and text encrypted through one instance decrypts through any other. The constructor hands the
 * strings to the RSAKeyGenerator string constructor, which Base64-decodes each one to hex text and
 * parses it into the numbers behind the public and private keys. The main method generates a fresh
 * 2048-bit pair and prints its four components in that same Base64-of-hex form, in the order the
 * constants take.
 */
package renlanor.security.core.crypto;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;

/**
 * 고정된 키쌍으로 RSA 암호화를 수행합니다. 본 클래스의 인스턴스로 RSA 암호화를 수행하면, 동시에/그때마다 다른 키쌍이 생성되어도 동일하게 암호화/복호화가 수행됩니다.
 */
public class FixedRSAKeyGenerator extends RSAKeyGenerator {
    /*
     * 각 값은 키 구성요소의 16진수 문자열을 Base64로 인코딩한 값이다. (main 참고)
     */
    static final String modulus =
            "ODU1YWE2YmJmMGI2NGIwN2I3NDc0NzI1ZGU0YWFmMDExMzI3M2VlOWQwZWRhM2RiMmVhZmExYmE1ZWZjZGNlNjI0NGZhODY2ODliZDlhN2Q3NWNlNDk5ODZkMzUyMmY0YmQwODRmYzM1ZGQ4NjIxYzYwNDM2NzMxMTcxMTI2N2Q5NDM4N2YzNzkxNTcwMGE5ZjE5NWUzODFmNTcwNzFmYzk3MGFiY2NhYjIyZGYzZTlmMTQxYzRlMWYxODgxYTdmNjA4NzYyOTNhMGFlMTYyODMzODYxMTllOTRhODNjMTdlYjQ0NTg1NTk0NzU2NDI2NmNjYzE5MDcwZTI2NmUxZA==";
    static final String publicExponent =
            "MTAwMDE=";
    /**
     * Holds the same string as modulus, because both halves of an RSA pair share one modulus while
     * the private key spec takes it as its own argument.
     */
    static final String privateModulus =
            "ODU1YWE2YmJmMGI2NGIwN2I3NDc0NzI1ZGU0YWFmMDExMzI3M2VlOWQwZWRhM2RiMmVhZmExYmE1ZWZjZGNlNjI0NGZhODY2ODliZDlhN2Q3NWNlNDk5ODZkMzUyMmY0YmQwODRmYzM1ZGQ4NjIxYzYwNDM2NzMxMTcxMTI2N2Q5NDM4N2YzNzkxNTcwMGE5ZjE5NWUzODFmNTcwNzFmYzk3MGFiY2NhYjIyZGYzZTlmMTQxYzRlMWYxODgxYTdmNjA4NzYyOTNhMGFlMTYyODMzODYxMTllOTRhODNjMTdlYjQ0NTg1NTk0NzU2NDI2NmNjYzE5MDcwZTI2NmUxZA==";
    static final String privateExponent = "NjI4YTc2MjJmMmUxMDFkODk1Y2E4OWZjYTVhMmIyNjcyY2VjMTc0NTU4MmEwMmE2Zjg3Y2I4MTlhYzBmNTY3Yzg5ZTA4MzI0MjIyYzg1NzhhODEwZTNiOTRiMTliNGQ2ZmNjOGEzODg0ZTU0OTM0YjNjYTcxMjFkZTg1OWI4MDI4MjZhZGU3YzRkNWQ2MjRmYWZkMTRkMzNkOTg3ZmI1YzA4ODdiZmZlYjZhYWQ5ZDAxODhmNGJhYmQ2YjJmMjZjMjZkOGY4Yjk1YWJkZTIzZDM3ZjI4NWRhMGYzZDhmZGE4NzA4ZjkyMzI2MzU1ZTYxMGJhNWI3MDFlOGE4YjdkMQ==";

    public FixedRSAKeyGenerator(){
        super(modulus, publicExponent, privateModulus, privateExponent);
    }

    @SneakyThrows
    public static void main(@SuppressWarnings("unused") String[] args) {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        // 2048 bits matches the default key size in RSAKeyGenerator.
        keyPairGenerator.initialize(2048);
        KeyPair keyPair = keyPairGenerator.genKeyPair();

        // KeyFactory turns the generated key into a spec so that its modulus and exponent can be
        // read as BigIntegers.
        RSAPublicKeySpec publicSpec = KeyFactory.getInstance("RSA").getKeySpec(
                keyPair.getPublic(),
                RSAPublicKeySpec.class);
        // toString(16) gives lowercase hex without leading zeros, and Base64 of its bytes is the
        // form the RSAKeyGenerator string constructor decodes.
        String base64EncodedModulus = Base64.encodeBase64String(publicSpec.getModulus().toString(16).getBytes());
        String base64EncodedExponent = Base64.encodeBase64String(publicSpec.getPublicExponent().toString(16).getBytes());

        // Printed in the order the constants are declared: modulus, public exponent, private
        // modulus, private exponent.
        System.out.println(base64EncodedModulus);
        System.out.println(base64EncodedExponent);

        // The plain private spec holds only the modulus and private exponent, which is all the
        // constants store.
        RSAPrivateKeySpec privateSpec = KeyFactory.getInstance("RSA").getKeySpec(
                keyPair.getPrivate(),
                RSAPrivateKeySpec.class);

        String base64EncodedPrivateModulus = Base64.encodeBase64String(privateSpec.getModulus().toString(16).getBytes());
        String base64EncodedPrivateExponent = Base64.encodeBase64String(privateSpec.getPrivateExponent().toString(16).getBytes());

        System.out.println(base64EncodedPrivateModulus);
        System.out.println(base64EncodedPrivateExponent);
    }
}
