/*
 * Represents a validation outcome that groups child results under CanonicalName keys, on top of
 * the inherited type, source and message list. Nested results are added and read through overrides
 * of the base methods, which otherwise throw UnsupportedOperationException. Callers can therefore
 * treat any result the same way and check hasNestedResults first.
 */
package oracle.sysman.provision.dlib.validation;

import java.util.Set;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.SaferMap;

public class CompositeValidationResult extends ValidationResult
{
	private final SaferMap<CanonicalName, ValidationResult> m_nestedResults;

	/**
	 * The given message becomes the first entry of the inherited message list.
	 */
	public CompositeValidationResult(LocalizableString message, ValidationResultType type, ValidationSource source)
	{
		super(type, source);
		m_messages.add(message);
		m_nestedResults = SaferMap.<CanonicalName,ValidationResult>getInstance();
	}

	public CompositeValidationResult(ValidationResultType type, ValidationSource source)
	{
		super(type, source);
		m_nestedResults = SaferMap.<CanonicalName,ValidationResult>getInstance();
	}

	@Override
	public ValidationResult getNestedValidationResult(CanonicalName key)
	{
		return m_nestedResults.get(key);
	}

	@Override
	public void addNestedValidationResult(CanonicalName key, ValidationResult result)
	{
		m_nestedResults.put(key, result);
	}

	@Override
	public boolean hasNestedResults()
	{
		return !m_nestedResults.isEmpty();
	}

	public Set<CanonicalName> getNestedResultKeys()
	{
		return m_nestedResults.keySet();
	}

	@Override
	public String toString()
	{
		// Only nested results are rendered. With none, msg stays empty, the heading is never
		// inserted and an empty string is returned.
		StringBuilder msg = new StringBuilder();
		String lineSep = JavaUtils.getPlatformLineSeparator();

		if (hasNestedResults())
		{
			msg.append(lineSep).append("Nested ");
			msg.append(JavaUtils.iterableToString(m_nestedResults.values()))
					.append(lineSep);
		}

		if (msg.length() > 0)
		{
			msg.insert(0, "Validation Results:");
		}

		return msg.toString();
	}
}
