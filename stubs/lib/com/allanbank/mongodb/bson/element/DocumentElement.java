// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.element;

import com.allanbank.mongodb.bson.Document;
import com.allanbank.mongodb.bson.Element;
import com.allanbank.mongodb.bson.ElementType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A nested document, itself readable as a Document.
 */
public class DocumentElement extends AbstractElement implements Document {

    private final List<Element> elements;

    public DocumentElement(String name, List<Element> elements) {
        super(name, ElementType.DOCUMENT);
        this.elements = elements;
    }

    @Override
    public Iterator<Element> iterator() {
        return Collections.unmodifiableList(elements).iterator();
    }

    @Override
    public String getValueAsString() {
        return "{" + elements + "}";
    }
}
