// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson;

/**
 * An ordered list of named elements. Names may repeat.
 */
public interface Document extends Iterable<Element> {
}
