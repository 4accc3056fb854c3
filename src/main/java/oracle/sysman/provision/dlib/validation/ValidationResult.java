/*
 * Defines the shared state of a validation outcome: a severity type, the source that produced it,
 * a list of localizable messages and an optional constraint type tag. Subclasses decide whether
 * nested results exist. The nested add and get methods here throw UnsupportedOperationException,
 * and among these files only CompositeValidationResult overrides them. toString prints the source
 * name followed by the localized messages.
 */
package oracle.sysman.provision.dlib.validation;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.util.JavaUtils;

public abstract class ValidationResult
{
	protected List<LocalizableString>           m_messages;
	protected ValidationResultType              m_type;
	protected ValidationSource                  m_source;
	/**
	 * Optional tag that stays null until setConstraintType is called.
	 */
	private   String                            m_constrType = null;

	public ValidationResult(ValidationResultType type, ValidationSource source)
	{
		super();
		m_source = source;
		m_messages = new ArrayList<LocalizableString>();
		m_type = type;
	}

	/**
	 * Returns the field itself, so callers can add messages to this result through it.
	 */
	public List<LocalizableString> getMessages()
	{
		return m_messages;
	}

	public ValidationSourceType getValidationSourceType()
	{
		return m_source.getType();
	}

	public ValidationSource getValidationSource()
	{
		return m_source;
	}

	public boolean isWarning()
	{
		// The constant is the receiver, so a null m_type makes both isWarning and isError return
		// false instead of throwing.
		return ValidationResultType.WARNING.equals(m_type);
	}

	public boolean isError()
	{
		return ValidationResultType.ERROR.equals(m_type);
	}

	public abstract boolean hasNestedResults();

	public void addNestedValidationResult(CanonicalName key, ValidationResult result)
	{
		throw new UnsupportedOperationException();
	}

	public ValidationResult getNestedValidationResult(CanonicalName key)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString()
	{
		StringBuilder msg = new StringBuilder();
		String lineSep = JavaUtils.getPlatformLineSeparator();

		msg.append(lineSep).append("Source: ").append(m_source.getName()).append(lineSep);
		
		List <String> localMessages = new ArrayList<String>();
		for (LocalizableString curr : m_messages)
		{
			String localStr = curr.getLocalizedStringDefaultLocale();
			localMessages.add(localStr);
		}
		msg.append(lineSep).append("Warnings:").append(lineSep);
		msg.append(JavaUtils.iterableToString(localMessages)).append(lineSep);

		
		return msg.toString();
	}
	
	public void setConstraintType(String constrType)
	{
		m_constrType = constrType;
	}
	
	public String getConstraintType()
	{
		return m_constrType;
	}
	
}
