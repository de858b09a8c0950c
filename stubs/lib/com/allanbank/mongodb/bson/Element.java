// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson;

/**
 * One named value of a document, or one entry of an array (named by its index).
 */
public interface Element {

    String getName();

    ElementType getType();

    /**
     * The value as text, whatever its type.
     */
    String getValueAsString();
}
