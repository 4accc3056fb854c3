package oracle.sysman.core.compliance.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.eml.ecm.compliance.api.CSTreeNode;

/*
 * Utilities to support the model indexing of the compliance tree data 
 *
 */
public class ComplianceTreeUtil2
{
    /*
     * Given the root node and the tree nodes of a CS, we build the hierarchy
     * of the compliance data starting at the given root node and return
     * the root node updated
     * 
     * @param rootNode
     * @param treeNodes
     * @param rb
     * @param filterView - 2 = violations only, 3 = suppressions only
     * @return rootNode
     */
    public static ComplianceTreeData2 createTreeHierarchy(ComplianceTreeData2 rootNode, 
                ArrayList<CSTreeNode> treeNodes, ResourceBundle rb, byte filterView) 
    {
    	HashMap<String, ComplianceTreeData2> hierarchy = new HashMap<String, ComplianceTreeData2>();
    	
        // With no nodes, an existing root only gets an information message (null text unless
        // filter 2 or 3) and no children; without a root a non-expandable placeholder is returned.
        if ((treeNodes == null) || (treeNodes.size() == 0)) {
            if (rootNode != null){
            	String display = null;
                if (filterView == 2) {
                    display = rb.getString("MSG_NOVIOLATIONS");
                } else if (filterView == 3) {
                	display = rb.getString("MSG_NOSUPPRESSIONS");
                }
            	ComplianceUtil.showInlineMessage(AdfUtil.MESSAGE_TYPE.INFORMATION,display);
                return rootNode;
            }
            else
            {            
	            rootNode = new ComplianceTreeData2();
	            rootNode.setNodeName(rb.getString("MSG_NOTREEDATA"));
	            rootNode.setExpandable(false);
	
	            return rootNode;
            }
        }

        // From here rootNode and its objGuid must be non-null; the root's children are found by
        // that guid.
        rootNode.setExpandable(true);
        hierarchy.put(rootNode.getObjGuid().stringValue(),rootNode);
        
        CSTreeNode treeNode;
        ComplianceTreeData2 t_node = null;
        String    parentID = null;
        ComplianceTreeData2 parentNode = null;
        
        // Parents must come before their children: a node whose parent is not yet indexed, or not
        // expandable, is dropped. A repeated guid replaces the earlier parent.
        for (int i = 0; i < treeNodes.size(); i++)
        {
            treeNode = treeNodes.get(i);
            
	        // Suppressions are shown only for filter 3; ICS nodes are expandable here, so they are
	        // indexed as parents.
	        t_node = new ComplianceTreeData2(treeNode,filterView == 3);

	        // Look up the parent of this node in the node indexer
	        parentID = t_node.getParentObjGuid().stringValue();
	        parentNode = hierarchy.get(parentID);
	        
	        // If the parent is not indexed, the parentNode will be null,
	        // so do not add in that case.
	        if (parentNode != null){
	            parentNode.addChild(t_node);
	        }
	        
	        // index only the expandable nodes as potential parents,
	        // not the leaf nodes
	        if (t_node.isExpandable()){
	            String nstr = t_node.getObjGuid().stringValue();            
	            hierarchy.put(nstr,t_node);
	        }
	        
        }

		return rootNode;
    }

}
