// A small replacement of the ksoap2 library's called members: a named element with its child properties in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name, or null when there is none. */
	public Object getProperty(String name) {
		// ksoap2 throws a RuntimeException for a missing name instead of giving null.
		int i = names.indexOf(name);
		return i < 0 ? null : values.get(i);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
