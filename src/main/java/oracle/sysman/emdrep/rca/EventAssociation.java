/*
 * Pairs a parent Target with a child Target, and keeps the RootCauseAnalysis passed in alongside
 * them. All three are set once in the constructor and never changed. getParent and getChild return
 * the stored targets as they are.
 */
package oracle.sysman.emdrep.rca;

import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventAssociation
{
  //===============================================================================
  //  EventAssociation
  //    represents a relationship between a parent and a child target
  //===============================================================================
  static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

  private RootCauseAnalysis rca;

  private Target parent;
  private Target child;

  protected EventAssociation(RootCauseAnalysis rca, Target parent, Target child)
  {
    this.rca = rca;

    this.parent = parent;
    this.child = child;
  }

  protected Target getParent()
  {
    return( parent);
  }

  protected Target getChild()
  {
    return( child);
  }
}
