/*
 * Maps Double to the xsd double type on an envelope and writes each value as its Double.toString
 * text, so 116.39 is sent as "116.39".
 */
package com.bellalin.define;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Lets an envelope send Double arguments (longitude, latitude, totalPrice) as xsd:double; without
 * it the envelope cannot write them.
 */
public class MarshalDouble implements Marshal {

	public String writeInstance(Object instance) {
		return instance.toString();
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "double", Double.class, this);
	}
}
