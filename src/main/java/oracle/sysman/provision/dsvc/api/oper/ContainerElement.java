package oracle.sysman.provision.dsvc.api.oper;

import java.util.Iterator;

/**
 * Holder of BaseElement children, looked up by plain String name rather than CanonicalName.
 */
public interface ContainerElement
{

  /**
   * Returns all the children of this oracle.sysman.provision.dsvc.api.oper.ContainerElement
   *
   * @return Iterator of oracle.sysman.provision.dsvc.api.oper.BaseElement
   */
  public Iterator<? extends BaseElement> allElements();

  /**
   * Searches for a child containing specified name
   *
   * @param pName Name of to be searched for
   * @return Child BaseElement if found. null if not found. 
   */
  public BaseElement getChildElement(String pName);

  /**
   * Adds a child element.
   */
  public void addChildElement(BaseElement pBaseElement);

}
