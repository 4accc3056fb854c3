/*
 * Enumerates fourteen kinds of origin a validation result can have, used by
 * ValidationResultsSummary to filter errors and warnings by source. Each constant carries a key
 * into ValidationResources, which is resolved to a localized display name on every getDisplayName
 * call. getDescription always returns the empty literal.
 */
package oracle.sysman.provision.dlib.validation;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.validation.rsrc.ValidationResources;

public enum ValidationSourceType implements HasNameDescription
{
	PACKAGE_CONFIG_PROPERTY("VALID_SRC_TYPE_PACKAGE_CFG_PROP"),
	PACKAGE_ENTITY_PROPERTY("VALID_SRC_TYPE_PACKAGE_ENT_PROP"),
	PACKAGE_PACKET_FILESET("VALID_SRC_TYPE_PACKAGE_FILESET"),
	DIRECTIVE_REFERENCE_TYPE("VALID_SRC_TYPE_DIRECTIVE_REF"),
	PROCEDURE_REFERENCE_TYPE("VALID_SRC_TYPE_PROCEDURE_REF"),
	PACKAGE_REFERENCE_TYPE("VALID_SRC_TYPE_PACKAGE_REF"),
	PROFILE_REFERENCE_TYPE("VALID_SRC_TYPE_PROFILE_REF"),
	REFERENCE_OVERRIDEN_CONFIG_PROPERTY("VALID_SRC_TYPE_REF_OVR_CFG_PROP"),
	REFERENCE_IMPORTED_CONFIG_PROPERTY("VALID_SRC_TYPE_REF_IMP_CFG_PROP"),
	CONSTRAINT("VALID_SRC_TYPE_CONSTRAINT"),
	DIRECTIVE_TOPLEVEL_TYPE("VALID_SRC_TYPE_DIRECTIVE_TL"),
	PROCEDURE_TOPLEVEL_TYPE("VALID_SRC_TYPE_PROCEDURE_TL"),
	PACKAGE_TOPLEVEL_TYPE("VALID_SRC_TYPE_PACKAGE_TL"),
	PROFILE_TOPLEVEL_TYPE("VALID_SRC_TYPE_PROFILE_TL");

	/**
	 * Holds only the resource key and no text, so any key written here must also be known to
	 * ValidationResources.
	 */
	private final String displayNameResourceKey;

	private ValidationSourceType(String displayNameResourceKey)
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
