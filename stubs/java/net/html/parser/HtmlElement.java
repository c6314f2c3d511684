// Stand-in for the net.html.parser HTML parser (not served): an element parsed by jsoup.
package net.html.parser;

import org.jsoup.nodes.Element;

public class HtmlElement {

    private final Element element;

    HtmlElement(Element element) {
        this.element = element;
    }

    /** The attribute's value, or "" when the element has none. */
    public String attr(String name) {
        return element.attr(name);
    }
}
