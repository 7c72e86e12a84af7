package renlanor.security.web.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Cross Site Script 필터링을 사용하기 위한 Response Wrapper 클래스이다.
 * 
 */
public class XSSResponseWrapper extends HttpServletResponseWrapper {
	String replaceAttributeName = "__UNSUPPORTED_XSS_ATTRIBUTE__";
	
	protected XSSServletOutputStream servletOutputStream;
	protected ByteArrayOutputStream baos;
	protected PrintWriter pw;
	
	/** script 관련 패턴은 빈 문자열로 치환한다. */
	static Pattern[] emptyPatterns = new Pattern[] {
			Pattern.compile("<script>(.*?)</script>", Pattern.CASE_INSENSITIVE),
			Pattern.compile("<object>(.*?)</object>", Pattern.CASE_INSENSITIVE),
			Pattern.compile("</script>", Pattern.CASE_INSENSITIVE),
			Pattern.compile("<script(.*?)>", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE),
			Pattern.compile("src[\r\n]*=[\r\n]*\\\'(.*?)\\\'", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE),
			Pattern.compile("src[\r\n]*=[\r\n]*\\\"(.*?)\\\"", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE),
			Pattern.compile("eval\\((.*?)\\)", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE),
			Pattern.compile("expression\\((.*?)\\)", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE),
			Pattern.compile("javascript:", Pattern.CASE_INSENSITIVE),
			Pattern.compile("vbscript:", Pattern.CASE_INSENSITIVE)
		};

	static Pattern[] attributePatterns = new Pattern[] {
	    Pattern.compile("onafterprint\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires after the page is printed
	    Pattern.compile("onbeforeprint\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires before the page is printed
	    Pattern.compile("onbeforeunload\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires before the document is about to be unloaded
	    Pattern.compile("onerror\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when an error occur while loading a document or an image
	    Pattern.compile("onhashchange\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when there has been changes to the anchor part of a URL
	    Pattern.compile("onload\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the document loading is finished
	    Pattern.compile("onmessage\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the message is triggered
	    Pattern.compile("onoffline\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the browser starts to work offline
	    Pattern.compile("ononline\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the browser starts to work online
	    Pattern.compile("onpagehide\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the user navigates away from a webpage
	    Pattern.compile("onpageshow\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the user navigates to a webpage
	    Pattern.compile("onpopstate\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the window's history changes
	    Pattern.compile("onresize\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when the browser window is resized
	    Pattern.compile("onstorage\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE), // Fires when a Web Storage area is updated
	    Pattern.compile("onunload\\s*=", Pattern.MULTILINE|Pattern.DOTALL|Pattern.CASE_INSENSITIVE) // Fires once a page has unloaded
	    ,};

	/**
	 * HttpServletResponseWrapper instance를 받아서 원본 response 결과를 유지하기 위해 ByteArrayOutputStream을 생성한다. 
	 * @param response
	 */
	public XSSResponseWrapper(HttpServletResponse response) {
		super(response);
		
		this.baos = new ByteArrayOutputStream();
	}
	
	/**
	 * HttpServletResponseWrapper instance를 받아서 원본 response 결과를 유지하기 위해 ByteArrayOutputStream을 생성한다.
	 * @param response
	 */
	public XSSResponseWrapper(HttpServletResponse response,String replaceAttributeName) {
		super(response);
		this.replaceAttributeName=replaceAttributeName;
		this.baos = new ByteArrayOutputStream();
	}
	
	public ServletOutputStream getOutputStream() throws IOException {
		if (servletOutputStream == null) {
			servletOutputStream = new XSSServletOutputStream(new ByteArrayOutputStream());
		}
		return servletOutputStream;
	}
	
	public PrintWriter getWriter() throws IOException {
		if (pw == null) {
			pw = new PrintWriter(baos);
		}
		return pw;
    }

	/**
	 * 사용자가 입력한 String에 대해 XSS 공격 패턴을 필터링 한다.
	 * @param value
	 * @return
	 */
	protected String stripXSS(String value) {
		if (value != null) {
			// script 제거.
			for (Pattern tagPattern : emptyPatterns) {
				value = tagPattern.matcher(value).replaceAll("");
			}

			for (Pattern attributePattern : attributePatterns) {
				value = attributePattern.matcher(value).replaceAll(replaceAttributeName);
			}
		}

		return value;
	}

	public String getStringFromPrintWriter() {

		if (pw != null) pw.flush();
		return new String(baos.toByteArray(),Charset.forName("UTF-8"));
	}

	public byte[] getByteArray() {
		return servletOutputStream.getByteArray();
	}


    public void setFilteredContent(OutputStream outputStream){
		String originStr = new String(this.getByteArray(),Charset.forName("UTF-8"));
		 String stripStr = null;
		try {
			stripStr = stripXSS(originStr);
			outputStream.write(stripStr.getBytes(Charset.forName("UTF-8")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
