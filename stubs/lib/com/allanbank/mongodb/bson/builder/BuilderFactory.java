// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.builder;

import com.allanbank.mongodb.bson.Document;
import com.allanbank.mongodb.bson.Element;
import com.allanbank.mongodb.bson.ElementType;
import com.allanbank.mongodb.bson.element.BinaryElement;
import com.allanbank.mongodb.bson.element.BooleanElement;
import com.allanbank.mongodb.bson.element.DocumentElement;
import com.allanbank.mongodb.bson.element.TimestampElement;
import com.allanbank.mongodb.bson.element.ValueElement;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;

public final class BuilderFactory {

    private BuilderFactory() {
    }

    /**
     * A builder for a new, empty document.
     */
    public static DocumentBuilder start() {
        return new DocumentBuilder();
    }

    /**
     * The element for a Java value: String, Integer, Long, Float or Double, Boolean, Date (a UTC
     * timestamp), byte[] or ByteBuffer (binary), and a DocumentBuilder or Document (a nested
     * document, copied as it is now).
     */
    static Element element(String name, Object value) {
        if (value instanceof String) {
            return new ValueElement(name, ElementType.STRING, value);
        } else if (value instanceof Integer) {
            return new ValueElement(name, ElementType.INTEGER, value);
        } else if (value instanceof Long) {
            return new ValueElement(name, ElementType.LONG, value);
        } else if (value instanceof Float || value instanceof Double) {
            return new ValueElement(name, ElementType.DOUBLE, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            return new BooleanElement(name, (Boolean) value);
        } else if (value instanceof Date) {
            return new TimestampElement(name, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            return new BinaryElement(name, ((byte[]) value).clone());
        } else if (value instanceof ByteBuffer) {
            ByteBuffer buffer = ((ByteBuffer) value).duplicate();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return new BinaryElement(name, bytes);
        } else if (value instanceof DocumentBuilder) {
            value = ((DocumentBuilder) value).build();
        }
        if (value instanceof Document) {
            ArrayList<Element> elements = new ArrayList<Element>();
            for (Element element : (Document) value) {
                elements.add(element);
            }
            return new DocumentElement(name, elements);
        }
        throw new IllegalArgumentException("No BSON element for " + (value == null ? "null" : value.getClass().getName()));
    }
}
