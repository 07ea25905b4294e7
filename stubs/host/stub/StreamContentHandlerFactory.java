/*
 * The host's part, for the tests and the start only (not the app's code): on Android,
 * URL.getContent() of a picture is its InputStream, on the JDK an image producer. The JDK finds
 * this factory through META-INF/services and then hands back the stream, as Android does.
 */
package stub;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;

public class StreamContentHandlerFactory implements ContentHandlerFactory {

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
