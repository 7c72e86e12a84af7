/*
 * Read-only holder of AES key material (key, pass phrase, iteration count and IV), set once in the
 * constructor; its name is fixed at _aes because there is no setter.
 */
package renlanor.security.web.crypto;

public class AESCipherKey {
	private String name = "_aes";
	private String key;
	private String passPhrase;
	private int iterationCount;
	private String iv;
	
	public AESCipherKey(String key, String passPhrase, int iterationCount, String iv) {
		this.key = key;
		this.passPhrase = passPhrase;
		this.iterationCount = iterationCount;
		this.iv = iv;
	}
	
	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getPassPhrase() {
		return passPhrase;
	}

	public int getIterationCount() {
		return iterationCount;
	}

	public String getIv() {
		return iv;
	}
}
