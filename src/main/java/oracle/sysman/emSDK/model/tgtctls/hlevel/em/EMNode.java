package oracle.sysman.emSDK.model.tgtctls.hlevel.em;

import java.util.Comparator;

import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;

/**
 * A node of a console hierarchy: it stands for the data key of a graph node, and reaches its
 * children through the relation (HKey) that it follows.
 */
public interface EMNode extends Node
{
  String getDataKey();

  String getHKey();

  void setHKey(String hKey);

  Node getParent();

  AbstractEMTree getTree();

  Comparator<? super Node> getComparator();
}
