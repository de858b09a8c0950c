// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson;

/**
 * An INTEGER, LONG or DOUBLE element, read as any of the three (narrowing as Java casts do).
 */
public interface NumericElement extends Element {

    int getIntValue();

    long getLongValue();

    double getDoubleValue();
}
