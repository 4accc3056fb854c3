/*
 * Holds one node of a flattened filter expression tree: node id, parent id, sibling order,
 * attribute name, value, data type and class, role traversal path and expression class. A record
 * is built from a nine-element row, and getObjectArray writes its fields back out in the same
 * positions. Sub-expressions can be attached but are not part of that row or of toString.
 */
package oracle.sysman.emdrep.target.filter.exp;

import java.util.ArrayList;

import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emSDK.util.logging.Logger;

public class ExpRecord {

	public static final Logger m_log = Logger.getLogger("emdrep.target.fillter.exp.ExpRecord");
	
	/**
	 * Has the same value, -1, as the default of the three id fields.
	 */
	public static int LEAF_NODE = -1;
	
	/**
	 * Each id stays at -1 when the matching row entry is null.
	 */
	private int m_orderId = -1;
	private int m_parentId= -1;
	private int m_nodeId = -1;
	private String m_attrName = null;
	private String m_expClass = null;
	private String m_attrValue = null;
	private String m_attrDataType = null;
	private String m_attrClass = null;
	private String m_roleTraversePath = null;
	private ArrayList<Exp> m_subExps = null;
	
	
	
	public ExpRecord()
	{
		
	}
	/**
	 * Reads positions 0 to 8 as node, parent, order, attribute name, expression class, value, data
	 * type, attribute class and role path; null entries are skipped and keep their defaults. The
	 * row needs at least nine entries, and the three ids go through Integer.parseInt on toString,
	 * so a non-numeric value throws NumberFormatException.
	 */
	public ExpRecord(Object[] expRecordObj)
	{
		if(expRecordObj[0]!=null)
		{
			setNodeId(Integer.parseInt(expRecordObj[0].toString())); 
			if(m_log.isFinestEnabled()) m_log.finest(" node : "+expRecordObj[0].toString());
		}
		if(expRecordObj[1]!=null)
		{
			setParentId(Integer.parseInt(expRecordObj[1].toString())); 
			if(m_log.isFinestEnabled()) m_log.finest(" parent : "+expRecordObj[1].toString());
		}
		if(expRecordObj[2]!=null)
		{
			setOrderId(Integer.parseInt(expRecordObj[2].toString())); 
			if(m_log.isFinestEnabled()) m_log.finest(" order : "+expRecordObj[2].toString());
		}
		if(expRecordObj[3]!=null)
		{
			setAttrName(expRecordObj[3].toString());
			if(m_log.isFinestEnabled()) m_log.finest(" attr : "+expRecordObj[3].toString());
		}
		if(expRecordObj[4]!=null)
		{
			setExpClass(expRecordObj[4].toString());
			if(m_log.isFinestEnabled()) m_log.finest(" exp : "+expRecordObj[4].toString());
		}
		
		if(expRecordObj[5]!=null)
		{
			setAttrValue(expRecordObj[5].toString());
			if(m_log.isFinestEnabled()) m_log.finest(" value : "+expRecordObj[5].toString());
		}
		if(expRecordObj[6]!=null)
		{
			setAttrDataType(expRecordObj[6].toString());
			if(m_log.isFinestEnabled()) m_log.finest(" type : "+expRecordObj[6].toString());
		}
		if(expRecordObj[7]!=null)
		{
			setAttrClass(expRecordObj[7].toString());
			if(m_log.isFinestEnabled()) m_log.finest(" class : "+expRecordObj[7].toString());
		}
		if(expRecordObj[8]!=null)
		{
			setRoleTraversePath(expRecordObj[8].toString());
			if(m_log.isFinestEnabled()) m_log.finest(" rp : "+expRecordObj[8].toString());
		}	
	}
	public void setParentId(int parentID)
	{
		this.m_parentId=parentID;
	}
	public void setNodeId(int nodeID)
	{
		this.m_nodeId=nodeID;
	}
	public void setOrderId(int orderId)
	{
		this.m_orderId=orderId;
	}
	public void setAttrName(String attrName)
	{
		this.m_attrName=attrName;
	}
	/**
	 * Stores only the last dotted segment, so a.b.EqExp becomes EqExp; a null argument throws
	 * NullPointerException from split.
	 */
	public void setExpClass(String expClass) {
		this.m_expClass = getExpClassName(expClass);
	}
	public void setAttrValue(String attrValue)
	{
		this.m_attrValue=attrValue;
	}
	public void setAttrDataType(String attrDataType)
	{
		this.m_attrDataType=attrDataType;
	}
	public void setAttrClass(String attrClass)
	{
		this.m_attrClass=attrClass;
	}
	public void setRoleTraversePath(String roleTraversePath)
	{
		this.m_roleTraversePath=roleTraversePath;
	}
	public void setSubExps(ArrayList<Exp> subExps)
	{
		this.m_subExps=subExps;
	}
	public ArrayList<Exp> getSubExps()
	{
		return m_subExps;
	}
	
	public int getParentId(){return m_parentId;}
	public int getNodeId(){return m_nodeId;}		
	public int getOrderId(){return m_orderId;}
	public String getAttrName(){return m_attrName;}
	public String getExpClass(){return m_expClass;}
	public String getAttrValue(){return m_attrValue;}
	public String getAttrDataType(){return m_attrDataType;}
	public String getAttrClass(){return m_attrClass;}
	public String getRoleTraversePath(){return m_roleTraversePath;}		

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(" m_orderId  = "+m_orderId);
		builder.append(" m_parentId = "+m_parentId);
		builder.append(" m_nodeId   = "+m_nodeId);
		builder.append(" m_attrName = "+m_attrName);
		builder.append(" m_expClass  = "+m_expClass);
		builder.append(" m_attrValue = "+m_attrValue);
		builder.append(" m_attrDataType  = "+m_attrDataType);
		builder.append(" m_attrClass  = "+m_attrClass);
		builder.append(" m_roleTraversePath = "+m_roleTraversePath);
		return builder.toString();
	}
	
	/**
	 * Positions mirror the array constructor, so new ExpRecord(r.getObjectArray()) rebuilds the
	 * same fields; the ids come out as boxed Integers and the expression class is already the
	 * short name.
	 */
	public Object[] getObjectArray()
	{
		Object[] objArr = new Object[9];
		objArr[0] = m_nodeId;
		objArr[1] = m_parentId;
		objArr[2] = m_orderId;
		objArr[3] = m_attrName;
		objArr[4] = m_expClass;
		objArr[5] = m_attrValue;
		objArr[6] = m_attrDataType;
		objArr[7] = m_attrClass;
		objArr[8] = m_roleTraversePath;
		
		return objArr;
	}
	
	// simple class name: last segment of a dotted name
	private String getExpClassName(String str)
	{
		// The dot is escaped because split takes a regular expression; a name with no dot comes
		// back whole.
		String []arr = str.split("\\.");
		return arr[arr.length-1];
	}
	
}
