/*
 * Rewrites tag and attribute names in markup against configurable whitelists. A name that matches
 * a whitelist pattern is kept, any other name is swapped for a replacement string, and the rest of
 * the text is copied as is. Both setters build the scan patterns as well as the whitelists, so
 * setTagWhitelist and setAttrWhitelist must run before doAction. Each tag pattern pass rewrites
 * the output of the pass before, and for every tag match the attribute pattern scans that same tag
 * text.
 */
package renlanor.security.web.filter.advanced.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

import renlanor.security.web.filter.advanced.XssAction;

@Deprecated
public class WhitelistReplace implements XssAction {
	List tagWhitelist;
	List tagPattern;
	List attrWhitelist;
	List attrPattern;
	String replaceTagString;
	String replaceAttrString;
	boolean useEscapeHtml;

	public void setTagWhitelist(List tagWhitelist) {
		this.tagWhitelist = new ArrayList();
		for (int i = 0; i < tagWhitelist.size(); i++) {
			// Entries are joined into the regex raw and anchored, so each one must match a whole
			// name and may use regex syntax.
			String pattern = "^" + tagWhitelist.get(i) + "$";
			this.tagWhitelist.add(Pattern.compile(pattern,Pattern.CASE_INSENSITIVE));
		}

		tagPattern = new ArrayList();
		// The comment markers are their own group 1, so a <!-- or --> that is not whitelisted is
		// replaced like a disallowed tag name.
		tagPattern.add(Pattern.compile("(<!--)"));
		tagPattern.add(Pattern.compile("(-->)"));
		tagPattern.add(Pattern.compile("<\\s*([a-zA-Z0-9\\-\\_]+)[0-9a-zA-Z@#\\-\\:\\;\\=\\\\\"\\s\\.\\'\\(\\)\\_\\/\\{\\}\\[\\]]*>", Pattern.CASE_INSENSITIVE));
		tagPattern.add(Pattern.compile("</\\s*([a-zA-Z0-9\\-]+)\\s*>",Pattern.CASE_INSENSITIVE));
	}

	public void setAttrWhitelist(List attrWhitelist) {
		this.attrWhitelist = new ArrayList();
		for (int i = 0; i < attrWhitelist.size(); i++) {
			String pattern = "^" + attrWhitelist.get(i) + "$";
			this.attrWhitelist.add(Pattern.compile(pattern,Pattern.CASE_INSENSITIVE));
		}

		// attr regex
		attrPattern = new ArrayList();
		attrPattern.add(Pattern.compile("([a-zA-Z0-9\\-]+)\\s*=",Pattern.CASE_INSENSITIVE));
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
					int groupEnd = matcher.end();
					int tagStart = matcher.start(1);
					int tagEnd = matcher.end(1);
					
					// Text up to the tag name, including the <, is copied to sb unchanged; strLoc
					// then tracks how far value has been consumed.
					sb.append(value.substring(strLoc, tagStart));
					strLoc = tagEnd;
					
					StringBuffer tagSb = new StringBuffer("");
					boolean isMatchedTag = false;
					String tag = matcher.group(1);
					for (Iterator it = tagWhitelist.iterator(); it.hasNext();) {
						Pattern tpattern = (Pattern)it.next();
						Matcher te = tpattern.matcher(tag);
						if (te.find()) {
							tagSb.append(tag);
							isMatchedTag = true;
							break;
						} 
					}
					
					if (!isMatchedTag) {
						
						tagSb.append(replaceTagString);
					}
					String tagString = value.substring(groupStart,groupEnd);
					
					for (Iterator ia = attrPattern.iterator(); ia.hasNext();) {
						Pattern apattern = (Pattern)ia.next();
						Matcher am = apattern.matcher(tagString);
						boolean isMatchedAttr = false;
						while(am.find()) {
							// The offsets are shifted by groupStart because am runs on tagString,
							// a substring of value.
							int attrStart = groupStart + am.start(1);
							int attrEnd = groupStart + am.end(1);
							
							tagSb.append(value.substring(strLoc, attrStart));
							strLoc = attrEnd;
							String attr = am.group(1);
							isMatchedAttr = false;
							for (Iterator at = attrWhitelist.iterator(); at.hasNext();) {
								Pattern atpattern = (Pattern)at.next();
								Matcher ae = atpattern.matcher(attr);
								if (ae.find()) {
									tagSb.append(attr);
									isMatchedAttr = true;										
									break;
								} 
							}
							if (!isMatchedAttr) {
								

								tagSb.append(replaceAttrString);
							}
		
						}							
					}
					// The tail after the last attribute name, such as =2>, is added here. For
					// example, with whitelists b and title, <b title=1 onclick=2> becomes <b
					// title=1 R=2>, where R is replaceAttrString.
					tagSb.append(value.substring(strLoc, groupEnd));
					strLoc = groupEnd;

					// Only tagSb, which runs from the name to the match end, is escaped; the text
					// before the name was already appended.
					if (useEscapeHtml) {
						sb.append(StringEscapeUtils.escapeHtml4(tagSb.toString()));
					} else {
						sb.append(tagSb.toString());
					}
				}
				sb.append(value.substring(strLoc));
				value = sb.toString();
			}
		}

		return value;
	}

	public List getTagWhitelist() {
		return tagWhitelist;
	}

	public List getAttrWhitelist() {
		return attrWhitelist;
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
