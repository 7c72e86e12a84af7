/*
 * Adds separate public and private key accessors to KeyGenerator's single key.
 */
package renlanor.security.core.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface AsymmetricKeyGenerator extends KeyGenerator {

    PublicKey genPublicKey();

    PrivateKey genPrivateKey();
}
