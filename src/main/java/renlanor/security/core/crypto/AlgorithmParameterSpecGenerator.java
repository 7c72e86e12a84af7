/*
 * Declares one method that builds a cipher's AlgorithmParameterSpec on demand.
 */
package renlanor.security.core.crypto;

import java.security.spec.AlgorithmParameterSpec;

public interface AlgorithmParameterSpecGenerator {

    AlgorithmParameterSpec genSpec();
}
