package oracle.sysman.emSDK.model.tgtctls.hlevel.basic;

import java.util.List;
import java.util.Map;

/**
 * A node of a hierarchy tree: its data (column id to value) and its children.
 */
public interface Node
{
  Map<String, ? extends Object> getData();

  List<? extends Node> getChildren();
}
