package oracle.sysman.emSDK.xml;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A pool of namespace-aware SAX readers: take one with getReader, give it back with
 * returnReader when done.
 */
public class ReaderFactory {

	private static final ReaderFactory s_instance = new ReaderFactory();

	private final SAXParserFactory m_factory = SAXParserFactory.newInstance();
	private final Deque<XMLReader> m_free = new ArrayDeque<XMLReader>();

	private ReaderFactory() {
		m_factory.setNamespaceAware(true);
	}

	public static ReaderFactory instance() {
		return s_instance;
	}

	public XMLReader getReader() throws SAXException {
		synchronized (m_free) {
			if (!m_free.isEmpty())
				return m_free.pop();
		}
		try {
			return m_factory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	/** Takes a reader back; its handlers are cleared so that it holds on to nothing. */
	public void returnReader(XMLReader reader) {
		reader.setContentHandler(null);
		reader.setErrorHandler(null);
		reader.setDTDHandler(null);
		reader.setEntityResolver(null);
		synchronized (m_free) {
			m_free.push(reader);
		}
	}
}
