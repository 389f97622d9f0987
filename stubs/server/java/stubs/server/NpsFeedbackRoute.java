/*
 * Stand-in for the feedback web service (the app's kGiveFeedback): takes the SOAP InsertNPSRatingV3
 * post, checks it (a bank id, a rating from 0 to 10), records it, and answers
 * InsertNPSRatingV3Result SV1 when recorded, or a fault code (EV1 for a missing bank id, EV2 for a
 * bad rating) when not. The recorded ratings are kept for the tests to read.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NpsFeedbackRoute implements BankServer.Route {

    /** Each recorded rating: the InsertNPSRatingV3 fields by name. */
    public static final List<Map<String, String>> RECORDED = new CopyOnWriteArrayList<>();

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST a SOAP InsertNPSRatingV3 body");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body.getBytes(StandardCharsets.UTF_8)));
            NodeList calls = document.getElementsByTagNameNS("*", "InsertNPSRatingV3");
            if (calls.getLength() == 0) {
                return BankServer.Reply.status(400, "no InsertNPSRatingV3 element");
            }
            NodeList children = calls.item(0).getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child instanceof Element) {
                    fields.put(child.getLocalName(), child.getTextContent().trim());
                }
            }
        } catch (Exception e) {
            return BankServer.Reply.status(400, "not a SOAP body: " + e.getMessage());
        }
        String code;
        String bankId = fields.get("BankID");
        int rating = parse(fields.get("NPSRating"));
        if (bankId == null || bankId.isEmpty()) {
            code = "EV1";
        } else if (rating < 0 || rating > 10) {
            code = "EV2";
        } else {
            RECORDED.add(fields);
            code = "SV1";
        }
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">\n"
                + "<soap12:Body>\n"
                + "<InsertNPSRatingV3Response xmlns=\"http://webapps.bank.example/webservice/\">\n"
                + "<InsertNPSRatingV3Result>" + code + "</InsertNPSRatingV3Result>\n"
                + "</InsertNPSRatingV3Response>\n"
                + "</soap12:Body>\n"
                + "</soap12:Envelope>\n";
        return new BankServer.Reply(200, "text/xml; charset=utf-8", reply);
    }

    private static int parse(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
