/*
 * Row bean for one target in a target table: GUID, name, internal type, and a display type derived
 * from the internal one.
 */
package oracle.sysman.core.model.compliance.stdeval;

import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;

public class TargetsTableData
{

	private String _targetGuid;

	private String _targetName;

	private String _targetType;  // here we will save Internal Target Type

	private String _displayTargetType;  // this will be displayable Target Type

	
	/**
	 * Looks up the localized label for the type, but returns "" when the type is null or the
	 * literal string "null".
	 */
	private static String translateTargetType(String targetType)
	{
		String translatedType = TargetMetricUtil
				.getLocalizedTargetTypeLabel(targetType);

		// We make Target Type as null as ""
		if (targetType == null || "null".equals(targetType))
		{
			translatedType = "";
		}

		return translatedType;

	}

	public void setTargetName(String targetName)
	{
		_targetName = targetName;

	}

	public String getTargetName()
	{

		return _targetName;
	}

	public void setTargetType(String targetType)
	{

		_targetType = targetType;
	}

	public String getTargetType()
	{
		return _targetType;
	}

	public void setDisplayTargetType(String displayTargetType)
	{
		_displayTargetType = displayTargetType;
	}

	/**
	 * Computed from _targetType on each call through translateTargetType.
	 */
	public String getDisplayTargetType()
	{
		return translateTargetType(_targetType);
	}


	public void setTargetGuid(String targetGuid)
	{
		_targetGuid = targetGuid;
	}

	public String getTargetGuid()
	{
		return  _targetGuid;
	}




}
