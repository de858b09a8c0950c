// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.element;

import com.allanbank.mongodb.bson.ElementType;

/**
 * Raw bytes; as text they are shown as lower-case hex digits.
 */
public class BinaryElement extends AbstractElement {

    private final byte[] value;

    public BinaryElement(String name, byte[] value) {
        super(name, ElementType.BINARY);
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public String getValueAsString() {
        StringBuilder text = new StringBuilder(value.length * 2);
        for (byte b : value) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
