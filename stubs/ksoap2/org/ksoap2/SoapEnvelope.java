// A small replacement of the ksoap2 library's called members: the SOAP 1.1 envelope with its request and reply bodies.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The reply: the Body's first child, or a SoapFault. */
	public Object bodyIn;
	/** The request: the SoapObject naming the operation and its arguments. */
	public Object bodyOut;
	public String xsd = XSD;

	/**
	 * The version is ignored here, unlike ksoap2, which keeps it and picks the namespaces from it.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
