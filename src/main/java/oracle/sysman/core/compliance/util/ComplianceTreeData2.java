package oracle.sysman.core.compliance.util;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.eml.ecm.compliance.api.CSTreeNode;
import oracle.sysman.eml.ecm.compliance.api.RqsCSDetails;
import oracle.sysman.eml.ecm.compliance.api.RqsRuleDetails;
import oracle.sysman.eml.ecm.compliance.api.RqsRuleFolderDetails;


/**
 * This is the model bean for the compliance tree data.  
 * 
 */
public class ComplianceTreeData2 extends EMObject
{
	/**
	 * Default Constructor
	 */
    public ComplianceTreeData2() 
    {
        _rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(), getLocale());
        setResourceBundle(_rb);
        // Only this constructor and the standard-data one create an empty children list up front.
        _children = new ArrayList<ComplianceTreeData2>();
    }

    /**
     * Creates a node holding the given standard details.
     * 
     * @param oStandardData
     */
    public ComplianceTreeData2(RqsCSDetails oStandardData) {
    	
        // Store the standard data
        _standardData = oStandardData;
        
        _rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(), getLocale());
        // oStandardData must not be null. The object type stays 0 and no image or description is
        // set, so the node is not expandable unless setExpandable is called.
        setNodeName(oStandardData.getCSDName());
        setDnodeName(oStandardData.getCSFormattedName());
        _children = new ArrayList<ComplianceTreeData2>();

    }

    /**
     * Creates a node from the given tree node, with evalMode always true.
     * 
     * @param treeNode
     * @param showSuppressions
     */
    public ComplianceTreeData2(CSTreeNode treeNode, boolean showSuppressions) 
    {
    	// setup the tree node data
    	setNodeAttributes(treeNode,true,showSuppressions);
    			
    } 
    
    /**
     * Creates a node from the given tree node, used to build the icons in the tree.
     * 
     * @param treeNode
     * @param evalMode - whether an ICS node is expandable
     * @param showSuppressions
     */
    public ComplianceTreeData2(CSTreeNode treeNode, boolean evalMode, boolean showSuppressions) 
    {
    	// setup the tree node data
    	setNodeAttributes(treeNode,evalMode,showSuppressions);
    			
    } 
	
	/*
	 * Set Node attributes from a given treenode
	 * 
	 */
	private void setNodeAttributes(CSTreeNode treeNode, boolean evalMode, boolean showSuppressions) {

        // used by setImage and setDesc
        _rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(), getLocale());

		// Store the original node data
    	setNode(treeNode);
        
    	// set the node name here; getDnodeName() falls back to it
        if (treeNode.getObjDName() != null) {
            setNodeName(treeNode.getObjDName());
            setDnodeName(treeNode.getObjDName());
        }
        else {
            // Only the node name is set here, so getDnodeName also returns the UNKNOWN text.
            setNodeName(_rb.getString("UNKNOWN"));
        }
       
        // The type must be set before the children and expandable choices below, which read it
        // back through getObjType.
        setObjType(treeNode.getObjType());
        
    	// Only Folders (2) have a children list created here
        if (2 == getObjType()) {
            _children = new ArrayList<ComplianceTreeData2>();
        }
        else {
        	// A null list makes getChildren build the children lazily on first access.
        	_children = null;

        }
        // Rules (3) are not expandable, ICS (4) depends on evalMode
        if (3 == getObjType()) {
        	setExpandable(false);
        } else if (4 == getObjType()){
        	setExpandable(evalMode);
        } else {
        	setExpandable(true);       	
        }
        
        // Set the objGuids
        setRqsGuid(treeNode.getRqsGuid());
        // ComplianceTreeUtil2 looks up the parent by this guid, so it must be non-null for nodes
        // passed there.
        setParentObjGuid(treeNode.getParentObjGuid());
        setObjGuid(treeNode.getObjGuid());
                
        // set the node image, also pass totviol and totsupp since it 
        // is needed to set the image for supp only case
        setImage(treeNode.getIconStatus(), treeNode.getObjType(),treeNode.getTotalViolations(),treeNode.getTotalSuppressions(),
        		showSuppressions);
                       
        setDesc(treeNode.getIconStatus(), treeNode.getObjType());

	}

	/*
	 * Set the original CSTreeNode
	 * 
	 * @param treeNode
	 */
	public void setNode(CSTreeNode treeNode) {
		this._treeNode = treeNode;
	}

	/*
	 * Get the original CSTreeNode
	 * 
	 * @return _treeNode
	 */
	public CSTreeNode getNode() {
		return _treeNode;
	}

    /*
     * Set the nodeName for this node
     * 
     * @param sName
     */
    public void setNodeName(String sName) 
    {
        _nodeName = sName;
    }

    /*
     * Get the nodeName for this node
     * 
     * @return _nodeName
     */
    public String getNodeName() 
    {
        return _nodeName;
    }
    
    /*
     * Set the nodeName for this node for UI
     * 
     * @param dNodeName
     */
    public void setDnodeName(String dNodeName) 
    {
        _dnodeName = dNodeName;
    }
    
    /*
     * Get the nodeName for this node for UI, falling back to the nodeName
     * 
     * @return _dnodeName
     */
    public String getDnodeName() 
    {
    	// The fallback is stored, so a later setNodeName no longer changes the display name once
    	// it has been read.
    	if (_dnodeName == null)
    		_dnodeName = _nodeName;
    	
        return _dnodeName;
    }
    
    /**
     * Set the objType for this node
     * 
     * @param objType
     */
	public void setObjType(byte objType) {
		this._objType = objType;
	}
	
	/**
	 * Get the objType for this node
	 * 
	 * @return _objType
	 */
	public byte getObjType() {
		return _objType;
	}
	
	/**
	 * Set the ObjGuid for this node
	 * 
	 * @param objGuid
	 */
	public void setObjGuid(RAW objGuid) {
		this._objGuid = objGuid;
	}
	
	/**
	 * Get the ObjGuid for this node
	 * 
	 * @return _objGuid
	 */
	public RAW getObjGuid() {
		return _objGuid;
	}

	/**
	 * Set the RqsGuid for this node
	 * 
	 * @param rqsGuid
	 */
	public void setRqsGuid(RAW rqsGuid) {
		this._rqsGuid = rqsGuid;
	}
	
	/**
	 * Get the RqsGuid for this node
	 * 
	 * @return _rqsGuid
	 */
	public RAW getRqsGuid() {
		return _rqsGuid;
	}
	
	/**
	 * Set the ParentObjGuid for this node
	 * 
	 * @param parentObjGuid
	 */
	public void setParentObjGuid(RAW parentObjGuid) {
		this._parentObjGuid = parentObjGuid;
	}
	
	/**
	 * Get the ParentObjGuid for this node
	 * 
	 * @return _parentObjGuid
	 */
	public RAW getParentObjGuid() {
		return _parentObjGuid;
	}
	
	/* Set the image in this node
	 * 
	 * @param image
	 */
	public void setDestNodeImage(String image) 
	{
		_destNodeImage = image;
	}
	
	/* Get the image in this node
	 * 
	 * @return _destNodeImage
	 */
	public String getDestNodeImage() 
	{
		return _destNodeImage;
	}
	
	/**
	 * Set the Node Hover description in this node
	 * 
	 * @param desc
	 */
	public void setNodeDesc(String desc) 
	{
		_nodeDesc = desc;
	}
	
	/**
	 * Get the Node Hover description in this node
	 * 
	 * @return _nodeDesc
	 */
	public String getNodeDesc() 
	{
		return _nodeDesc;
	}
	
	/**
	 * Set the Node icon description for accessibility
	 * 
	 * @param imgdesc
	 */
	public void setImgNodeDesc(String imgdesc) 	{
		_imgNodeDesc = imgdesc;
	}

	/**
	 * Get the Node icon description for accessibility
	 * 
	 * @return _imgNodeDesc
	 */
	public String getImgNodeDesc() 
	{
		return _imgNodeDesc;
	}
	
	/**
	 * Set the status image and its description depending on the status of the
	 * node.
	 * 
	 * @param iconStat
	 * @param objType
	 * @param totviol - needed for the suppressions only case
	 * @param totsupp - needed for the suppressions only case
	 * @param showSuppressions - needed for the suppressions only case
	 */
	public void setImage(int iconStat, byte objType,int totviol, int totsupp, boolean showSuppressions) 
	{

		// An unknown type leaves the image and description as they were.
		switch (objType) {
		case 1: // standard
			_destNodeImage = "/ecm/images/standardIcon.gif";
			_imgNodeDesc = _rb.getString("IMAGE_STANDARDICON");
			break;
		case 2: // folder
			// Status 0 shows the plain icon; its description stays the plain-icon one because that
			// path matches none of the checks below.
			if(iconStat == 0){
				_destNodeImage = "/ecm/images/folderIcon.gif";
				_imgNodeDesc = _rb.getString("IMAGE_FOLDERICON");
			}
			else if ((totviol == 0) && (totsupp > 0))  {

				// This check comes before the status checks, so a suppressions-only folder is red
				// only when suppressions are shown. Example: status 1, totviol 0, totsupp 3,
				// showSuppressions false gives folderGreen.gif and FSD_FOLDERGREEN.
				if (showSuppressions) {
					_destNodeImage = "/ecm/images/folderRed.gif";
				} else {
					_destNodeImage = "/ecm/images/folderGreen.gif";
				}
			}
			else if (iconStat == 1) {
				_destNodeImage = "/ecm/images/folderRed.gif";
			}
			else if (iconStat == 2) {

				_destNodeImage = "/ecm/images/folder_noteval.gif";
			}
			else if (iconStat == 3) {
				_destNodeImage = "/ecm/images/folderGreen.gif";
			}
			
			// The description follows the chosen image path; if no branch above matched, the image
			// from an earlier call is kept and must be non-null here.
			if(_destNodeImage.equals("/ecm/images/folderRed.gif")){
				_imgNodeDesc = _rb.getString("SD_FOLDERRED");
			}else if(_destNodeImage.equals("/ecm/images/folder_noteval.gif")){
				_imgNodeDesc = _rb.getString("SD_FOLDERNOTEVAL");
			}else if(_destNodeImage.equals("/ecm/images/folderGreen.gif")){
				_imgNodeDesc = _rb.getString("FSD_FOLDERGREEN");
			}
			break;
		case 3: // rule
			if (iconStat == 0)
			{
				_destNodeImage = "/ecm/images/ruleIcon.gif";
				_imgNodeDesc = _rb.getString("IMAGE_RULEICON");
			}

            // if no violations but there are suppressions only
			else if ((totviol == 0) && (totsupp > 0))  {

				// Same ordering as for folders: no violations with some suppressions shows red
				// only when suppressions are shown.
				if (showSuppressions) {
					_destNodeImage = "/ecm/images/ruleRed.gif";
				} else {
					_destNodeImage = "/ecm/images/ruleGreen.gif";
				}
			}
			else if (iconStat == 1) {
				_destNodeImage = "/ecm/images/ruleRed.gif";
			}
			else if (iconStat == 2) {
				_destNodeImage = "/ecm/images/rule_noteval.gif";
			}
			else if (iconStat == 3) {
				_destNodeImage = "/ecm/images/ruleGreen.gif";
			}
			
			if(_destNodeImage.equals("/ecm/images/ruleRed.gif")){
				_imgNodeDesc = _rb.getString("SD_RULERED");
			}else if(_destNodeImage.equals("/ecm/images/rule_noteval.gif")){
				_imgNodeDesc = _rb.getString("SD_RULENOTEVAL");
			}else if(_destNodeImage.equals("/ecm/images/ruleGreen.gif")){
				_imgNodeDesc = _rb.getString("SD_RULEGREEN");
			}
			break;
		case 4: // ICS
			if(iconStat == 0){
				_destNodeImage = "/ecm/images/icsIcon.png";
				// ICS reuses the standard icon's description, and has no branch for status 2.
				_imgNodeDesc = _rb.getString("IMAGE_STANDARDICON");
			}
			else if ((totviol == 0) && (totsupp > 0))  {

				if (showSuppressions) {
					_destNodeImage = "/ecm/images/icsRed.png";
				} else {
					_destNodeImage = "/ecm/images/icsGreen.png";
				}
			}
			else if (iconStat == 1) {
				_destNodeImage = "/ecm/images/icsRed.png";
			}
			else if (iconStat == 3) {
				_destNodeImage = "/ecm/images/icsGreen.png";
			}
			
			if("/ecm/images/icsRed.png".equals(_destNodeImage)){
				_imgNodeDesc = _rb.getString("SD_ICSRED");
			}else if("/ecm/images/icsGreen.png".equals(_destNodeImage)){
				_imgNodeDesc = _rb.getString("SDESC_ICSGREEN");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Set the description for a given node kind
	 * 
	 * @param iconStat
	 * @param nodeType
	 */
	public void setDesc(int iconStat, byte nodeType) 
	{
		switch (nodeType) {

		case 1: // standard
		case 4: // ICS
			// Standards and ICS nodes share one hover text; other types leave the description
			// unchanged.
			_nodeDesc = _rb.getString("IMAGE_STANDARDICON");
			break;
		case 2: // folder
			_nodeDesc = _rb.getString("IMAGE_FOLDERICON");
			break;
		case 3: // rule
			_nodeDesc = _rb.getString("IMAGE_RULEICON");
			break;
		default:
			break;
		}
	}
	
    /**
     * Add a Child (single) to this node.
     * The child node can be any type;
     * 
     * @param childNode
     */
    public void addChild(ComplianceTreeData2 childNode)
    {
    	// Needs a non-null children list; tree-node constructors create one only for folders (2).
    	_children.add(childNode);

    }
    
    /**
     * Replace the children of this node with the given list.
     * 
     * @param childNodes
     */    
	public void addChildren(List<ComplianceTreeData2> childNodes) 
	{
		// The given list is stored as is, so later addChild calls also add to the caller's list,
		// and null brings back lazy building.
		_children = childNodes;
	}

	/** 
	 * List of all direct children of this node, created on first access if needed.
	 * 
	 * @return _children
	 */
    public List<ComplianceTreeData2> getChildren() 
    {            
        if (_children == null) { 
        	// The empty list must be in place before createChildren, because createTreeHierarchy
        	// adds the new children to this node through addChild.
        	_children = new ArrayList<ComplianceTreeData2>();
        	// The result replaces the list: null for types other than ICS (4) or for an ICS node
        	// without standard data, so the build is tried again on every call.
        	_children = createChildren();            
        }        

        return _children;
    }
    
    /*
     * Build the children of an ICS node from its standard data,
     * according to the filter type (2 = violations only, 3 = suppressions only).
     */
     private List<ComplianceTreeData2> createICSHierarchy() {
    	 
 		RqsCSDetails icsNodeData = _standardData;
		if (icsNodeData == null)
				return null;
    	
        // A filter type of 0, the default, builds the full tree. Each build fills _children
        // through addChild and needs this node's objGuid to be non-null unless the chosen list is
        // empty.
        if (_filterType == 2) {
        	ComplianceTreeUtil2.createTreeHierarchy(this, icsNodeData.getTreeViolationsOnly(), _rb, _filterType);
        } else if (_filterType == 3){
        	ComplianceTreeUtil2.createTreeHierarchy(this, icsNodeData.getTreeSuppressionsOnly(), _rb, _filterType);
        } else {
        	ComplianceTreeUtil2.createTreeHierarchy(this, icsNodeData.getTree(), _rb, _filterType);
        }
    	    	
		// For an empty node list this is the empty list set by getChildren, not null.
		return _children;
	}
	 
	 /*
	 * Return the list of children of this node; only ICS nodes (4) build them.
	 * 
	 * @return
	 */
    private List<ComplianceTreeData2> createChildren() 
    {
    	if(_objType == 4){
    		return createICSHierarchy();
    	}else{
	    	return null;
    	}
    }

	/** 
	 * Sets the variable which indicates the capability of this node to expand.
	 * 
	 * @param expandable
	 */
	public void setExpandable(boolean expandable) 
	{
		this._expandable = expandable;
	}

	/**
	 * Returns true if this node can be expanded.  
	 * 
	 * @return
	 */
	public boolean isExpandable() 
	{
		return _expandable;
	}
	
	/**
	 * Retrieve the standard details within this node
	 * 
	 * @return _standardData
	 */
	public RqsCSDetails getConfigStandardData() 
	{
		return _standardData;
	}

	/**
	 * Set the standard details within this node
	 * 
	 * @param oConfigData
	 */
	public void setConfigStandardData(RqsCSDetails oConfigData) 
	{
		_standardData = oConfigData;
	}
	
	/**
	 * Set the rule folder details within this node
	 * 
	 * @param oRuleFolderData
	 */
	public void setRuleFolderData(RqsRuleFolderDetails oRuleFolderData) 
	{
		_ruleFolderData = oRuleFolderData;
	}	
	
	/**
	 * Retrieve the rule folder details within this node
	 * 
	 * @return _ruleFolderData
	 */
	public RqsRuleFolderDetails getRuleFolderData()
	{
		return _ruleFolderData;
	}
	
	/**
	 * Set the rule details within this node
	 * 
	 * @param oRuleData
	 */
	public void setRuleData(RqsRuleDetails oRuleData) 
	{
		_ruleData = oRuleData;
	}
	
	
	/**
	 * Retrieve the rule details within this node
	 * 
	 * @return
	 */
	public RqsRuleDetails getRuleData() 
	{
		return _ruleData;
	}
	
	/**
	 * Set the filter type used when building the children
	 * 
	 * @param filterType
	 */
	public void setFilterType(byte filterType) 
	{
		_filterType = filterType;
	}
	
	/**
	 * 
	 * @return _filterType
	 */
	public byte getFilterType() 
	{
		return _filterType;
	}

    public void setResourceBundle(ResourceBundle rb) 
    {
        _rb = rb;
    }

    public ResourceBundle getResourceBundle() 
    {
        return _rb;
    }

    List<ComplianceTreeData2> _children = null;
	
	private CSTreeNode _treeNode = null;
	
	private boolean _expandable;
	private String _nodeName;
	private String _dnodeName;
	private String _destNodeImage;
	private String _imgNodeDesc;
	private String _nodeDesc;
	
	private byte _objType;
	private RAW _rqsGuid;
	private RAW _objGuid;
	private RAW _parentObjGuid;

	/** The Standard Data of this node. */
	private RqsCSDetails _standardData = null;
	/** The Rule Folder Data of this node. */
	private RqsRuleFolderDetails _ruleFolderData = null;
	/** The Rule Data of this node. */
	private RqsRuleDetails _ruleData = null;
	
	private byte          _filterType;
	
	private ResourceBundle _rb = null;


}
