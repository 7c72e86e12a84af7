/*
 * Rewrites tag and attribute names inside markup using configured name lists, which act as a
 * blacklist or a whitelist depending on actionType. BLACKLIST replaces listed names, and WHITELIST
 * replaces names that are not listed. setTagList and setAttrList build the scan patterns alongside
 * the lists, so both, plus setActionType, must be called before doAction. Each tag pattern pass
 * works on the output of the pass before, and each matched tag can optionally be HTML-escaped
 * whole.
 */
package renlanor.security.web.filter.advanced.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

import renlanor.security.web.filter.advanced.XssAction;

public class XssReplaceAction implements XssAction {
	String actionType;
	List tagList;
	List tagPattern;
	List attrList;
	List attrPattern;
	String replaceTagString;
	String replaceAttrString;
	boolean useEscapeHtml;

	public void setTagList(List tagList) {
		this.tagList = new ArrayList();
		for (int i = 0; i < tagList.size(); i++) {
			String pattern = "^" +  ((String)tagList.get(i)).toUpperCase() + "$";
			this.tagList.add(Pattern.compile(pattern,Pattern.CASE_INSENSITIVE));
		}

		tagPattern = new ArrayList();
		tagPattern.add(Pattern.compile("(<!--)"));
		tagPattern.add(Pattern.compile("(-->)"));
		// Matches stop just before the >, which doAction checks for and includes itself.
		tagPattern.add(Pattern.compile("<([a-zA-Z0-9\\-\\_]+)[^>]*",Pattern.CASE_INSENSITIVE));
		tagPattern.add(Pattern.compile("</([a-zA-Z0-9\\-]+)[^>]*",Pattern.CASE_INSENSITIVE));
	}

	public void setAttrList(List attrList) {
		this.attrList = new ArrayList();
		for (int i = 0; i < attrList.size(); i++) {
			
			// A * in an entry becomes .*, so ON* matches any name beginning with on, such as
			// onclick.
			String pattern = "^" +  ((String)attrList.get(i)).toUpperCase().replace("*", ".*") + "$";
			this.attrList.add(Pattern.compile(pattern,Pattern.CASE_INSENSITIVE));
		}

		// attr regex
		attrPattern = new ArrayList();
		attrPattern.add(Pattern.compile("\\s*([a-zA-Z0-9-]+)\\s*=",Pattern.CASE_INSENSITIVE));
	}

	public String doAction(String value) {
		if (value != null){
			for (Iterator i = tagPattern.iterator(); i.hasNext();) {
				Pattern pattern = (Pattern)i.next();
				Matcher matcher = pattern.matcher(value);
				StringBuffer sb = new StringBuffer("");
				int strLoc = 0;
				while (matcher.find()) {
					int groupStart = matcher.start();
					// One past the match end, so the closing > is taken in.
					int groupEnd = matcher.end() +1;

					if(value.length() < groupEnd) break;
					// If the match runs to the end of value or is not followed by >, the loop
					// stops and the rest of value is copied as is by the tail append.
					if (value.charAt(matcher.end()) != '>'){
						break;
					}

					// Tabs and newlines in the tag text become spaces before the names are
					// checked.
					String tagString = value.substring(groupStart,groupEnd).replaceAll("\\t"," ").replaceAll("\\n"," ");
					sb.append(value.substring(strLoc, groupStart));

					// tag , attr check
					boolean isMatchedTag = false;
					String tagNm = matcher.group(1);
					for (Iterator it = tagList.iterator(); it.hasNext();) {
						Pattern tpattern = (Pattern)it.next();
						Matcher te = tpattern.matcher(tagNm.toUpperCase());

							if (te.find()) {
								if (actionType.equals("BLACKLIST")) {
									tagString = tagString.replace(tagNm, replaceTagString);
								}
								isMatchedTag = true;
								break;
							}
					}

					if (!isMatchedTag && actionType.equals("WHITELIST")) {
						tagString = tagString.replace(tagNm, replaceTagString);
					}

					for (Iterator ia = attrPattern.iterator(); ia.hasNext();) {
						Pattern apattern = (Pattern)ia.next();
						// am scans tagString as it was at this point, while the replacements below
						// act on the newest tagString, so later attributes are still found.
						Matcher am = apattern.matcher(tagString);
						boolean isMatchedAttr = false;
						while(am.find()) {
							String attrNm = am.group(1).trim();
							isMatchedAttr = false;
							for (Iterator at = attrList.iterator(); at.hasNext();) {
								Pattern atpattern = (Pattern)at.next();
								Matcher ae = atpattern.matcher(attrNm.toUpperCase());
								if (ae.find()) {

										if (actionType.equals("BLACKLIST")) {
											tagString = tagString.replace(attrNm, replaceAttrString);
										}

									isMatchedAttr = true;
									break;
								}
							}
							if (!isMatchedAttr && actionType.equals("WHITELIST")) {

					            // For example, with WHITELIST, b in tagList and title in attrList,
					            // <b onclick=go()> becomes <b R=go()>, where R is
					            // replaceAttrString.
					            tagString = tagString.replace(attrNm, replaceAttrString );

							}

						}
					}

					if (useEscapeHtml) {

						tagString = StringEscapeUtils.escapeHtml4(tagString);
					}

					sb.append(tagString);
					// Moving strLoc to groupEnd keeps the > out of the tail copy, since tagString
					// already holds it.
					strLoc = groupEnd;
				}

				sb.append(value.substring(strLoc));

				value = sb.toString();
			}
		}

		return value;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public List getTagList() {
		return tagList;
	}

	public List getAttrList() {
		return attrList;
	}

	public void setReplaceTagString(String replaceTagString) {
		this.replaceTagString = replaceTagString;
	}

	public String getReplaceTagString() {
		return replaceTagString;
	}

	public void setReplaceAttrString(String replaceAttrString) {
		this.replaceAttrString = replaceAttrString;
	}

	public String getReplaceAttrString() {
		return replaceAttrString;
	}

	public void setUseEscapeHtml(boolean useEscapeHtml) {
		this.useEscapeHtml = useEscapeHtml;
	}

	
}
