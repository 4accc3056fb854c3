/*
 * Orders hierarchy nodes by their data maps. compare walks the caller's criteria in order, then
 * the fallback criteria, and returns the first nonzero result. For each criterion, getValue reads
 * the value, preferring a "SORT_"-prefixed key, and compareValues places nulls by the criterion's
 * null condition. It compares two strings with a locale Collator and other values with compareTo,
 * and flips the sign for descending order. Any exception during a comparison is logged, and the
 * pair then counts as equal.
 */
package oracle.sysman.core.model.tgtctls.common.hlevel;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.sysman.core.model.tgtctls.common.process.WrappedSortCriterion;
import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Compares two nodes according to defined criteria. Possible criteria are defined in the
 * <code>WrappedSortCriterion</code> class. Thus, typically a <code>List&lt;WrappedSortCriterion&gt;</code> instance
 * is specified.
 */
public class NodeCriteriaComparator implements Comparator<Node>
{
	public NodeCriteriaComparator(List<WrappedSortCriterion> criteria, Locale locale)
	{
		// Falls back to DEFAULT_SORT_CRITERIA: target name ascending with nulls greater, then
		// FOLDER_NAME ascending.
		this(criteria,DEFAULT_SORT_CRITERIA, locale);
	}

	public NodeCriteriaComparator(List<WrappedSortCriterion> criteria,
								  List<WrappedSortCriterion> defaultCriteria,
	                              Locale locale)
	{
		m_criteria = criteria;
		m_defaultCriteria = defaultCriteria;
		// Built once per comparator and used only when both values are strings, so text sorts by
		// the locale's rules rather than by raw char codes.
		m_collator =  Collator.getInstance(locale);
	}

	/* <implements name="Comparator.compare">*/
	public int compare(Node node1, Node node2)
	{
		// apply first the criteria defined by the user...
		try
		{
			int comp_val = 0; // returned value:
			Map<String,? extends Object> data1 = node1.getData();
			Map<String,? extends Object> data2 = node2.getData();

			// The caller's criteria run first, and a later criterion is consulted only when every
			// earlier one ties.
			for (WrappedSortCriterion sortCriterion : m_criteria)
			{
				// specifies the criterion to use when comparing two records:
				comp_val = compareData(data1, data2, sortCriterion);
				if (comp_val != 0)
					return comp_val;
			}

			// use default:
			if (m_defaultCriteria != null)
			{
				// A null fallback list is allowed and simply skipped, so ties then return 0.
				for (WrappedSortCriterion sortCriterion : m_defaultCriteria)
				{
					// specifies the criterion to use when comparing two records:
					comp_val = compareData(data1, data2, sortCriterion);
					if (comp_val != 0)
						return comp_val;
				}
			}
		}
		catch (Exception e)
		{
			// A ClassCastException lands here too, for example from a String compared with an
			// Integer, so such pairs compare as 0.
			m_log.error("Unexpected sorting behavior", e);
		}
		// nodes equal! return 0
		return 0;
	} /* </implements> */

	private int compareData(Map<String,? extends Object> data1,
	                        Map<String,? extends Object> data2,
	                        WrappedSortCriterion sortCriterion)
	{
		String sortProperty = sortCriterion.getProperty();
		// extract the values corresponding to the specified property...
		Comparable val1 = getValue(data1, sortProperty);
		Comparable val2 = getValue(data2, sortProperty);

		return compareValues(val1, val2, sortCriterion);
	}

	private int compareValues(Comparable val1, Comparable val2,
	                          WrappedSortCriterion sortCriterion)
	{
		int comp_val = 0;
		boolean sortOrder = sortCriterion.isAscending();
		// consider null-behavior

		WrappedSortCriterion.NullCondition nullCondition = sortCriterion.getNullCondition();

		if (val1 == null && val2 == null)
		{
			// continue!!
		}
		else if (val1 == null)
		{
			// Example: with NULL_LESSER, a null first value gives -1 when ascending (null first)
			// and 1 when descending. The ALWAYS conditions ignore the order.
			switch (nullCondition)
			{
				case NULL_ALWAYS_TOP:
					return -1;
				case NULL_ALWAYS_BOTTOM:
					return 1;
				case NULL_LESSER:
					return (sortOrder ? -1 : 1);
				case NULL_GREATER:
					return (sortOrder ? 1 : -1);
			}
		}
		else if (val2 == null)
		{
			switch (nullCondition)
			{
				case NULL_ALWAYS_TOP:
					return 1;
				case NULL_ALWAYS_BOTTOM:
					return -1;
				case NULL_LESSER:
					return (sortOrder ? 1 : -1);
				case NULL_GREATER:
					return (sortOrder ? -1 : 1);
			}
		}
		else
		{ // both non-null:
			if (val1 instanceof String && val2 instanceof String)
			{ // use default collator:
				comp_val = m_collator.compare(val1, val2);
			}
			else
			{
				comp_val = val1.compareTo(val2);
			}
			if (comp_val != 0)
			{
				// Example: a raw result of 3 stays 3 when ascending and becomes -3 when
				// descending.
				return (sortOrder ? comp_val : (-comp_val));
			}
		}
		// Two nulls give 0 here, so the next criterion decides.
		return comp_val;
	}

	// a "SORT_"-prefixed entry, when present, takes precedence over the plain property value
	private Comparable getValue(Map<String,? extends Object> data, String property)
	{
		// containsKey checks presence only, so a "SORT_" entry mapped to null yields null instead
		// of falling back to the plain property.
		if (data.containsKey("SORT_"+property))
			return (Comparable) data.get("SORT_"+property);
		else
			return (Comparable) data.get(property);
	}

	private static final Log4jLogger m_log = Log4jLogger.getLogger(NodeCriteriaComparator.class);

	private List<WrappedSortCriterion> m_criteria = null;
	private List<WrappedSortCriterion> m_defaultCriteria = null;
	private Collator m_collator = null;

	public static final List<WrappedSortCriterion> 
		DEFAULT_SORT_CRITERIA = 
			Collections.unmodifiableList(Arrays.asList(
				new WrappedSortCriterion(
					TargetControlsStandards.TARGET_NAME_KEY, 
					true, 
					WrappedSortCriterion.NullCondition.NULL_GREATER), 
				new WrappedSortCriterion("FOLDER_NAME", true)
			));
}
