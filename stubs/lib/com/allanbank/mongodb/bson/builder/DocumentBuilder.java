// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.builder;

import com.allanbank.mongodb.bson.Document;
import com.allanbank.mongodb.bson.Element;
import com.allanbank.mongodb.bson.element.ArrayElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Appends elements to a document in order. A name may be added more than once.
 */
public class DocumentBuilder {

    private final List<Element> elements = new ArrayList<Element>();

    DocumentBuilder() {
    }

    public DocumentBuilder add(String name, Object value) {
        elements.add(BuilderFactory.element(name, value));
        return this;
    }

    /**
     * Adds an empty array under the name and returns the builder that fills it; the array sees
     * every entry added later.
     */
    public ArrayBuilder pushArray(String name) {
        List<Element> entries = new ArrayList<Element>();
        elements.add(new ArrayElement(name, entries));
        return new ArrayBuilder(entries);
    }

    /**
     * The document as built so far.
     */
    public Document build() {
        final List<Element> copy = Collections.unmodifiableList(new ArrayList<Element>(elements));
        return copy::iterator;
    }
}
