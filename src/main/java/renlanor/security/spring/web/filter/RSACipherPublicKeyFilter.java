/*
 * Attaches an RSA public key, built from the injected generator's modulus and public exponent, to
 * each request the optional matcher accepts, then always passes the request down the chain. The
 * key is stored as a request attribute under two names, so later code can read it by either.
 */
package renlanor.security.spring.web.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.util.Assert;
import org.springframework.web.filter.OncePerRequestFilter;

import renlanor.security.core.crypto.RSAKeyGenerator;
import renlanor.security.web.crypto.RSACipherPublicKey;

public class RSACipherPublicKeyFilter extends OncePerRequestFilter {
	static final String RSA_CIPHER_PUBLIC_KEY_REQUEST_ATTRIBUTE_NAME = "_rsaCipherPublicKey";
	
	private RSAKeyGenerator keyGenerator;
	private RequestMatcher requestMatcher;
	
	public RSACipherPublicKeyFilter(RSAKeyGenerator keyGenerator) {
		Assert.notNull(keyGenerator, "keyGenerator cannot be null");
		this.keyGenerator = keyGenerator;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
		// A matcher left unset means every request gets the key.
		if(this.requestMatcher == null || this.requestMatcher.matches(request)) {
			// A new holder is built per request, reading modulus and exponent from the shared
			// generator each time.
			RSACipherPublicKey rsaCipherPublicKey = new RSACipherPublicKey(keyGenerator.getModulus(), keyGenerator.getPublicExponent());
			request.setAttribute(RSACipherPublicKey.class.getName(), rsaCipherPublicKey);
			request.setAttribute(RSA_CIPHER_PUBLIC_KEY_REQUEST_ATTRIBUTE_NAME, rsaCipherPublicKey);
		}

		filterChain.doFilter(request, response);
	}

	public void setRequestMatcher(RequestMatcher requestMatcher) {
		this.requestMatcher = requestMatcher;
	}
}
