package com.pelrorio.vast.nodes;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for the voice-ad SDK, which can't be had: a DOM NodeList as an Iterable.
 */
public class NodeIterable implements Iterable<Node> {
    private final NodeList list;

    public NodeIterable(NodeList list) {
        this.list = list;
    }

    @Override
    public Iterator<Node> iterator() {
        return new Iterator<Node>() {
            private int index;

            @Override
            public boolean hasNext() {
                return list != null && index < list.getLength();
            }

            @Override
            public Node next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return list.item(index++);
            }
        };
    }
}
