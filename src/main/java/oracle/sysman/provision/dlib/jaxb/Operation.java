/*
 * Joins the operation content interface with the JAXB Element marker interface, adding no members.
 */
package oracle.sysman.provision.dlib.jaxb;

import javax.xml.bind.Element;

public abstract interface Operation
  extends OperationType, Element
{}
