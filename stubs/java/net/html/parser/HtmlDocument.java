// Stand-in for the net.html.parser HTML parser (not served): parsing is handed to jsoup.
package net.html.parser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

public class HtmlDocument {

    private final Document document;

    public HtmlDocument(String html) {
        document = Jsoup.parse(html == null ? "" : html);
    }

    public List<HtmlElement> getElementsByTag(String tag) {
        List<HtmlElement> list = new ArrayList<>();
        for (Element element : document.getElementsByTag(tag)) {
            list.add(new HtmlElement(element));
        }
        return list;
    }
}
