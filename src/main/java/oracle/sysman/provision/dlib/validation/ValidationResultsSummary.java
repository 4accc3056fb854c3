/*
 * Collects the validation outcome for one library entity revision: separate error and warning
 * lists plus child summaries keyed by CanonicalName. Results enter through addErrorResult and
 * addWarningResult, either as built objects or as messages wrapped in a SingleValidationResult of
 * the matching type. appendResultSummary merges another summary for the same revision and recurses
 * into child summaries that share a key. The copy constructor and addNestedResultSummary both
 * build on it. toString renders warnings, then errors, then nested summaries.
 */
package oracle.sysman.provision.dlib.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.SaferMap;

public class ValidationResultsSummary
{
	private final LibraryEntityRevision     m_rev;
	private final List<ValidationResult>    m_errors;
	private final List<ValidationResult>    m_warnings;
	/**
	 * Public and final: the map itself cannot be replaced, but its contents can be changed from
	 * outside through this field.
	 */
	public final SaferMap<CanonicalName, ValidationResultsSummary> m_nestedResults;

	public ValidationResultsSummary(LibraryEntityRevision rev)
	{
		m_errors = new ArrayList<ValidationResult>();
		m_warnings = new ArrayList<ValidationResult>();
		m_rev = rev;
		m_nestedResults = SaferMap.<CanonicalName, ValidationResultsSummary>getInstance();
	}
	
	/**
	 * Starts empty with the other summary's revision, then merges it in. The lists are new, but
	 * the individual results and nested summaries are the same objects. A source with a null
	 * revision makes appendResultSummary throw AssertionError.
	 */
	public ValidationResultsSummary (ValidationResultsSummary results)
	{
		m_errors = new ArrayList<ValidationResult>();
		m_warnings =  new ArrayList<ValidationResult>();
		m_nestedResults = SaferMap.<CanonicalName, ValidationResultsSummary>getInstance();
		m_rev = results.m_rev;
		appendResultSummary(results);
	}

	public LibraryEntityRevision getValidatedEntity()
	{
		return m_rev;
	}

	public List<ValidationResult> getErrors()
	{
		return m_errors;
	}
	
	public List<ValidationResult> getErrors(ValidationSourceType type)
	{
		return getFilteredResults(m_errors, type);
	}

	public List<ValidationResult> getWarnings()
	{
		return m_warnings;
	}

	public List<ValidationResult> getWarnings(ValidationSourceType type)
	{
		return getFilteredResults(m_warnings, type);
	}
	
	public List<ValidationResult> getAllResults()
	{
		// Errors come first, then warnings. The list is new on each call, so changes to it do not
		// reach this summary.
		List<ValidationResult> all_results = new ArrayList<ValidationResult>();
		all_results.addAll(m_errors);
		all_results.addAll(m_warnings);
		return all_results;
	}

	private List<ValidationResult> getFilteredResults(List<ValidationResult> srcList, ValidationSourceType type)
	{
		List<ValidationResult> filtered_errors = new ArrayList<ValidationResult>();

		for (ValidationResult vr : srcList)
		{
			// A null type never matches here, which gives an empty list.
			if (vr.getValidationSourceType().equals(type))
			{
				filtered_errors.add(vr);
			}
		}
		
		return filtered_errors;
	}

	public ValidationResultsSummary getNestedResultSummary(CanonicalName key)
	{
		return m_nestedResults.get(key);
	}

	public void addNestedResultSummary(CanonicalName key, ValidationResultsSummary results)
	{
		// If a summary already sits under the key, the new one is merged into it, so the revision
		// checks of appendResultSummary apply. Otherwise the given object is stored as is.
		ValidationResultsSummary currentResults = this.getNestedResultSummary(key);
		if (currentResults != null) {
			currentResults.appendResultSummary(results);
		}
		else {
			m_nestedResults.put(key, results);
		}
	}
	
	public void addErrorResult(ValidationResult err)
	{
		m_errors.add(err);
	}
	
