package oracle.sysman.emSDK.emd.dtd;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The values of one metric collected by the agent:
 * <pre>
 * &lt;MetricResult TYPE_ID="2" COMPUTE_DATE="yyyy-MM-dd HH:mm:ss"&gt;
 *   &lt;ColType NAME=".."/&gt;...  &lt;Row&gt;&lt;Value&gt;..&lt;/Value&gt;...&lt;/Row&gt;...
 * &lt;/MetricResult&gt;
 * </pre>
 * TYPE_ID 2 is a table of rows; other types hold a single row. The compute date is the wall-clock time
 * of the metric's target, which the console reads as its own, as it does a target's times.
 */
public class MetricResult
{
	private int m_typeId;
	private Date m_computeDate;
	private TypeHeader m_header = new TypeHeader();
	private Vector<ValueRow> m_rows = new Vector<ValueRow>();

	public MetricResult(Element e)
	{
		m_typeId = DtdXml.intAttr(e, "TYPE_ID", 2);
		String d = DtdXml.attr(e, "COMPUTE_DATE");
		m_computeDate = d == null ? new Date() : new Date(Timestamp.valueOf(d.trim()).getTime());
		for (Element c : DtdXml.children(e, "ColType"))
			m_header.add(new ColType(DtdXml.attr(c, "NAME")));
		for (Element r : DtdXml.children(e, "Row"))
		{
			ValueRow row = new ValueRow(this);
			for (Element v : DtdXml.children(r, "Value"))
				row.add(v.getTextContent());
			m_rows.add(row);
		}
	}

	public int getTypeId()
	{
		return m_typeId;
	}

	public TypeHeader getTypeHdr()
	{
		return m_header;
	}

	public Date getComputeDate()
	{
		return m_computeDate;
	}

	public Vector getValueRows()
	{
		return m_rows;
	}

	/** Position of the named column, or -1. */
	public int findColPos(String colName)
	{
		Vector cols = m_header.getColTypes();
		for (int i = 0; i < cols.size(); i++)
		{
			if (((ColType) cols.get(i)).getName().equals(colName))
				return i;
		}
		return -1;
	}
}
