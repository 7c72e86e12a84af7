/*
 * Hashes passwords with jBCrypt, optionally feeding each hash back in for more rounds. The
 * one-argument encryptPw draws a salt from the salt source, the two-argument form adds the stored
 * iteration count, and the three-argument form does all the hashing.
 */
package renlanor.security.core.authentication.encryption;

import java.security.NoSuchAlgorithmException;

import org.mindrot.jbcrypt.BCrypt;

import renlanor.security.core.authentication.encryption.salt.SaltSource;

public class BCryptPasswordEncryptor implements PasswordEncryptor {

    private int iterationCount = 0;
    private SaltSource saltSource = new DefaultBCryptSaltGenerator();

    @Override
    public String encryptPw(String password) {
        return encryptPw(password, saltSource.getSalt());
    }

    @Override
    public String encryptPw(String password, String salt) {
        return encryptPw(password, salt, getIterationCount());
    }

    /**
     * Extra rounds follow the first hash, so a count of 0 or less gives one hashpw call and 2
     * gives three. Every round reuses salt, which must be in BCrypt's salt format, such as gensalt
     * output.
     */
    @Override
    public String encryptPw(String password, String salt, int iterationCount) {
        String encrypted = BCrypt.hashpw(password, salt);
        for (int i = 0; i < iterationCount; i++) {
            encrypted = BCrypt.hashpw(encrypted, salt);
        }
        return encrypted;
    }

    public static void main(String[] args) throws NoSuchAlgorithmException {
        // Prints a hash of a sample password using the default salt source and no extra rounds.
        System.out.println(new BCryptPasswordEncryptor().encryptPw("1111"));
    }

    @Override
    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }
    @Override
    public int getIterationCount() {
        return iterationCount;
    }

    @Override
    public void setSaltSource(SaltSource saltSource) {
        this.saltSource = saltSource;
    }

    /**
     * 새 BCrypt salt를 만들어 반환.
     */
    public class DefaultBCryptSaltGenerator implements SaltSource {

        @Override
        public String getSalt() {
            return BCrypt.gensalt();
        }
    }

}
