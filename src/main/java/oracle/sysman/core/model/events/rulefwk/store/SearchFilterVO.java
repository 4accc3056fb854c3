package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;

/**
 * ClassName :SearchFilterVO
 * One filter of a rule search: a rule attribute name and the value it must match. Its
 * attributes form one MGMT_ER_SEARCH_OBJ element.
 */
public class SearchFilterVO implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private final String name;
	private final String value;

	public SearchFilterVO(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	/** The attributes of the repository search object, in its order: name, value. */
	public Object[] getAttributes()
	{
		return new Object[] { name, value };
	}
}
