/*
 * Models one target of the agent's targets document: its identity, URL, time zone and host
 * attributes, a name-unique property set, and lists of members, composite memberships and
 * associations. The Element constructor fills all of these from a Target element, and toXml writes
 * them back in the same shape, one child per line. clone gives the copy its own containers, so
 * adding to or removing from one target's lists leaves the other's unchanged.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A target as the agent describes it in its targets document:
 * <pre>
 * &lt;Target TYPE=".." NAME=".." DISPLAY_NAME=".." EMD_URL=".." TIMEZONE_REGION=".." HOST=".."&gt;
 *   &lt;Property NAME=".." VALUE=".."/&gt;
 *   &lt;CompositeMembership&gt;&lt;MemberOf TYPE=".." NAME=".."/&gt;&lt;/CompositeMembership&gt;
 *   &lt;Member TYPE=".." NAME=".."/&gt;
 *   &lt;AssocTargetInstance ASSOCIATION_NAME=".." ASSOC_TARGET_NAME=".." ASSOC_TARGET_TYPE=".."/&gt;
 * &lt;/Target&gt;
 * </pre>
 */
public class TargetInstance implements Cloneable
{
	private String m_name;
	private String m_type;
	private String m_displayName;
	private String m_emdUrl;
	private String m_tzRegion;
	private String m_host;
	private TargetProperties m_props = new TargetProperties();
	private Vector<Member> m_members = new Vector<Member>();
	private Vector<CompositeTarget> m_memberships = new Vector<CompositeTarget>();
	private Vector<AssocTargetInstance> m_assocs = new Vector<AssocTargetInstance>();

	public TargetInstance(String type, String name)
	{
		m_name = name;
		m_type = type;
	}

	/** Builds the target from its Target element. */
	public TargetInstance(Element e)
	{
		// Delegates first so that the type and name are set before the associations built below
		// use them as their source side.
		this(DtdXml.attr(e, "TYPE"), DtdXml.attr(e, "NAME"));
		m_displayName = DtdXml.attr(e, "DISPLAY_NAME");
		m_emdUrl = DtdXml.attr(e, "EMD_URL");
		m_tzRegion = DtdXml.attr(e, "TIMEZONE_REGION");
		m_host = DtdXml.attr(e, "HOST");
		for (Element p : DtdXml.children(e, "Property"))
			m_props.add(new TargetProperty(DtdXml.attr(p, "NAME"), null, DtdXml.attr(p, "VALUE")));
		// MemberOf elements are gathered from every CompositeMembership element into one list, not
		// only from the first.
		for (Element cm : DtdXml.children(e, "CompositeMembership"))
			for (Element m : DtdXml.children(cm, "MemberOf"))
				m_memberships.add(new CompositeTarget(DtdXml.attr(m, "NAME"), DtdXml.attr(m, "TYPE")));
		for (Element m : DtdXml.children(e, "Member"))
			m_members.add(new Member(DtdXml.attr(m, "NAME"), DtdXml.attr(m, "TYPE")));
		// Each association records this target as its source, using m_name and m_type set by the
		// delegated constructor.
		for (Element a : DtdXml.children(e, "AssocTargetInstance"))
			m_assocs.add(new AssocTargetInstance(DtdXml.attr(a, "ASSOCIATION_NAME"), m_name, m_type,
				DtdXml.attr(a, "ASSOC_TARGET_NAME"), DtdXml.attr(a, "ASSOC_TARGET_TYPE")));
	}

