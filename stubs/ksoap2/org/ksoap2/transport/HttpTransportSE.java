// A small replacement of the ksoap2 library's called members: posts the envelope to the URL and reads the reply into it.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/** Uses HttpURLConnection, so the JVM's proxy settings apply. */
public class HttpTransportSE {
	private final String url;
	/** The library keeps request and reply dumps when set; nothing here reads them. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** A fault reply ends in envelope.bodyIn; a 500 reply is read from the error stream. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.createRequest();
		// No connect or read timeout is set, so a silent server blocks the call indefinitely;
		// ksoap2 applies its own default timeout.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
		conn.setFixedLengthStreamingMode(request.length);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(request);
		}
		try (InputStream in = conn.getResponseCode() == 500 ? conn.getErrorStream() : conn.getInputStream()) {
			env.parseResponse(in);
		}
	}
}
