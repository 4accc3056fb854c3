package oracle.sysman.core.model.events.rulefwk.store;

/**
 * ClassName :Operator Represents the comparison operators used in Event Rule expressions.
 */
public enum Operator
{

	/**
	 * Equality check
	 */
	EQUAL("EQ"),
	/**
	 * Like check
	 */
	LIKE("LIKE"),
	/**
	 * in clause
	 */
	IN("IN"),
	/**
	 * Not Equality check
	 */
	NOT_EQUAL("NE"),
	/**
	 * Greater than check
	 */
	GREATER_THAN("GT"),
	/**
	 * Greater than and equal to check
	 */
	GREATE_THAN_EQUAL("GE"),
	/**
	 * Less than check
	 */
	LESS_THAN("LT"),
	/**
	 * Less than or equal to check
	 */
	LESS_THAN_EQUAL("LE");

	/**
	 * This holds the short code, such as "EQ", that toString returns and getOperator accepts.
	 */
	private String internalName;

	Operator()
	{

	}

	Operator(String operator)
	{
		this.internalName = operator;
	}

	// Looks up an operator by its internal name, ignoring case
	public static Operator getOperator(String operator)
	{
		// Null or blank input returns null. Surrounding spaces are not stripped before matching,
		// so the code must be exact apart from case.
		if (operator != null && operator.trim().length() != 0)
		{
			if (operator.equalsIgnoreCase("EQ"))
				return Operator.EQUAL;

			if (operator.equalsIgnoreCase("LIKE"))
				return Operator.LIKE;

			if (operator.equalsIgnoreCase("IN"))
				return Operator.IN;

			if (operator.equalsIgnoreCase("NE"))
				return Operator.NOT_EQUAL;

			if (operator.equalsIgnoreCase("GT"))
				return Operator.GREATER_THAN;

			if (operator.equalsIgnoreCase("GE"))
				return Operator.GREATE_THAN_EQUAL;

			if (operator.equalsIgnoreCase("LT"))
				return Operator.LESS_THAN;

			if (operator.equalsIgnoreCase("LE"))
				return Operator.LESS_THAN_EQUAL;
		}
		return null;
	}

	/**
	 * Returns the internal name of the operator
	 * 
	 * @return String
	 */
	public String getInternalName()
	{
		// The switch gives the same codes as toString. A new constant needs a case here and a
		// branch in getOperator.
		switch (this)
		{
		case EQUAL:
			return "EQ";
		case LIKE:
			return "LIKE";
		case IN:
			return "IN";
		case NOT_EQUAL:
			return "NE";
		case GREATER_THAN:
			return "GT";
		case GREATE_THAN_EQUAL:
			return "GE";
		case LESS_THAN:
			return "LT";
		case LESS_THAN_EQUAL:
			return "LE";
		default:
			return "Unknown Operator";
		}
	}

	/**
	 * This returns the short code rather than the constant name, so getOperator(op.toString())
	 * returns op.
	 */
	public String toString()
	{
		return internalName;
	}

}
