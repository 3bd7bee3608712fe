/*
 * Reads the publisher.xml asset and returns two values from it: the root element's whole text,
 * with newlines removed and its ends trimmed, and the root's server attribute. Each public method
 * parses the file again through read on every call, and returns an empty string when anything
 * fails.
 */
package vn.com.selletix.openIDlibs.ReadPublisher;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.selletix.openIDlibs.Mylog;

public class ConfigReloader {

    /**
     * Returns the text content of the first element node in the list. For a document's child list,
     * that node is the root element, so the result joins the text of all its descendants. Comments
     * placed before the root are skipped. If there is no element node, the result is empty.
     */
    public static String printNote(NodeList nodeList) {
        String note = "";
        for (int count = 0; count < nodeList.getLength(); count++) {
            Node tempNode = nodeList.item(count);
            if (tempNode.getNodeType() == Node.ELEMENT_NODE) {
                note = tempNode.getTextContent();
                Mylog.writerlog("ConfigReloader: ",note);
                break;
            }
        }
        // Removes every newline, not just the outer ones, so text spread over several lines joins
        // up: "ab\n cd\n" becomes "ab cd".
        note= note.replace("\n","").trim();
        return note;
    }

	public static String publisherWebMasterID(Context context) {
        String publisherID="";
        try {
            Document doc = read(context);
            NodeList nodeList = doc.getChildNodes();
            publisherID=printNote(nodeList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return publisherID;
    }

    /** The sign-in server's address (http://host:port): the server attribute of publisher.xml's root element. */
    public static String server(Context context) {
        try {
            // getAttribute yields an empty string when the attribute is absent, which matches the
            // result on failure.
            return read(context).getDocumentElement().getAttribute("server");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private static Document read(Context context) throws Exception {
            InputStream inputstream= context.getAssets().open("publisher.xml");
            BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(inputstream));
            try {
            Mylog.writerlog("Đọc được file không??? ",inputStreamReader.ready()+"");
            DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();
            try {
                // Turns off loading of external entities where the parser supports these features;
                // if it does not, the exception is ignored and parsing continues with the
                // defaults.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // not every parser supports these features
            }
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Parses the raw stream, not the reader, which serves only the readiness log. Closing
            // the reader in finally also closes the asset stream.
            return db.parse(inputstream);
            } finally {
                inputStreamReader.close();
            }
    }
}
