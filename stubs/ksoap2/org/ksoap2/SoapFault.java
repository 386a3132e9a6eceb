// A small replacement of the ksoap2 library's called members: a SOAP Fault reply, left in bodyIn.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	/**
	 * Starts as "" here; ksoap2 leaves it null and returns it from getMessage().
	 */
	public String faultstring = "";
}
