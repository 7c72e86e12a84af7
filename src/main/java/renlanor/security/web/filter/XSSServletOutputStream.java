/*
 * Keeps every byte written in memory so the whole body can be read back with getByteArray.
 */
package renlanor.security.web.filter;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * XSSResponseWrapper가 응답을 필터링하기 전까지 출력 내용을 보관하는 ServletOutputStream이다.
 */
public class XSSServletOutputStream extends ServletOutputStream {
	/**
	 * Supplied by the caller, so that caller's stream also holds whatever is written here.
	 */
	private ByteArrayOutputStream baos;

	public XSSServletOutputStream(ByteArrayOutputStream baos) {
		this.baos = baos;
	}

	@Override
	public void write(int b) {
		baos.write(b);
	}

	public byte[] getByteArray() {
		return baos.toByteArray();
	}

	/**
	 * Writes go straight to memory and never block, so the stream is always ready and the
	 * WriteListener is not used.
	 */
	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void setWriteListener(WriteListener writeListener) {
	}
}
