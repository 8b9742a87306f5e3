/*
 * Turns the byte stream downloaded from a URL into a Feed; subclasses may throw SAX,
 * parser-configuration or I/O errors.
 */
package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{

    public abstract Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException, IOException;
}
