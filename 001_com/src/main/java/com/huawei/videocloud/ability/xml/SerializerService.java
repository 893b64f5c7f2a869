package com.huawei.videocloud.ability.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;

/**
 * Reads and writes the platform's XML with simple-xml. Booleans are "1"/"0" (APIBooleanMatcher).
 */
public final class SerializerService {
	private static final String UTF_8 = "UTF-8";

	private static final Persister SERIALIZER = new Persister(new AnnotationStrategy(), new APIBooleanMatcher());

	private SerializerService() {
	}

	/**
	 * Builds an object of the given class from XML text.
	 */
	public static <T> T fromXml(Class<T> type, String xml) throws PersistenceException {
		try {
			return SERIALIZER.read(type, xml);
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e) {
			throw new PersistenceException(e, "cannot read %s", type.getName());
		}
	}

	/**
	 * Builds an object of the given class from an XML stream.
	 */
	public static <T> T fromStream(Class<T> type, InputStream in) throws PersistenceException {
		try {
			return SERIALIZER.read(type, in);
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e) {
			throw new PersistenceException(e, "cannot read %s", type.getName());
		}
	}

	/**
	 * Writes an object as UTF-8 XML.
	 */
	public static <P> byte[] toXml(P payload) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			SERIALIZER.write(payload, out, UTF_8);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cannot write " + payload.getClass().getName(), e);
		}
		return out.toByteArray();
	}
}
