/*
 * Hashes passwords with a jasypt message digest, SHA-512 unless another algorithm is set, with the
 * salt placed in front of the password. The overloads chain as in the other encryptors: the salt
 * source supplies the salt, and the stored iteration count sets the extra rounds. The
 * three-argument encryptPw does the digesting through one shared ConfigurablePasswordEncryptor.
 */
package renlanor.security.core.authentication.encryption;

import java.security.NoSuchAlgorithmException;

import org.jasypt.util.password.ConfigurablePasswordEncryptor;

import renlanor.security.core.authentication.encryption.salt.SaltSource;

public class ShaPasswordEncryptor implements PasswordEncryptor {

    private int iterationCount = 0;
    private SaltSource saltSource = new DefaultShaSaltGenerator();
    private String algorithm = "SHA-512";

    private ConfigurablePasswordEncryptor encryptor = new ConfigurablePasswordEncryptor();

    public ShaPasswordEncryptor() {
        // Plain digest mode stops jasypt from adding its own salt, so the only salt is the one
        // prepended in encryptPw.
        encryptor.setPlainDigest(true);
        encryptor.setAlgorithm(algorithm);
        
    }

    public ShaPasswordEncryptor(String algorithm) {
        this();
        setAlgorithm(algorithm);
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
        encryptor.setAlgorithm(algorithm);
    }

    @Override
    public String encryptPw(String password) {
        return encryptPw(password, saltSource.getSalt());
    }

    @Override
    public String encryptPw(String password, String salt) {
        return encryptPw(password, salt, getIterationCount());
    }

    @Override
    public String encryptPw(String password, String salt, int iterationCount) {
        // Extra rounds digest the previous encoded output alone, without the salt; a count of 0 or
        // less gives a single digest.
        String encrypted = encryptor.encryptPassword(salt + password);
        for (int i = 0; i < iterationCount; i++) {
            encrypted = encryptor.encryptPassword(encrypted);
        }
        return encrypted;
    }

    public static void main(String[] args) throws NoSuchAlgorithmException {
        PasswordEncryptor enc = new ShaPasswordEncryptor();

        String pw = enc.encryptPw("1111");
        System.out.println(pw);

        enc.setIterationCount(10);

        pw = enc.encryptPw("1111");
        System.out.println(pw);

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

    public class DefaultShaSaltGenerator implements SaltSource {

        @Override
        public String getSalt() {
            // Returns the same constant on every call, so with this source and fixed settings the
            // one-argument encryptPw gives the same output for the same password.
            return "";
        }
    }

}
