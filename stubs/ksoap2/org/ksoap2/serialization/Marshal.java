// A small replacement of the ksoap2 library's called members: writes the text of a value type the envelope has no own rule for.
package org.ksoap2.serialization;

public interface Marshal {
	/**
	 * Returns the text here; ksoap2's writeInstance writes it to an XmlSerializer.
	 */
	String writeInstance(Object instance);
}
