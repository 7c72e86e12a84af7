/*
 * Checks that XSSResponseWrapper strips scripts and dangerous attributes from bytes written to its
 * output stream, and passes writer output through unchanged.
 */
package renlanor.security.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class XSSResponseWrapperTest {

	private static final String PAGE = "<p>Use onload</p><script>alert(1)</script><img src='x.png' onerror=go()>"
			+ "<a href=\"javascript:eval(x)\">a</a>";

	private static String filtered(XSSResponseWrapper wrapper) throws Exception {
		wrapper.getOutputStream().write(PAGE.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// setFilteredContent writes the filtered form of the buffered bytes into the given stream,
		// so the page must be written before this call.
		wrapper.setFilteredContent(out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	void stripsScriptFromTheOutputStream() throws Exception {
		// The script element disappears, onerror= becomes the replacement marker, and the
		// javascript: href is emptied, while the plain word onload in text stays; the second case
		// swaps in the marker _x_.
		assertEquals("<p>Use onload</p><img  __UNSUPPORTED_XSS_ATTRIBUTE__go()><a href=\"\">a</a>",
				filtered(new XSSResponseWrapper(new MockHttpServletResponse())));
		assertEquals("<p>Use onload</p><img  _x_go()><a href=\"\">a</a>",
				filtered(new XSSResponseWrapper(new MockHttpServletResponse(), "_x_")));
	}

	@Test
	void keepsWhatIsWrittenToTheWriter() throws Exception {
		XSSResponseWrapper wrapper = new XSSResponseWrapper(new MockHttpServletResponse());
		wrapper.getWriter().write("<b>한글</b>");
		assertEquals("<b>한글</b>", wrapper.getStringFromPrintWriter());
	}
}
