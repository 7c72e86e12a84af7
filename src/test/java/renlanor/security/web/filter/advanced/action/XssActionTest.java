/*
 * Exercises the XssAction implementations: XssEscapeAction and WhitelistCharacterEscape escape
 * markup, while XssReplaceAction and WhitelistReplace rename tags and attributes that fall outside
 * a whitelist or inside a blacklist.
 */
package renlanor.security.web.filter.advanced.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import renlanor.security.web.filter.advanced.XssAction;

@SuppressWarnings("deprecation")
class XssActionTest {

	/**
	 * data-* is always added to the attribute list, so the cases below show how the wildcard
	 * catches data-id.
	 */
	private static XssReplaceAction replaceAction(String actionType, String tag, String attr) {
		XssReplaceAction action = new XssReplaceAction();
		action.setActionType(actionType);
		action.setTagList(Arrays.asList(tag));
		action.setAttrList(Arrays.asList(attr, "data-*"));
		action.setReplaceTagString("x-tag");
		action.setReplaceAttrString("x-attr");
		return action;
	}

	@Test
	void escapeActionEscapesTagsAndComments() {
		XssAction action = new XssEscapeAction();
		assertEquals("&lt;!-- c --&gt;&lt;b class=&quot;a&quot;&gt;x&lt;/b&gt; plain & text",
				action.doAction("<!-- c --><b class=\"a\">x</b> plain & text"));
		assertNull(action.doAction(null));

		assertEquals("&lt;!-- c --&gt;&lt;b class='a'&gt;x&lt;/b&gt; plain",
				new WhitelistCharacterEscape().doAction("<!-- c --><b class='a'>x</b> plain"));
	}

	@Test
	void replaceActionAsWhitelistAndAsBlacklist() {
		String page = "<p class='a' data-id='1' onclick='go()'>hi</p><script>go()</script>";
		// WHITELIST keeps p, class and data-id, and replaces onclick and both script tags.
		assertEquals("<p class='a' data-id='1' x-attr='go()'>hi</p><x-tag>go()</x-tag>",
				replaceAction("WHITELIST", "p", "class").doAction(page));
		// BLACKLIST replaces only listed names: the script tags, onclick, and data-id through
		// data-*.
		assertEquals("<p class='a' x-attr='1' x-attr='go()'>hi</p><x-tag>go()</x-tag>",
				replaceAction("BLACKLIST", "script", "onclick").doAction(page));
		// Listing b instead of script leaves every tag alone, replaces class and data-id, and
		// keeps onclick.
		assertEquals("<p x-attr='a' x-attr='1' onclick='go()'>hi</p><script>go()</script>",
				replaceAction("BLACKLIST", "b", "class").doAction(page));
		// Tag names match whole, so pre is not taken for p.
		assertEquals("<x-tag>x</x-tag>", replaceAction("WHITELIST", "p", "class").doAction("<pre>x</pre>"));

		XssReplaceAction escaping = replaceAction("WHITELIST", "p", "class");
		escaping.setUseEscapeHtml(true);
		// Replacement happens first and the whole result is then escaped, which is why x-tag shows
		// up escaped.
		assertEquals("&lt;p class='a'&gt;hi&lt;/p&gt;&lt;x-tag&gt;go()&lt;/x-tag&gt;",
				escaping.doAction("<p class='a'>hi</p><script>go()</script>"));
	}

	@Test
	void whitelistReplaceReplacesTagsAndAttributesOutsideTheWhitelist() {
		WhitelistReplace action = new WhitelistReplace();
		action.setTagWhitelist(Arrays.asList("p"));
		action.setAttrWhitelist(Arrays.asList("class"));
		action.setReplaceTagString("x-tag");
		action.setReplaceAttrString("x-attr");
		// Tags and attributes are checked separately: the replaced script tag keeps class because
		// class is whitelisted, while src is replaced.
		assertEquals("<p class='a'>hi</p><x-tag class='a' x-attr='x'>go()</x-tag>",
				action.doAction("<p class='a'>hi</p><script class='a' src='x'>go()</script>"));
		assertEquals("<p class='a' x-attr='go()'>hi</p><x-tag>x</x-tag>",
				action.doAction("<p class='a' onclick='go()'>hi</p><pre>x</pre>"));
	}
}
