/*
 * Declares one string-to-string transform, such as escaping or replacing markup.
 */
package renlanor.security.web.filter.advanced;

public interface XssAction {
	String doAction(String value);
}
