// Stand-in for the allanbank MongoDB async driver's BSON classes, which no registry serves: a small working replacement with only what DocumentInput and DocumentOutput use.
package com.allanbank.mongodb.bson.element;

import com.allanbank.mongodb.bson.ElementType;

import java.util.Date;

/**
 * A UTC instant in milliseconds since the epoch.
 */
public class TimestampElement extends AbstractElement {

    private final long time;

    public TimestampElement(String name, long time) {
        super(name, ElementType.UTC_TIMESTAMP);
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String getValueAsString() {
        return new Date(time).toString();
    }
}
