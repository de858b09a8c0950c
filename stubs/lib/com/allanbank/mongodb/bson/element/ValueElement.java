// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.element;

import com.allanbank.mongodb.bson.ElementType;
import com.allanbank.mongodb.bson.NumericElement;

/**
 * A STRING, INTEGER, LONG or DOUBLE element. The numeric getters apply to the numeric types only.
 */
public class ValueElement extends AbstractElement implements NumericElement {

    private final Object value;

    public ValueElement(String name, ElementType type, Object value) {
        super(name, type);
        this.value = value;
    }

    @Override
    public int getIntValue() {
        return ((Number) value).intValue();
    }

    @Override
    public long getLongValue() {
        return ((Number) value).longValue();
    }

    @Override
    public double getDoubleValue() {
        return ((Number) value).doubleValue();
    }

    @Override
    public String getValueAsString() {
        return String.valueOf(value);
    }
}
