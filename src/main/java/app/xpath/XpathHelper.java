/*
 * Thin static wrappers over Xsoup: one evaluates an XPath against an already parsed jsoup element,
 * the other against a raw HTML string.
 */
package app.xpath;

import org.jsoup.nodes.Element;

import us.codecraft.xsoup.XElements;
import us.codecraft.xsoup.Xsoup;

/**
 * XPath selection over jsoup elements or raw HTML (Xsoup).
 */
public class XpathHelper {

    public static XElements select(Element element, String xpath) {
        return Xsoup.select(element, xpath);
    }

    public static XElements selectFromHtml(String html, String xpath) {
        return Xsoup.select(html, xpath);
    }
}
