/*
 * Declares a single method that returns a generated salt string.
 */
package renlanor.security.core.authentication.encryption.salt;

public interface SaltGenerator {

    String genSalt();
}
