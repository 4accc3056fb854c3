package oracle.sysman.comm.ecm.trk.hc;

import oracle.xml.parser.v2.XMLDocument;

/**
 * One hardware subcomponent of a host configuration snapshot, kept as its XML document.
 */
public class BaseHardware
{
  private final XMLDocument m_document;

  public BaseHardware(XMLDocument document)
  {
    m_document = document;
  }

  public XMLDocument getDocument()
  {
    return m_document;
  }
}
