package oracle.sysman.emSDK.model.tgtctls.hlevel.em;

/**
 * A plug-in of a hierarchy tree: it may change (or replace) each node as it is created, and
 * add the children of nodes that follow one of the relations it is registered for.
 */
public interface EMRegistry
{
  EMNode modifyNode(EMNode node);

  void modifyChildren(EMNode node);
}
