/*
 * Builds random salts from the 62 letters and digits, 32 characters long unless another length is
 * set.
 */
package renlanor.security.core.authentication.encryption.salt;

import java.security.SecureRandom;

import lombok.SneakyThrows;

public class SimpleSaltGenerator implements SaltGenerator {

    static char[]           SALT_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    private int saltLen = 32;

    public SimpleSaltGenerator(int saltLen) {
        this.saltLen = saltLen;
    }

    @Override
    @SneakyThrows
    public String genSalt() {
        // A new SHA1PRNG instance is made on each call; @SneakyThrows rethrows its checked lookup
        // failure unchecked.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        
        // A negative saltLen makes this constructor throw NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(saltLen);
        for (int i = 0; i < saltLen; i++) {
            // nextInt(62) picks each of the 62 characters with equal chance.
            sb.append(SALT_CHARACTERS[sr.nextInt(SALT_CHARACTERS.length)]);
        }    
        
        return sb.toString();
    }

    
    public static void main(String[] args) {
        System.out.println(new SimpleSaltGenerator().genSalt());
    }

    public SimpleSaltGenerator(){
        
    }
    public void setSaltLen(int saltLen) {
        
        this.saltLen = saltLen;
    }

}
