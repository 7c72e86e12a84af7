package renlanor.security.web.filter.advanced.action;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

import renlanor.security.web.filter.advanced.XssAction;

/**
 * XSS 취약점 대응을 위해 주석 및 tag 형태의 문자열을 HTML escape 처리 한다.
 * 각 tag별로 pattern을 만들고 매칭된 부분을 escapeHtml4 결과로 치환하도록 한다.
 */
public class XssEscapeAction implements XssAction {
	Pattern[] tagPattern = {
			Pattern.compile("<!--((?!-->).)*-->", Pattern.CASE_INSENSITIVE),
			Pattern.compile("(<[a-zA-Z0-9\\-\\_]+[^>]*>)", Pattern.CASE_INSENSITIVE),
			Pattern.compile("(</[a-zA-Z0-9\\-]+[^>]*>)", Pattern.CASE_INSENSITIVE)
			};

	
	public XssEscapeAction() {
		
	}
	
	public String doAction(String value) {

		if (value != null){
			for(Pattern pattern : tagPattern){
				StringBuffer stringBuffer = new StringBuffer();
				Matcher matcher = pattern.matcher(value);
				while (matcher.find()){
					String group = matcher.group();
					matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(StringEscapeUtils.escapeHtml4(group)));
				}
				matcher.appendTail(stringBuffer);
				value = stringBuffer.toString();
			}
		}

		return value;
	}

}
