// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.builder;

import com.allanbank.mongodb.bson.Element;

import java.util.List;

/**
 * Appends entries to one array, naming each by its index.
 */
public class ArrayBuilder {

    private final List<Element> entries;

    ArrayBuilder(List<Element> entries) {
        this.entries = entries;
    }

    public ArrayBuilder add(Object value) {
        entries.add(BuilderFactory.element(String.valueOf(entries.size()), value));
        return this;
    }
}
