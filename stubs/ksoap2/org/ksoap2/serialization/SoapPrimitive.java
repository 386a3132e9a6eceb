// A small replacement of the ksoap2 library's called members: a reply element that holds only text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String text;

	/**
	 * Keeps only the text; ksoap2's SoapPrimitive also holds a namespace and a name.
	 */
	public SoapPrimitive(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
