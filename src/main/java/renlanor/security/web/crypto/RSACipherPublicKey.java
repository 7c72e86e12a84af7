/*
 * Read-only holder pairing an RSA modulus with its public exponent as strings, the object
 * RSACipherPublicKeyFilter puts into the request.
 */
package renlanor.security.web.crypto;

public class RSACipherPublicKey {
	private String modulus;
	private String publicExponent;
	
	public RSACipherPublicKey(String modulus, String publicExponent) {
		this.modulus = modulus;
		this.publicExponent = publicExponent;
	}

	public String getModulus() {
		return modulus;
	}

	public String getPublicExponent() {
		return publicExponent;
	}
}
