// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.element;

import com.allanbank.mongodb.bson.Element;
import com.allanbank.mongodb.bson.ElementType;

/**
 * Name and type, common to every element.
 */
public abstract class AbstractElement implements Element {

    private final String name;
    private final ElementType type;

    protected AbstractElement(String name, ElementType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ElementType getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + ": " + getValueAsString();
    }
}
