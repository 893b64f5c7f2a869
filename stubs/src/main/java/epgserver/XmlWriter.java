package epgserver;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the content (EPG) server: writes its XML answers, element by element.
 */
final class XmlWriter {
    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    private final Deque<String> open = new ArrayDeque<String>();

    XmlWriter start(String name) {
        out.append('<').append(name).append('>');
        open.push(name);
        return this;
    }

    XmlWriter end() {
        out.append("</").append(open.pop()).append('>');
        return this;
    }

    /** Writes an element holding the value as text; nothing for a null value. */
    XmlWriter element(String name, Object value) {
        if (value != null) {
            out.append('<').append(name).append('>');
            out.append(escape(String.valueOf(value)));
            out.append("</").append(name).append('>');
        }
        return this;
    }

    /** The text with the characters that XML and HTML markup take escaped. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
