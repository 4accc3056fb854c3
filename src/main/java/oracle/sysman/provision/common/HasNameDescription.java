package oracle.sysman.provision.common;

/** 
 * Interface to allow for the retrieval of an entity's name and description. The recommended implementation for this
 * interface is as follows:
 * <pre>
 * class MyClass implements HasNameDescription {
 *   private final LocalizableString m_name;
 *   private final LocalizableString m_description;
 * 
 *   [..]
 * 
 *   public LocalizableString getDisplayName() {
 *     return m_name;
 *   }
 *
 *   public LocalizableString getDescription() {
 *     return m_description;
 *   }
 * }
 * </pre>
 */

public interface HasNameDescription {

	/**
	 * Returns the name of this instance.
	 * 
	 * @return the localizable string containing this instance's name
	 */
	public LocalizableString getDisplayName();
	
	/**
	 * Returns the description of this instance.
	 * 
	 * @return the localizable string containing this instance's description
	 */
	public LocalizableString getDescription();
	
	
}
