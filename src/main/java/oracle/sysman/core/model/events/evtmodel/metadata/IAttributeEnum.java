/*
 * Contract for an enumerated attribute value: its stored value together with its label,
 * description and NLS id.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

public abstract interface IAttributeEnum
{
  public abstract String getDescription();

  public abstract String getLabel();

  public abstract String getNLSID();

  public abstract String getValue();
}
