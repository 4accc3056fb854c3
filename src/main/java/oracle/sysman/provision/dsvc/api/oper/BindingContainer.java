package oracle.sysman.provision.dsvc.api.oper;

import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;

/**
 * A container for Binding Variables.
 */

public interface BindingContainer
{
  /**
   * Returns all the bindingsVariables contained within this BindingContainer.
   *
   * @return Iterator ot oracle.sysman.provision.dsvc.api.oper.BindingVariable.
   */
  public Iterator<? extends BindingVariable> allBindings();

  /**
   * Returns binding variable with the canonical name as specified
   *
   * @param pName The Canonical Name of the binding variable
   * @return BindingVariable
   */
  public BindingVariable getBinding(CanonicalName pName);

  /**
   * Adds a binding to this binding container.
   *
   * @param pBinding The BindingVariable to add.
   */
  public void addBinding(BindingVariable pBinding);

  /**
   * Removes a binding from this binding container.
   *
   * @param pBinding
   */
  public void removeBinding(BindingVariable pBinding);

  /**
   * Sets the bindings.
   *
   * @param pBindingsList List of binding variables.
   */
  public void setBindings(List<? extends BindingVariable> pBindingsList);

  /**
   * Removes all the bindings from this container.
   */
  public void removeAllBindings();
}
