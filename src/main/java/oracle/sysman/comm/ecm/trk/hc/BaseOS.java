package oracle.sysman.comm.ecm.trk.hc;

import oracle.xml.parser.v2.XMLDocument;

/**
 * One OS subcomponent of a host configuration snapshot, kept as its XML document.
 */
public class BaseOS
{
  private final XMLDocument m_document;

  public BaseOS(XMLDocument document)
  {
    m_document = document;
  }

  public XMLDocument getDocument()
  {
    return m_document;
  }
}
