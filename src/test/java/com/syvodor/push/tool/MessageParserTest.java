/*
 * Checks MessageParser.parse: a whole m element fills every MessageBean field, while a cut-off
 * line, or one whose DOCTYPE declares an external entity, leaves the key null.
 */
package com.syvodor.push.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvodor.push.bean.MessageBean;

import org.junit.Test;

public class MessageParserTest {
	@Test
	public void readsEveryFieldOfALine() {
		// Tags c, o, f, t and k fill key, payload, text, priority and category, and the escaped
		// &amp; must come back as a plain ampersand.
		MessageBean bean = MessageParser.parse(
				"<m><c>MESSAGE_KEY_NOTIFICATION</c><o>a &amp; b</o><f>Title</f><t>2</t><k>1</k></m>");
		assertEquals("MESSAGE_KEY_NOTIFICATION", bean.getMessageKey());
		assertEquals("a & b", bean.getPayload());
		assertEquals("Title", bean.getText());
		assertEquals(Integer.valueOf(2), bean.getPriority());
		assertEquals("1", bean.getCategory());
	}

	@Test
	public void brokenOrHostileLinesGiveAnEmptyMessage() {
		assertNull(MessageParser.parse("<m><c>BH</c>").getMessageKey());
		assertNull(MessageParser.parse("<!DOCTYPE m [<!ENTITY x SYSTEM \"file:///etc/passwd\">]><m><c>&x;</c></m>").getMessageKey());
	}
}
