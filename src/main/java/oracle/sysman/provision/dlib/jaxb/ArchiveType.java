package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import javax.xml.bind.Element;

/**
 * Binding interface for archiveType. File and directory entries share one list rather than having
 * separate ones, so a caller must check each item's type. The implementation registers both
 * element kinds under slot 0.
 */
public interface ArchiveType
{
	/**
	 * Gets the value of the fileOrDirectory property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the fileOrDirectory property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFileOrDirectory().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link oracle.sysman.provision.dlib.jaxb.ArchiveType.File
	 * oracle.sysman.provision.dlib.jaxb.ArchiveType.File}
	 * {@link oracle.sysman.provision.dlib.jaxb.ArchiveType.Directory
	 * oracle.sysman.provision.dlib.jaxb.ArchiveType.Directory} {@link Object
	 * Object}
	 * 
	 * 
	 */
	List getFileOrDirectory();

	/**
	 * The "dlib:directory" element.
	 */
	public interface Directory extends DirSpecType, Element
	{

	}

	/**
	 * The "dlib:file" element.
	 */
	public interface File extends Element
	{

		/**
		 * Sets the value of the value property.
		 * 
		 * @param xva
		 *            allowed object is {@link String String }
		 * 
		 */
		void setValue(String xva);

		/**
		 * Gets the value of the value property.
		 * 
		 * @return possible object is {@link String String }
		 * 
		 */
		String getValue();
	}
}
