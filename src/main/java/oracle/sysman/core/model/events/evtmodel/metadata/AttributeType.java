package oracle.sysman.core.model.events.evtmodel.metadata;

/**
 * This enum represents the Enumeration of different attribute types that can be present for an Event Type.
 */
public enum AttributeType
{
  // System attribute is the one handled internally; Custom attribute is user defined; Type specific attributes are predefined
  // for a specific event type

  SYSTEM,
  /**
   * User-defined attributes, as opposed to internally handled SYSTEM ones.
   */
  CUSTOM,
  /**
   * Attributes predefined for one particular event type.
   */
  TYPE_SPECIFIC

}
