// A small replacement of the ksoap2 library's called members: writes bodyOut as a SOAP 1.1 request and reads a reply into bodyIn.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Writes the operation element in the default namespace, as .NET services expect. */
	public boolean dotNet;
	private final Map<Class<?>, String[]> types = new HashMap<Class<?>, String[]>();
	private final Map<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** Lets values of clazz (a Double, say) be written, as type namespace:name, by marshal. */
	public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
		types.put(clazz, new String[] { namespace, name });
		marshals.put(clazz, marshal);
	}

	/** The request document for bodyOut; a value of a type with no rule or mapping cannot be written. */
	public byte[] createRequest() {
		SoapObject o = (SoapObject) bodyOut;
		String tag = dotNet ? o.name : "n0:" + o.name;
		StringBuilder sb = new StringBuilder("<v:Envelope xmlns:i=\"" + XSI + "\" xmlns:d=\"" + xsd
				+ "\" xmlns:c=\"" + ENC + "\" xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>");
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.namespace))
				.append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < o.names.size(); i++) {
			String name = o.names.get(i);
			Object value = o.values.get(i);
			sb.append('<').append(name);
			if (value == null) {
				sb.append(" i:null=\"true\" />");
				continue;
			}
			String text = value.toString();
			if (value instanceof String) {
				sb.append(" i:type=\"d:string\"");
			} else if (value instanceof Integer) {
				sb.append(" i:type=\"d:int\"");
			} else if (value instanceof Boolean) {
				sb.append(" i:type=\"d:boolean\"");
			} else if (marshals.containsKey(value.getClass())) {
				// The type always takes the d: prefix, and the namespace given to addMapping is
				// ignored; ksoap2 writes the type in that namespace.
				sb.append(" i:type=\"d:").append(types.get(value.getClass())[1]).append('"');
				text = marshals.get(value.getClass()).writeInstance(value);
			} else {
				// Nested SoapObjects, Longs and the other types that ksoap2 can write end here.
				throw new RuntimeException("Cannot serialize: " + value);
			}
			sb.append('>').append(escape(text)).append("</").append(name).append('>');
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Sets bodyIn to the Body's first child as a SoapObject, or to a SoapFault. */
	public void parseResponse(InputStream in) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setCoalescing(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
		List<Element> body = null;
		for (Element e : elements(root)) {
			if (body == null && "Body".equals(e.getLocalName())) {
				body = elements(e);
			}
		}
		if (body == null || body.isEmpty()) {
			throw new IOException("No SOAP Body in the reply");
		}
		Element first = body.get(0);
		if (!"Fault".equals(first.getLocalName())) {
			bodyIn = read(first, first.getLocalName());
			return;
		}
		SoapFault fault = new SoapFault();
		// Only faultstring is kept; ksoap2 also reads faultcode, faultactor and detail.
		for (Element e : elements(first)) {
			if ("faultstring".equals(e.getLocalName())) {
				fault.faultstring = e.getTextContent();
			}
		}
		bodyIn = fault;
	}

	/** Children by local name: nil -> null, children or no text -> SoapObject "anyType", text -> SoapPrimitive. */
	private static SoapObject read(Element element, String name) {
		SoapObject o = new SoapObject(element.getNamespaceURI(), name);
		// href/id multi-references are not resolved here, which ksoap2 does.
		for (Element child : elements(element)) {
			Object value;
			if ("true".equals(child.getAttributeNS(XSI, "nil")) || "true".equals(child.getAttributeNS(XSI, "null"))) {
				value = null;
			} else if (!elements(child).isEmpty() || child.getTextContent().isEmpty()) {
				value = read(child, "anyType");
			} else {
				value = new SoapPrimitive(child.getTextContent());
			}
			o.addProperty(child.getLocalName(), value);
		}
		return o;
	}

	private static List<Element> elements(Node parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
