package com.cyvotia.app238871.loader;

import com.cyvotia.app238871.downloader.Downloader;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Downloads a whole document into memory, then hands it to a subclass parser. The returned flags
 * report both download and parse outcome.
 */
public abstract class DocumentLoader {
   
    /**
     * Link to the downloader
     */
    private Downloader client;

    /**
     * Initializer
     * @param client link to the downloader
     */
    public DocumentLoader(Downloader client) {
        super();
        this.client = client;
    }

    /**
     * Load content 
     * @param source is the source of the content's url
     * @return result a data class with status information on the results
     */
    public final FlagHolder load(UrlSource source, ItemListener itemListener) {
    	FlagHolder result = createResult();
        String url = source.getUrl();
        // The full body is buffered before parsing, so the parser never reads from the network.
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] content;
        try {
        	LoggerModule.getLogger().debug("Writing data to memory buffer");
            // If download throws, the finally block still closes the buffer and the exception
            // leaves load with no result.
            result.setFlags(client.download(url, output, itemListener));
            content = output.toByteArray();
            LoggerModule.getLogger().debug("Data written to memory buffer");
        } finally {
        	try { output.close();} catch (IOException e) {ErrorReporter.reportError(e);}
        }
        // check if we had a successful download
        if ((result.getFlags() & 0x11000000) == 16777216) {
            InputStream input= new ByteArrayInputStream(content);
            try {
                parseDocument(result,source,input);
            } catch (SAXException e) {
                // SAX and DOM failures share one code, and parser configuration failures get
                // another. Any of these replaces flags that parseDocument may already have set.
                result.setFlags(268435729);
                ErrorReporter.reportError(e);
            } catch (DOMException e) {
                result.setFlags(268435729);
                ErrorReporter.reportError(e);
        	} catch (ParserConfigurationException e) {
                result.setFlags(268439569);
                ErrorReporter.reportError(e);
			} catch (Exception e) {
				// Any other parser exception is logged with the URL, fetched again from the
				// source, and flagged with its own code.
				ErrorReporter.logError("Connection failure "+
                		source.getUrl(),e);
                result.setFlags(268435473);
			} finally {                        
                try { input.close();} catch (IOException e) {ErrorReporter.reportError(e);}
            }
        }
        return result;
    }

    /**
     * Create the result object that will hold status information
     * @return the status object
     */
    public abstract FlagHolder createResult();
    
    /**
     * Parse the document
     * @param result the object to store the status information in
     * @param input the document to be parsed
     */
    public abstract void parseDocument(FlagHolder result,UrlSource source,InputStream input) throws Exception;

}
