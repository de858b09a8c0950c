package com.weldabex.expresse.plus.protocol;

import java.io.Serializable;

/**
 * The eventUniqueId, composed of the triplet moduleId, eventId, Info.
 * 
 * It allows to identify any event. It is an aggregation of multiple
 * subfields packed into a long value.
 */
public class EventUniqueId implements Serializable {
	
	private static final long serialVersionUID = 7895480834330795555L;
	/**
	 * Module and event ids each take 16 bits of the packed long.
	 */
	private static final int MAX_MODULE_ID = 0xffff;
	private static final int MAX_EVENT_ID = 0xffff;

	/**
	 * The wildcard values equal the largest valid id, so they cannot be told apart from a real id
	 * of 0xffff.
	 */
	public final static int ANY_EVENT = 0xffff;

	public final static int ANY_MODULE = 0xffff;

	/** Any eventInfo belonging to the other eventKey value. */
	public final static int ANY_EVENTINFO = -1;

	long uniqueId = 0;

	/** Instantiates a key from the provided unique id */
	public EventUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Creates a key from the provided parameters
	 * 
	 * @param moduleId
	 *            the moduleId, from 0 to 0xffff
	 * @param eventId
	 *            the eventId, from 0 to 0xffff
	 * @param info
	 *            the eventInfo, not bound
	 * @return the key
	 * 
	 * @throws IllegalArgumentException
	 *             if the moduleId or eventId is not in a valid range
	 */
	public static EventUniqueId buildFrom(int moduleId, int eventId, int info) {

		if (moduleId > MAX_MODULE_ID || moduleId < 0) {
			throw new IllegalArgumentException("ModuleId out of range: " + moduleId);
		}

		if (eventId > MAX_EVENT_ID || eventId < 0) {
			throw new IllegalArgumentException("EventId out of range: " + eventId);
		}

		// The info is masked to 32 bits so a negative value does not sign-extend over the module
		// and event bits, e.g. info -1 keeps only 0xffffffff in the low word.
		long l = ((long) eventId << 32) | ((long) moduleId << 48) | (((long) info) & 0xffffffffL);

		return new EventUniqueId(l);
	}

	/**
	 * The id of the module
	 * 
	 * @return 0.. 0xffff
	 */
	public int getModuleId() {
		// Unsigned shift keeps module ids above 0x7fff positive.
		return (int) (uniqueId >>> 48);
	}

	/**
	 * The value that identifies the event within the module.
	 * 
	 * @return the eventId, from 0 to 0xffff
	 */
	public int getEventId() {
		return (int) ((uniqueId >>> 32) & 0xffff);
	}

	/**
	 * The eventInfo value of the event, within a module. Its interpretation
	 * depends on the context.
	 */
	public int getEventInfo() {
		// Truncation to int restores negative infos, e.g. -1 from 0xffffffff.
		return (int) uniqueId;
	}

	/**
	 * Return the whole eventKey packed as a long value. Can be used as the key
	 * into a map, for instance
	 * 
	 * @return [moduleId 16 bits][eventId 16 bits][eventInfo 32 bits]
	 */
	public long getUniqueId() {
		return uniqueId;
	}

	@Override
	public int hashCode() {
		// Folds both halves so ids differing only in module or event still hash differently.
		return (int) (uniqueId ^ (uniqueId >>> 32));
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) { return true; }
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		final EventUniqueId other = (EventUniqueId) obj;
		return uniqueId == other.uniqueId;
	}

	@Override
	public String toString() {
		return "[moduleId=" + getModuleId() + ", eventId=" + getEventId() + ", eventInfo=" + getEventInfo() + "]";
	}
	
	
}
