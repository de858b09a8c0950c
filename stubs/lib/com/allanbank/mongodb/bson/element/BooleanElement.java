// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.element;

import com.allanbank.mongodb.bson.ElementType;

public class BooleanElement extends AbstractElement {

    private final boolean value;

    public BooleanElement(String name, boolean value) {
        super(name, ElementType.BOOLEAN);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String getValueAsString() {
        return String.valueOf(value);
    }
}