	/** Writes the target as its Target element. */
	public String toXml()
	{
		StringBuilder sb = new StringBuilder("<Target");
		DtdXml.attr(sb, "TYPE", m_type);
		DtdXml.attr(sb, "NAME", m_name);
		DtdXml.attr(sb, "DISPLAY_NAME", m_displayName);
		DtdXml.attr(sb, "EMD_URL", m_emdUrl);
		DtdXml.attr(sb, "TIMEZONE_REGION", m_tzRegion);
		DtdXml.attr(sb, "HOST", m_host);
		sb.append(">\n");
		for (java.util.Enumeration<TargetProperty> e = m_props.elements(); e.hasMoreElements();)
		{
			TargetProperty p = e.nextElement();
			sb.append("  <Property");
			DtdXml.attr(sb, "NAME", p.getName());
			DtdXml.attr(sb, "VALUE", p.getValue());
			sb.append("/>\n");
		}
		// The CompositeMembership wrapper is written only when there is at least one membership,
		// so a target with none gets no empty wrapper.
		if (!m_memberships.isEmpty())
		{
			sb.append("  <CompositeMembership>\n");
			for (CompositeTarget c : m_memberships)
			{
				sb.append("    <MemberOf");
				DtdXml.attr(sb, "TYPE", c.getType());
				DtdXml.attr(sb, "NAME", c.getName());
				sb.append("/>\n");
			}
			sb.append("  </CompositeMembership>\n");
		}
		for (Member m : m_members)
		{
			sb.append("  <Member");
			DtdXml.attr(sb, "TYPE", m.getType());
			DtdXml.attr(sb, "NAME", m.getName());
			sb.append("/>\n");
		}
		for (AssocTargetInstance a : m_assocs)
		{
			sb.append("  <AssocTargetInstance");
			DtdXml.attr(sb, "ASSOCIATION_NAME", a.getAssociationName());
			DtdXml.attr(sb, "ASSOC_TARGET_NAME", a.getAssocTgtName());
			DtdXml.attr(sb, "ASSOC_TARGET_TYPE", a.getAssocTgtType());
			sb.append("/>\n");
		}
		return sb.append("</Target>\n").toString();
	}

	/** A copy with its own properties, members, memberships and associations. */
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies the string fields but would leave both objects sharing their
		// containers, so each container is replaced below.
		TargetInstance t = (TargetInstance) super.clone();
		t.m_props = new TargetProperties();
		// The properties are re-added in their current order; their names are already unique, so
		// add removes nothing. The TargetProperty, Member, CompositeTarget and AssocTargetInstance
		// objects themselves stay shared with the original.
		for (java.util.Enumeration<TargetProperty> e = m_props.elements(); e.hasMoreElements();)
			t.m_props.add(e.nextElement());
		t.m_members = new Vector<Member>(m_members);
		t.m_memberships = new Vector<CompositeTarget>(m_memberships);
		t.m_assocs = new Vector<AssocTargetInstance>(m_assocs);
		return t;
	}

	/** Prints the target as its Target element. */
	public void printXml(java.io.PrintWriter out)
	{
		out.print(toXml());
		out.flush();
	}

	public String getName()
	{
		return m_name;
	}

	public String getType()
	{
		return m_type;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public void setDisplayName(String displayName)
	{
		m_displayName = displayName;
	}

	public String getEmdUrl()
	{
		return m_emdUrl;
	}

	public void setEmdUrl(String emdUrl)
	{
		m_emdUrl = emdUrl;
	}

	public String getTZRegion()
	{
		return m_tzRegion;
	}

	public void setTZRegion(String tzRegion)
	{
		m_tzRegion = tzRegion;
	}

	public String getHost()
	{
		return m_host;
	}

	public void setHost(String host)
	{
		m_host = host;
	}

	/** The value of the named property, or null. */
	public String getProperty(String name)
	{
		TargetProperty p = m_props.findProperty(name);
		return p == null ? null : p.getValue();
	}

	public TargetProperties getProperties()
	{
		return m_props;
	}

	public void setProperties(TargetProperties props)
	{
		// A null argument becomes an empty set, so getProperty and toXml can rely on m_props being
		// non-null.
		m_props = props == null ? new TargetProperties() : props;
	}

	/** Member targets (Member) of this composite target. */
	public Vector getMembers()
	{
		// Returns the live vector: changes to it show in toXml, and after clone they do not reach
		// the copy.
		return m_members;
	}

	/** Composite targets (CompositeTarget) this target belongs to. */
	public Vector getMemberships()
	{
		return m_memberships;
	}

	/** Associations (AssocTargetInstance) from this target. */
	public Vector getAssocTargetInstances()
	{
		return m_assocs;
	}
}
