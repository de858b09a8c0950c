// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson;

/**
 * The kinds of value an element can hold.
 */
public enum ElementType {
    /**
     * Only nine kinds exist in this stub; the library's enum also has others, such as OBJECT_ID
     * and NULL.
     */
    ARRAY, BINARY, BOOLEAN, DOCUMENT, DOUBLE, INTEGER, LONG, STRING, UTC_TIMESTAMP
}
