/*
 * Declares password hashing with an optional explicit salt and iteration count, plus setters that
 * hold an iteration count and a salt source on the encryptor.
 */
package renlanor.security.core.authentication.encryption;

import renlanor.security.core.authentication.encryption.salt.SaltSource;

public interface PasswordEncryptor {

    String encryptPw(String password);

    String encryptPw(String password, String salt);

    String encryptPw(String password, String salt, int iterationCount);

    void setIterationCount(int iterationCount);

    int getIterationCount();

    void setSaltSource(SaltSource saltSource);
}
