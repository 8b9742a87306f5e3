/*
 * SAX handler that builds ScriptStatement objects from statement elements, matched by local name
 * in any letter case. startElement creates a statement from its attributes and stores it by id.
 * characters gathers the SQL text while that statement is open, and endElement trims the text and
 * closes the statement. The map keeps the document's order.
 */
package com.cyvotia.app238871.script;

import com.cyvotia.app238871.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementXmlParser extends DefaultHandler {
	
	private final Map statements = new LinkedHashMap();
	private ScriptStatement currentStatement = null;
	
	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("statement")) {
			currentStatement = new ScriptStatement();
			currentStatement.setId(attributes.getValue("id"));
			currentStatement.setDependsOn(attributes.getValue("depends"));
			currentStatement.setResult(attributes.getValue("result"));
			currentStatement.setType(attributes.getValue("type"));
			currentStatement.setCondition(attributes.getValue("condition"));
			currentStatement.setMode(attributes.getValue("mode"));
			currentStatement.setRunAt(attributes.getValue("runat"));
			
			if (!StringUtil.isEmpty(attributes.getValue("column_name"))) {
				currentStatement.setColumnName(attributes.getValue("column_name"));
			}
            
            if (!StringUtil.isEmpty(attributes.getValue("dependent"))) {
                currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            }
			
			// A missing id attribute stores the statement under a null key; a repeated id replaces
			// the earlier statement but keeps its original position in the map.
			statements.put(currentStatement.getId(), currentStatement);
		}
	}

	@Override
	public final void characters(char buf[], int offset, int len) {
		if (currentStatement != null) {
			// Text may arrive in several chunks; each is appended as it is, and the whole is trimmed
			// when the statement ends.
			String text = new String(buf, offset, len);
			// Whitespace-only chunks that come before the SQL starts are dropped, so a statement
			// holding only whitespace keeps a null sql.
			if (text.trim().length() > 0 || currentStatement.getSql() != null) {
				if (currentStatement.getSql() == null) {
					currentStatement.setSql(text);
				} else {
					currentStatement.setSql(currentStatement.getSql() + text);
				}
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if (localName.equalsIgnoreCase("statement") && currentStatement != null) {
			if (currentStatement.getSql() != null) {
				currentStatement.setSql(currentStatement.getSql().trim());
			}
			// Cleared so text after the element is not appended to this statement.
			currentStatement = null;
		}
	}

	public final Map getStatements() {
		return statements;
	}
}
