/*
 * Reads an RSS or Atom XML stream into a Feed using a namespace-aware DOM parser, and chooses Atom
 * when the root element is in the Atom namespace. The feed title comes from the RSS channel or the
 * Atom root. parseEntry turns each item or entry into an Entity, and entries that end without a
 * URL are dropped. parseEntry walks every descendant once, taking core fields only from direct
 * children in the feed's own namespace and extension fields from any depth. addMedia files
 * enclosures by MIME type, and date normalises RFC 3339 times before DateParser reads them.
 */
package com.cyvotia.app238871.feed.factory;

import com.cyvotia.app238871.feed.FeedParser;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.util.DateParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses RSS 2.0 and Atom documents into a Feed with its entries.
 */
public final class FeedFactory extends FeedParser {
    /**
     * These constants identify Atom, Media RSS, the RSS content module, Dublin Core, W3C geo and
     * GeoRSS elements by namespace URI.
     */
    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";
    private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
    private static final String GEORSS = "http://www.georss.org/georss";

    @Override
    public Feed parse(String url, InputStream input) throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(input);
        Element root = document.getDocumentElement();
        // The root's namespace alone decides the format; anything not in the Atom namespace is
        // read as RSS.
        boolean atom = ATOM.equals(root.getNamespaceURI());

        Feed feed = new Feed();
        feed.setUrl(url);
        // An RSS root without a channel child falls back to the root for the title.
        Element channel = atom ? root : firstChild(root, null, "channel");
        feed.setTitle(text(firstChild(channel != null ? channel : root, atom ? ATOM : null, "title")));

        List entries = new ArrayList();
        // Elements are matched by local name at any depth, and for RSS an "item" in any namespace
        // counts.
        NodeList items = atom ? root.getElementsByTagNameNS(ATOM, "entry") : root.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Entity entity = parseEntry((Element) items.item(i), atom ? ATOM : null);
            // An entry without a link or id has no key for its Entity row and is left out.
            if (entity.getUrl() != null) {
                entries.add(entity);
            }
        }
        feed.setEntries(entries);
        return feed;
    }

    private static Entity parseEntry(Element item, String ns) {
        Entity entity = new Entity();
        String link = null, id = null, summary = null, content = null, author = null;
        Date published = null, updated = null;
        // All descendants come back in document order, so when a field repeats, the later element
        // wins.
        NodeList nodes = item.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            String uri = e.getNamespaceURI();
            String name = e.getLocalName();
            boolean own = ns == null ? uri == null : ns.equals(uri);
            // Core fields come only from direct children, so a title nested inside another
            // element, for example, is not taken as the entry's title.
            if (own && e.getParentNode() == item) {
                if (name.equals("title")) {
                    entity.setTitle(text(e));
                } else if (name.equals("link")) {
                    if (ns == null) {
                        link = text(e);
                    } else if (e.getAttribute("rel").length() == 0 || e.getAttribute("rel").equals("alternate")) {
                        link = e.getAttribute("href");
                    } else if (e.getAttribute("rel").equals("enclosure")) {
                        addMedia(entity, e.getAttribute("href"), e.getAttribute("type"));
                    }
                } else if (name.equals("guid") || name.equals("id")) {
                    id = text(e);
                } else if (name.equals("description") || name.equals("summary")) {
                    summary = text(e);
                } else if (name.equals("content")) {
                    content = text(e);
                } else if (name.equals("author")) {
                    Element authorName = firstChild(e, ns, "name");
                    // Atom authors keep their name in a child element, while an RSS author is
                    // plain text.
                    author = authorName != null ? text(authorName) : text(e);
                } else if (name.equals("pubDate") || name.equals("published")) {
                    published = date(text(e));
                } else if (name.equals("updated")) {
                    updated = date(text(e));
                } else if (name.equals("enclosure")) {
                    addMedia(entity, e.getAttribute("url"), e.getAttribute("type"));
                }
            } else if (CONTENT.equals(uri) && name.equals("encoded")) {
                content = text(e);
            } else if (DC.equals(uri) && name.equals("creator") && author == null) {
                author = text(e);
            } else if (MEDIA.equals(uri) && name.equals("content")) {
                String type = e.getAttribute("type");
                // Without a type, the medium is turned into a prefix; for example, medium video
                // gives "video/". With neither, "/" matches no kind and nothing is stored.
                addMedia(entity, e.getAttribute("url"), type.length() > 0 ? type : e.getAttribute("medium") + "/");
            } else if (MEDIA.equals(uri) && name.equals("thumbnail")) {
                entity.setThumbnailUrl(e.getAttribute("url"));
            } else if (GEO.equals(uri) && name.equals("lat")) {
                entity.setGeoPointLat(text(e));
            } else if (GEO.equals(uri) && name.equals("long")) {
                entity.setGeoPointLong(text(e));
            } else if (GEORSS.equals(uri) && name.equals("point")) {
                // A GeoRSS point is latitude then longitude separated by whitespace, for example
                // "45.5 -122.6"; any other number of parts is ignored.
                String[] point = text(e).split("\\s+");
                if (point.length == 2) {
                    entity.setGeoPointLat(point[0]);
                    entity.setGeoPointLong(point[1]);
                }
            }
        }
        // An empty or missing link falls back to the guid or id text.
        entity.setUrl(link != null && link.length() > 0 ? link : id);
        // The summary takes priority over full content, and below, the publication time over the
        // update time.
        entity.setSummary(summary != null ? summary : content);
        entity.setAuthorName(author);
        entity.setPubdate(published != null ? published : updated);
        return entity;
    }

    /** Files a media URL by its MIME type: audio, video or image. */
    private static void addMedia(Entity entity, String url, String type) {
        // An empty URL, as from a missing attribute, is skipped, and a type matching none of the
        // three prefixes stores nothing.
        if (url.length() == 0) {
            return;
        }
        if (type.startsWith("audio/")) {
            entity.setPlayableAudioUrl(url);
        } else if (type.startsWith("video/")) {
            entity.setPlayableVideoUrl(url);
        } else if (type.startsWith("image/")) {
            entity.setImageUrl(url);
        }
    }

    private static Date date(String value) {
        // DateParser's ISO form needs milliseconds: an RFC 3339 time without them gets ".000"
        value = value.replaceFirst("^(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)(Z|[+-]\\d\\d:\\d\\d)$", "$1.000$2");
        // Empty text gives null without calling DateParser.
        return value.length() > 0 ? DateParser.parseDate(value) : null;
    }

    private static Element firstChild(Element parent, String ns, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children are searched, and a null namespace matches only elements that
            // have none.
            if (n instanceof Element && name.equals(n.getLocalName())
                    && (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element e) {
        // The trimmed text of the element, including all nested text; a null element gives null.
        return e != null ? e.getTextContent().trim() : null;
    }
}
