/*
 * How far an event type relates to a target; only NEVER leaves target_guid out of
 * EventType.getIdentifiers.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

public enum TargetAwareType
{
  ALWAYS, SOMETIMES, NEVER;
}