	public void addErrorResult(LocalizableString message, ValidationSource source)
	{
		ValidationResult err = new SingleValidationResult(message, ValidationResultType.ERROR, source);
		m_errors.add(err);
	}
	
	public void addErrorResult(List<LocalizableString> messages, ValidationSource source)
	{
		ValidationResult err = new SingleValidationResult(messages, ValidationResultType.ERROR, source);
		m_errors.add(err);
	}

	public void addWarningResult(ValidationResult warn)
	{
		m_warnings.add(warn);
	}
	
	public void addWarningResult(LocalizableString message, ValidationSource source)
	{
		ValidationResult err = new SingleValidationResult(message, ValidationResultType.WARNING, source);
		m_warnings.add(err);
	}
	
	public void addWarningResult(List<LocalizableString> messages, ValidationSource source)
	{
		ValidationResult err = new SingleValidationResult(messages, ValidationResultType.WARNING, source);
		m_warnings.add(err);
	}
	
	public void appendResultSummary(ValidationResultsSummary results)
	{
		// Both checks raise AssertionError, an Error rather than an Exception, so catch blocks for
		// Exception will not see them. Revisions are compared by GUID equality, not by object
		// identity.
		if (results.m_rev == null)
		{
			throw new AssertionError("Validation results being appended do not have an " +
					" associated entity");
		}
		else if (!m_rev.getRevisionGUID().equals(results.m_rev.getRevisionGUID()))
		{
			throw new AssertionError("Validation results being appended are not for the same entity revision: " + 
					" I have - " +  m_rev.getRevisionGUID() + " I got - " + results.m_rev.getRevisionGUID());
		}
		m_errors.addAll(results.m_errors);
		m_warnings.addAll(results.m_warnings);
		
		// Keys present on both sides recurse: if key A holds 1 error here and 2 errors there, A
		// ends with 3. Keys found only in results are stored by reference and so are shared with
		// that summary.
		for (CanonicalName key : results.m_nestedResults.keySet())
		{
			ValidationResultsSummary newsummary = results.m_nestedResults.get(key);
			ValidationResultsSummary currsummary = m_nestedResults.get(key);
			if (currsummary != null)
			{
				currsummary.appendResultSummary(newsummary);
			}
			else
			{
				m_nestedResults.put(key, newsummary);
			}
		}
	}

	public boolean isValid()
	{
		// Any nested summary makes this false, even one that is itself valid.
		return m_errors.size()==0 && m_warnings.size()==0 && m_nestedResults.isEmpty();
	}
	
	public boolean hasErrors()
	{
		return m_errors.size()>0; 
	}

	public boolean hasWarnings()
	{
		return m_warnings.size()>0; 
	}
	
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
		StringBuilder msg = new StringBuilder();
		String lineSep = JavaUtils.getPlatformLineSeparator();

		if (m_warnings.size()>0)
		{
			List<String> localWarnings = new ArrayList<String>();
			for (ValidationResult curr : m_warnings)
			{
				String warnStr = curr.toString();
				localWarnings.add(warnStr);
			}
			msg.append(lineSep).append("Warnings:").append(lineSep);
			msg.append(JavaUtils.iterableToString(localWarnings)).append(lineSep);
		}

		if (m_errors.size()>0)
		{
			List<String> localErrs = new ArrayList<String>();
			for (ValidationResult curr : m_errors)
			{
				String errStr = curr.toString();
				localErrs.add(errStr);
			}
			msg.append(lineSep).append("Errors:").append(lineSep);
			msg.append(JavaUtils.iterableToString(localErrs)).append(lineSep);
		}
		
		if (!m_nestedResults.isEmpty())
		{
			msg.append(lineSep).append("Nested ");
			msg.append(JavaUtils.iterableToString(m_nestedResults.values())).append(lineSep);
		}
		
		// The heading is put in front only when some section was written, so an empty summary
		// prints as an empty string.
		if (msg.length() > 0)
		{
			msg.insert(0, "Validation Results:");
		}

		return msg.toString();
	}
}
