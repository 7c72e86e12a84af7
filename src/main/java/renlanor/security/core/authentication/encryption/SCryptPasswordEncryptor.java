/*
 * Derives password hashes with scrypt and writes each one as "$s0$", then the hex cost parameters,
 * the Base64 salt and the Base64 derived key, separated by dollars. The one-argument encryptPw
 * takes a salt from the salt source, by default 32 random characters. The two-argument form adds
 * the stored iteration count, and the three-argument form repeats encrypt. N, r, p and DLen are
 * instance settings read on every encrypt call.
 */
package renlanor.security.core.authentication.encryption;

import com.lambdaworks.codec.Base64;
import com.lambdaworks.crypto.SCrypt;

import lombok.SneakyThrows;
import renlanor.security.core.authentication.encryption.salt.SaltSource;
import renlanor.security.core.authentication.encryption.salt.SimpleSaltGenerator;

public class SCryptPasswordEncryptor implements PasswordEncryptor {
    private int     N           = 16384;
    private int     r           = 1;
    private int     p           = 1;
    private int     DLen        = 32;
    private int     iterationCount = 0;

    private SaltSource      saltSource = new DefaultSCryptSaltSource();

    @Override
    public String encryptPw(String password) {
        return encryptPw(password, saltSource.getSalt());
    }

    @Override
    public String encryptPw(String password, String salt) {
        return encryptPw(password, salt, getIterationCount());
    }

    /**
     * Each extra round feeds the whole formatted string of the previous round back in as the
     * password, with the same salt; a count of 0 or less gives one round.
     */
    @Override
    public String encryptPw(String password, String salt, int iterationCount){
        String encrypted = encrypt(password, salt);
        for (int i = 0; i < iterationCount; i++) {
            encrypted = encrypt(encrypted, salt);
        }
        return encrypted;
    }

    @SneakyThrows
    protected String encrypt(String password, String salt) {
        // getBytes uses the platform default charset for both salt and password, so results for
        // non-ASCII text depend on it.
        final byte[] salts = salt.getBytes();
        byte[] derived = SCrypt.scrypt(password.getBytes(), salts, N, r, p, DLen);

        StringBuilder sb = new StringBuilder((salts.length + derived.length) * 2);
        // With the defaults, log2(16384) is 14, so 14<<16 | 1<<8 | 1 = 0xe0101 and params reads
        // "e0101". N must be a power of two for log2 to encode it exactly.
        String params = Long.toString(log2(N) << 16 | r << 8 | p, 16);

        sb.append("$s0").append('$').append(params).append('$');
        sb.append(Base64.encode(salts)).append('$');
        sb.append(Base64.encode(derived));

        return sb.toString();
    }

    /**
     * Floor of log2 for positive n, found by testing for 16, 8, 4, 2 and then 1 remaining bits in
     * turn.
     */
    private static int log2(int n) {
        int log = 0;
        if ((n & 0xffff0000) != 0) {
            n >>>= 16;
            log = 16;
        }
        if (n >= 256) {
            n >>>= 8;
            log += 8;
        }
        if (n >= 16) {
            n >>>= 4;
            log += 4;
        }
        if (n >= 4) {
            n >>>= 2;
            log += 2;
        }
        return log + (n >>> 1);
    }


    public static void main(String[] args) {
        System.out.println(new SCryptPasswordEncryptor().encryptPw("1111"));
    }

    public void setN(int N) {
        this.N = N;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setDLen(int DLen) {
        this.DLen = DLen;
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
    public class DefaultSCryptSaltSource implements SaltSource{
        @Override
        public String getSalt(){
            return new SimpleSaltGenerator().genSalt();
        }
    }
}
