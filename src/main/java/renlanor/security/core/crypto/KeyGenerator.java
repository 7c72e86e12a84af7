/*
 * Declares one method that returns a java.security.Key for a cipher.
 */
package renlanor.security.core.crypto;

import java.security.Key;

public interface KeyGenerator {

    Key genKey();
}
