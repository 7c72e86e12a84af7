/*
 * Supplies a salt string to an encryptor through its setSaltSource.
 */
package renlanor.security.core.authentication.encryption.salt;

public interface SaltSource {

    String getSalt();
}
