/*
 * Marks DocumentType as a root element by also implementing JAXB's Element interface.
 */
package oracle.sysman.provision.dlib.jaxb;

import javax.xml.bind.Element;

public interface Document 
  extends DocumentType, Element
{

}
