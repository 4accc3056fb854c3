package oracle.sysman.core.model.logmgmt.msgs;

/**
 * The formats log messages can be exported in.
 */
public enum ExportAsChoices
{
	EXPORT_AS_CSV,
	EXPORT_AS_ODL,
	EXPORT_AS_TEXT
}
