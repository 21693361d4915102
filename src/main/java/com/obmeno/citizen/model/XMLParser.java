/*
 * Parses an XML stream with Android's pull parser, with namespace processing turned off. parse
 * moves the parser to the root tag and hands it to readFeed, which walks every remaining event to
 * the end of the document and prints each one to standard output. The stream is closed whether
 * parsing succeeds or throws. The private read methods check element names with require around
 * each read, and readEntry gathers their results into an Entry.
 */
package com.obmeno.citizen.model;

import android.util.Xml;

import com.obmeno.citizen.network.result.Entry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParser {

    /**
     * A null namespace makes require skip the namespace check and match on event type and name
     * only.
     */
    private static final String ns =null;

    /**
     * A null encoding lets the parser detect it from the stream. nextTag skips whitespace to the
     * root start tag and throws if it meets other content first, so readFeed starts on that tag
     * and never sees START_DOCUMENT.
     */
    public List parse(InputStream inputStream) throws  XmlPullParserException, IOException{
        try{
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            parser.nextTag();
            return readFeed(parser);
        }finally {
            inputStream.close();
        }
    }

    private List readFeed(XmlPullParser parser)  throws XmlPullParserException, IOException {
        // Only logs each parse event; no entries are collected
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                System.out.println("Start document");
            } else if (eventType == XmlPullParser.START_TAG) {
                System.out.println("Start tag " + parser.getName());
            } else if (eventType == XmlPullParser.END_TAG) {
                System.out.println("End tag " + parser.getName());
            } else if (eventType == XmlPullParser.TEXT) {
                System.out.println("Text " + parser.getText());
            }
            eventType = parser.next();
        }
        System.out.println("End document");
        return new ArrayList();
    }

    /**
     * Loops until the parser reports an END_TAG; fields not found stay null, and the sixth Entry
     * argument is always null.
     */
    private Entry readEntry(XmlPullParser parser)throws XmlPullParserException, IOException{

            String id = null;
            String title = null;
            String updated = null;
            String link = null;
            String category = null;

            while(parser.next()!= XmlPullParser.END_TAG){
                String name = parser.getText();
                if (name.equals("id")) {
                    id = readId(parser);
                } else if (name.equals("title")) {
                    title = readTitle(parser);
                } else if (name.equals("updated")) {
                    updated = readUpdated(parser);
                } else if (name.equals("link")) {
                    link = readLink(parser);
                } else if (name.equals("category")) {
                    category = readLink(parser);
                } else {
                    skip(parser);
                }
            }
            return new Entry(id, title, updated, link, category, null);
    }

    /**
     * The parser must be on an id start tag, or require throws XmlPullParserException; it throws
     * again if readText does not end on the id end tag.
     */
    private  String readId(XmlPullParser parser)throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "id");
        String id = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "id");
        return id;
    }

    private  String readTitle(XmlPullParser parser)throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "title");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "title");
        return title;
    }

    /**
     * Returns the href attribute only when rel is "alternate", moving on from the start tag; for
     * any other rel it returns the empty string.
     */
    private String readLink(XmlPullParser parser)throws IOException, XmlPullParserException{
        String link = "";
        parser.require(XmlPullParser.START_TAG, ns, "link");
        String name = parser.getName();
        String relType = parser.getAttributeValue(null,"rel");
        if (name.equals("link")){
            if (relType.equals("alternate")){
                link = parser.getAttributeValue(null, "href");
                parser.nextTag();
            }
        }
        parser.require(XmlPullParser.END_TAG, ns, "link");
        return link;
    }

    /**
     * Reads the text of a summary element under the same require checks as readId.
     */
    private String readUpdated(XmlPullParser parser)throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "summary");
        String updated = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "summary");
        return updated;
    }

    /**
     * Works like readLink but keys on the term attribute, returning href when term is "edit" and
     * the empty string otherwise.
     */
    private String readCategory(XmlPullParser parser)throws IOException, XmlPullParserException{
        String category = "";
        parser.require(XmlPullParser.START_TAG, ns, "category");
        String name = parser.getName();
        String relType = parser.getAttributeValue(null,"term");
        if (name.equals("category")){
            if (relType.equals("edit")){
                category = parser.getAttributeValue(null, "href");
                parser.nextTag();
            }
        }
        parser.require(XmlPullParser.END_TAG, ns, "category");
        return category;
    }

    /**
     * For an empty element such as <title></title> the next event is the end tag, so this returns
     * "" and stays there, which satisfies the caller's closing require.
     */
    private String readText(XmlPullParser parser)throws IOException, XmlPullParserException{
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Skips the current element and all of its children by counting depth. For <a><b/></a>, b's
     * start raises depth to 2, b's end lowers it to 1 and a's end brings it to 0, leaving the
     * parser on a's end tag. Throws IllegalStateException unless called on a start tag.
     */
    private void skip(XmlPullParser parser)throws XmlPullParserException, IOException{
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
