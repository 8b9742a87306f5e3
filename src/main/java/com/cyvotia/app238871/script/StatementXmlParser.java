package com.cyvotia.app238871.script;

import com.cyvotia.app238871.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler turning statement elements into ScriptStatements keyed by id.
 */
public final class StatementXmlParser extends DefaultHandler {
	
	/**
	 * Keeps file order; a repeated id replaces the earlier statement but keeps its original
	 * position.
	 */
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
            
            // Only a non-empty attribute sets the flag; parseBoolean treats anything but "true",
            // ignoring case, as false.
            if (!StringUtil.isEmpty(attributes.getValue("dependent"))) {
                currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            }
			
			statements.put(currentStatement.getId(), currentStatement);
		}
	}

	@Override
	public final void characters(char buf[], int offset, int len) {
		if (currentStatement != null) {
			// Text may arrive in several chunks; each is trimmed and appended with no separator.
			String nonWS = new String(buf, offset, len).trim();
			if (nonWS.length() > 0) {
				if (currentStatement.getName() == null) {
					currentStatement.setName(nonWS);
				} else {
					currentStatement.setName(currentStatement.getName() + nonWS);
				}
			}
		}
	}

	public final Map getStatements() {
		return statements;
	}
}
