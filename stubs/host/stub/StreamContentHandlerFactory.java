/*
 * The host's part, for the tests and the start only (not the app's code): on Android,
 * URL.getContent() of a picture is its InputStream, on the JDK an image producer. Once installed
 * as the JVM's content handler factory, the stream is handed back, as Android does.
 */
package stub;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;

public class StreamContentHandlerFactory implements ContentHandlerFactory {

	/** Installs the factory; the JVM takes one only, so a second call finds it there. */
	public static synchronized void install() {
		if (System.getProperty("stub.contentHandlers") != null)
			return;
		URLConnection.setContentHandlerFactory(new StreamContentHandlerFactory());
		System.setProperty("stub.contentHandlers", "stream");
	}

	public ContentHandler createContentHandler(String mimetype) {
		if (!mimetype.startsWith("image/"))
			return null;
		return new ContentHandler() {
			@Override
			public Object getContent(URLConnection connection) throws IOException {
				return connection.getInputStream();
			}
		};
	}
}
