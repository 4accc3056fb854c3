/*
 * Lists the two severities a validation result can carry, each tied to a resource key.
 * getDisplayName resolves that key through ValidationResources on every call, while getDescription
 * always returns the empty literal.
 */
package oracle.sysman.provision.dlib.validation;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.validation.rsrc.ValidationResources;

public enum ValidationResultType implements HasNameDescription
{
	WARNING("VALID_RSLT_TYPE_WARN"),
	ERROR("VALID_RSLT_TYPE_ERROR");

	private final String displayNameResourceKey;

	private ValidationResultType(String displayNameResourceKey)
	{
		this.displayNameResourceKey = displayNameResourceKey;
	}

	@Override
	public LocalizableString getDescription()
	{
		return LocalizableStringLiteral.EMPTY;
	}

	@Override
	public LocalizableString getDisplayName()
	{
		return ValidationResources.get(displayNameResourceKey);
	}
}
