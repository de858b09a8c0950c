// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.element;

import com.allanbank.mongodb.bson.Element;
import com.allanbank.mongodb.bson.ElementType;

import java.util.Collections;
import java.util.List;

/**
 * An array; its entries are elements named "0", "1", ...
 */
public class ArrayElement extends AbstractElement {

    private final List<Element> entries;

    public ArrayElement(String name, List<Element> entries) {
        super(name, ElementType.ARRAY);
        this.entries = entries;
    }

    public List<Element> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public String getValueAsString() {
        return entries.toString();
    }
}
