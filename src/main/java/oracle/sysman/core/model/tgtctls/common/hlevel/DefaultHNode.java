package oracle.sysman.core.model.tgtctls.common.hlevel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import oracle.sysman.emSDK.model.tgtctls.hlevel.NodeChildrenProcessor;
import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.AbstractEMNode;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMRegistry;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Default implementation of the <code>EMNode</code> type.
 * 
 *  This implementation provides support for <i> plugin behavior</i>: the registries applicable to
 *  the node's children are kept by the <code>DefaultHTree</code> class and are invoked when the
 *  children are created. For a more detailed discussion on this topic, see the <code>DefaultHTree</code>
 *  class documentation.
 */
public class DefaultHNode extends AbstractEMNode
{
	@SuppressWarnings("synthetic-access")
	public DefaultHNode(String datakey, Node parent, DefaultHTree tree)
	{
		super();
		setDataKey(datakey);
		setParent(parent);
		setTree(tree);
		// The processor's comparator falls back to the tree's default the same way getComparator
		// below does. The tree is queried on each call rather than captured here.
		setProcessor(new NodeChildrenProcessor(){
			
			// <implements name="NodeChildrenProcessor.getComparator">
			@SuppressWarnings("synthetic-access")
			@Override
            public Comparator<? super Node> getComparator() {
				Comparator<? super Node> comparator = super.getComparator();
				if (comparator == null)
				{
					// get the default comparator from the tree..
					Comparator<? super Node> defaultComparator = DefaultHNode.this.getTree().getDefaultComparator();
					comparator = defaultComparator;
				}
				return comparator;
			} // </implements>
		});
	}
	
	// <overrides name="AbstractEMNode.createChildren">
	// create the children list.
	@Override
    protected List<Node> createChildren()
	{
		List<Node> children = new ArrayList<Node>();
		// A node without an HKey always has no children. It gets an empty list, and no registry is
		// invoked for it.
		if (getHKey() !=  null)
		{
			// Registries mapped to this HKey run before the graph is asked for child keys.
			buildRelation(getHKey());
			
			Set<String> childKeys = getTree().getGraph().getChildNodes(getDataKey(), getHKey());
			
			for (@SuppressWarnings("hiding")
			String key: childKeys)
			{
				// Children go through createNode, not nodeFactory, so every registry's modifyNode
				// is applied to each child.
				children.add(getTree().createNode(key, this));
			}
		}
		return children;
	} // </overrides>
	
	// lets every registry mapped to the given HKey modify this node's children
	private void buildRelation(String hKey) {
		List<EMRegistry> registries = getTree().getRegistries(hKey);
		for(EMRegistry r: registries) {
			try
			{
				r.modifyChildren(this);
			}
			catch (Exception e)
			{
				m_log.error("HRegistry error in DefaultHNode!", e);
			}
		}
	}
	
	/* <implements name="EMNode.getComparator"> */
	@Override
    public Comparator<? super Node> getComparator() {
		// As in the processor set up by the constructor, a comparator set on this node wins, and
		// the tree's default is used only when none is set. The default is read on every call, so
		// a later setDefaultComparator is seen.
		Comparator<? super Node> comparator = super.getComparator();
		if (comparator == null)
		{
			// get the default comparator from the tree..
			Comparator<? super Node> defaultComparator = getTree().getDefaultComparator();
			comparator = defaultComparator;
		}
		return comparator;
	}
 /* </implements> */
	
    public List<? extends Node> getUnarrangedChildren() {
	    return super.getUntransformedChildren();
    }
	
	@Override
    public DefaultHTree getTree() {
	    // The constructor accepts only a DefaultHTree, so this cast holds unless the tree is
	    // replaced later.
	    return (DefaultHTree)super.getTree();
    }

	private static final Log4jLogger m_log = Log4jLogger.getLogger(DefaultHNode.class);
}
