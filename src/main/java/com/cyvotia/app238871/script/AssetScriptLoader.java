package com.cyvotia.app238871.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app238871.logging.WrappedException;
import com.cyvotia.app238871.logging.ErrorReporter;

/**
 * AssetScriptLoader loads and parses a script file from the assets
 * and executes its statements.
 */
public abstract class AssetScriptLoader extends ScriptRunner {
	
	private String assetPath;
	
	public AssetScriptLoader(String assetPath) {
		this.assetPath = assetPath;
	}

    /**
     * Parses the asset as statement XML and runs its statements, returning how many succeeded. Any
     * failure opening or parsing the asset is rethrown as a WrappedException, and then nothing
     * runs.
     */
    public final int runScript(Context context) throws WrappedException {
        
        InputStream stream = null;
        StatementRegistry registry = null;

        try {
			stream = context.getAssets().open(assetPath);
			
			StatementXmlParser handler = new StatementXmlParser();
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// StatementXmlParser matches elements by their local name, which only a
			// namespace-aware parser reports.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			
			reader.parse(new InputSource(stream));
			
			registry = new StatementRegistry();
			registry.setStatements(handler.getStatements());
	
		} catch (Exception e) {
			throw new WrappedException(e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					ErrorReporter.reportError(e);
				}
			}
		}
        
		// Runs after the stream is closed; registry is never null here because every failure
		// above rethrows.
		return executeStatements(registry.getStatements());
    }
}
