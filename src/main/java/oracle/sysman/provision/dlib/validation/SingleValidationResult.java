/*
 * Holds a flat validation outcome with one or more localized messages and no children.
 * hasNestedResults is always false, so the inherited nested accessors keep throwing
 * UnsupportedOperationException.
 */
package oracle.sysman.provision.dlib.validation;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.util.JavaUtils;

public class SingleValidationResult extends ValidationResult
{
	public SingleValidationResult(LocalizableString message, ValidationResultType type, ValidationSource source)
	{
		super(type, source);
		m_messages.add(message);
	}

	public SingleValidationResult(List<LocalizableString> messages, ValidationResultType type, ValidationSource source)
	{
		super(type, source);
		// The caller's list itself becomes the message list, so later changes made through either
		// reference are seen by both.
		m_messages = messages;
	}

	@Override
	public boolean hasNestedResults()
	{
		return false;
	}

	@Override
	public String toString()
	{
		StringBuilder msg = new StringBuilder();
		String lineSep = JavaUtils.getPlatformLineSeparator();

		msg.append(lineSep).append("Source: ").append(m_source.getName()).append(lineSep);
		
		// Each message is resolved in the default locale before the list is joined by
		// JavaUtils.iterableToString.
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
}
