/*
 * Models voice responses parsed from a VAST extension. parseActions reads each Responses/Response
 * element into an action, a type, a priority and a list of typed values. hasContactAction and
 * hasRepeat scan those values for contact or repeat types. The type constants are the value types
 * VoicePlayer dispatches on.
 */
package com.pelrorio.adman.voice;

import com.pelrorio.vast.VastExtension;
import com.pelrorio.vast.nodes.NodeIterable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VoiceResponse {

    public static final String LINK = "link";
    public static final String PHONE = "phone";
    public static final String PHONE_TEXT = "phone+text";
    public static final String AUDIO = "audio";
    public static final String REPEAT = "repeat";

    public final String action;
    public final String type;
    public final VoiceValue[] values;
    public final int priority;

    public VoiceResponse(String action, String type, VoiceValue[] values, int priority) {
        this.action = action;
        this.type = type;
        this.values = values;
        this.priority = priority;
    }

    /**
     * Returns true as soon as any value has a phone, phone+text or link type; an empty values
     * array gives false.
     */
    public boolean hasContactAction() {
        boolean result = false;

        ActionsLoop:
        for (VoiceResponse.VoiceValue value : values) {
            switch (value.type) {
                case VoiceResponse.PHONE_TEXT:
                case VoiceResponse.PHONE:
                case VoiceResponse.LINK:
                    result = true;
                    break ActionsLoop;
            }
        }

        return result;
    }

    /**
     * True when any value has the repeat type; the labelled break stops at the first match.
     */
    public boolean hasRepeat() {
        boolean result = false;

        ActionsLoop:
        for (VoiceResponse.VoiceValue value : values) {
            switch (value.type) {
                case VoiceResponse.REPEAT:
                    result = true;
                    break ActionsLoop;
            }
        }

        return result;
    }

    /**
     * Requires a type attribute; when it is missing, getNamedItem returns null and the call fails.
     */
    public static VoiceValue parseValue(Node node) {
        String type = node.getAttributes().getNamedItem("type").getNodeValue();
        String text = node.getTextContent();
        return new VoiceValue(type, text);
    }

    public static List<VoiceResponse> parseActions(VastExtension vast) throws XPathExpressionException {
        List<VoiceResponse> voiceResponses = new ArrayList<>();
        XPath xPath = XPathFactory.newInstance().newXPath();
        // The path is relative to the extension node, so only Response elements under its direct
        // Responses children are found.
        NodeList responseList = (NodeList) xPath.evaluate("Responses/Response", vast.node, XPathConstants.NODESET);

        for (Node responseNode : new NodeIterable(responseList)) {
            // action and type attributes are required. priority is optional and defaults to 0,
            // e.g. priority="3" gives 3, and a non-numeric value throws NumberFormatException.
            String action = responseNode.getAttributes().getNamedItem("action").getNodeValue();
            String type = responseNode.getAttributes().getNamedItem("type").getNodeValue();
            Node priorityNode = responseNode.getAttributes().getNamedItem("priority");
            String priority = priorityNode != null ? priorityNode.getNodeValue() : null;
            int priorityInt = priority != null ? Integer.parseInt(priority) : 0;

            // Values from Values/Value come first, followed by the first direct Value child if one
            // exists.
            NodeList valueListNode = (NodeList) xPath.evaluate("Values/Value", responseNode, XPathConstants.NODESET);
            List<VoiceValue> values = new ArrayList<>();
            for (Node node : new NodeIterable(valueListNode)) {
                values.add(parseValue(node));
            }

            // A single Value directly under Response is accepted as well
            Node node = (Node) xPath.evaluate("Value", responseNode, XPathConstants.NODE);
            if (node != null) {
                values.add(parseValue(node));
            }

            // Responses keep document order; priority is stored but not used for ordering here.
            voiceResponses.add(new VoiceResponse(action, type, values.toArray(new VoiceValue[values.size()]), priorityInt));
        }

        return voiceResponses;
    }

    public static class VoiceValue {

        public final String type;
        public final String text;

        public VoiceValue(String type, String text) {
            this.type = type;
            this.text = text;
        }

    }
}
