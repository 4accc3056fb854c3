/*
 * Tests DefaultHTree child ordering. The tree helper builds a tree with one registry that tags
 * every node with the "member-of" relation. The graph has an arc from a group target to each of
 * three hosts, and the cache holds each host's name. The group is the context key, so the root's
 * children are the three hosts. The tests compare the children's order under the default
 * comparator with their unarranged order.
 */
package oracle.sysman.core.model.tgtctls.common.hlevel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.sysman.core.model.tgtctls.common.process.WrappedSortCriterion;
import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMNode;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMRegistry;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Arc;

import org.junit.Test;

/**
 * A context-pane style tree: a registry gives every node the "member-of" relation, the graph
 * holds the members, and the tree's default comparator orders the children by target name.
 */
public class DefaultHTreeTest
{
  /**
   * Target IDs come from generateTargetID for type "host", so the group and its members are keyed
   * the same way in both the graph and the cache.
   */
  private static String id(String name)
  {
    return TargetControlsStandards.generateTargetID("host", name);
  }

  private DefaultHTree tree(String sortKey, boolean ascending)
  {
    DefaultHTree tree = new DefaultHTree();
    // The anonymous registry's modifyNode gives every node the HKey "member-of", and its
    // modifyChildren changes nothing; it is registered for that one key, so the graph's
    // "member-of" arcs supply each node's children.
    tree.addRegistry(new EMRegistry()
    {
      public EMNode modifyNode(EMNode node)
      {
        node.setHKey("member-of");
        return node;
      }

      public void modifyChildren(EMNode node)
      {
      }
    }, Collections.singleton("member-of"));
    // The names go in as b, c, a, so neither ascending nor descending order matches insertion
    // order, and each assertion can tell sorted output from unsorted.
    String[] names = { "b", "c", "a" };
    for (String n : names)
    {
      tree.getGraph().addArc(new Arc<String>("member-of", id("grp"), id(n)));
      Map<String, Object> data = new HashMap<String, Object>();
      data.put(TargetControlsStandards.TARGET_NAME_KEY, n);
      // The cache entry under the same ID as the arc's target supplies the node data that names()
      // reads and that the comparator sorts on.
      tree.getCache().put(id(n), data);
    }
    // The comparator has a single criterion, on sortKey in the given direction, compared under the
    // English locale.
    tree.setDefaultComparator(new NodeCriteriaComparator(
      Collections.singletonList(new WrappedSortCriterion(sortKey, ascending)), Locale.ENGLISH));
    tree.setContextKey(id("grp"));
    return tree;
  }

  /**
   * Maps nodes to their TARGET_NAME_KEY values and keeps the list's order, so the assertions
   * compare orderings.
   */
  private static List<Object> names(List<? extends Node> nodes)
  {
    List<Object> names = new ArrayList<Object>();
    for (Node n : nodes)
      names.add(n.getData().get(TargetControlsStandards.TARGET_NAME_KEY));
    return names;
  }

  @Test
  public void childrenComeFromTheGraphSortedByTheDefaultComparator()
  {
    DefaultHTree tree = tree(TargetControlsStandards.TARGET_NAME_KEY, false);
    // Descending by target name: c, b, a.
    assertEquals(Arrays.<Object>asList("c", "b", "a"), names(tree.getRoot().getChildren()));
    DefaultHNode root = (DefaultHNode) tree.getRoot();
    // The unarranged children keep the order the arcs were added, b, c, a, without the comparator.
    assertEquals(Arrays.<Object>asList("b", "c", "a"), names(root.getUnarrangedChildren()));
  }

  @Test
  public void tiesFallBackToTheDefaultCriteria()
  {
    // no node has FOLDER_NAME, so the default criteria (target name ascending) decide
    DefaultHTree tree = tree("FOLDER_NAME", false);
    assertEquals(Arrays.<Object>asList("a", "b", "c"), names(tree.getRoot().getChildren()));
  }
}
