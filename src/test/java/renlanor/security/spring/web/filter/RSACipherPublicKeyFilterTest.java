/*
 * Runs RSACipherPublicKeyFilter on Spring mock requests. For a matching request, the filter must
 * store one RSACipherPublicKey under both its constant attribute name and the class name, carrying
 * the generator's modulus and exponent. A matcher that rejects the request leaves both attributes
 * unset, and in either case the chain still receives the same request object.
 */
package renlanor.security.spring.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import renlanor.security.core.crypto.FixedRSAKeyGenerator;
import renlanor.security.core.crypto.RSAKeyGenerator;
import renlanor.security.web.crypto.RSACipherPublicKey;

class RSACipherPublicKeyFilterTest {

	/**
	 * A fixed key pair keeps the expected modulus and exponent identical in the filter and in the
	 * assertions.
	 */
	private final RSAKeyGenerator keyGenerator = new FixedRSAKeyGenerator();

	@Test
	void putsThePublicKeyIntoTheRequestUnderBothNames() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockFilterChain chain = new MockFilterChain();
		new RSACipherPublicKeyFilter(keyGenerator).doFilter(request, new MockHttpServletResponse(), chain);

		RSACipherPublicKey key = (RSACipherPublicKey) request.getAttribute(RSACipherPublicKeyFilter.RSA_CIPHER_PUBLIC_KEY_REQUEST_ATTRIBUTE_NAME);
		assertNotNull(key);
		// assertSame rather than assertEquals, because both attribute names must point at the same
		// object.
		assertSame(key, request.getAttribute(RSACipherPublicKey.class.getName()));
		assertEquals(keyGenerator.getModulus(), key.getModulus());
		assertEquals(keyGenerator.getPublicExponent(), key.getPublicExponent());
		assertSame(request, chain.getRequest());
	}

	@Test
	void leavesARequestThatDoesNotMatchAndRefusesANullGenerator() throws Exception {
		RSACipherPublicKeyFilter filter = new RSACipherPublicKeyFilter(keyGenerator);
		// Rejects every request, to show that the filter then only passes the request along the
		// chain.
		filter.setRequestMatcher(request -> false);
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);

		assertNull(request.getAttribute(RSACipherPublicKeyFilter.RSA_CIPHER_PUBLIC_KEY_REQUEST_ATTRIBUTE_NAME));
		assertNull(request.getAttribute(RSACipherPublicKey.class.getName()));
		assertSame(request, chain.getRequest());

		assertThrows(IllegalArgumentException.class, () -> new RSACipherPublicKeyFilter(null));
	}
}
