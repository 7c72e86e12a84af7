/*
 * HTML-escapes comments, opening tags and closing tags in a string, running each pattern in turn
 * over the output of the one before.
 */
package renlanor.security.web.filter.advanced.action;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

import renlanor.security.web.filter.advanced.XssAction;

@Deprecated
public class WhitelistCharacterEscape implements XssAction {
	/**
	 * An opening tag matches only if every character after its name is in the listed class, so a
	 * tag holding ? or & is left as written.
	 */
	Pattern[] tagPattern = {
			Pattern.compile("<!--((?!-->).)*-->", Pattern.CASE_INSENSITIVE),
			Pattern.compile("<\\s*([a-zA-Z0-9\\-\\_]+)[0-9a-zA-Z@#\\-\\:\\;\\=\\\\\"\\s\\.\\'\\(\\)\\_\\/\\{\\}\\[\\]]*>", Pattern.CASE_INSENSITIVE),
			Pattern.compile("</\\s*([a-zA-Z0-9\\-\\_]+)\\s*>", Pattern.CASE_INSENSITIVE)

	};


	public WhitelistCharacterEscape() {
		
	}
	
	public String doAction(String value) {
		if (value != null){
			for(Pattern pattern : tagPattern){
				StringBuffer stringBuffer = new StringBuffer();
				Matcher matcher = pattern.matcher(value);
				while (matcher.find()){
					String group = matcher.group();
					// quoteReplacement keeps $ and backslash literal. For example, <b> becomes
					// &lt;b&gt;, which no later pattern can match again.
					matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(StringEscapeUtils.escapeHtml4(group)));
				}
				matcher.appendTail(stringBuffer);
				value = stringBuffer.toString();
			}
		}

		return value;
		
	}
}
