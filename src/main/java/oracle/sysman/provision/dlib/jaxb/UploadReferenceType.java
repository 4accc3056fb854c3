package oracle.sysman.provision.dlib.jaxb;

/**
 * Holds a single reference child of type NamedReferenceType.
 */
public interface UploadReferenceType
{
  /**
   * Set the reference element
   * @param value NamedReferenceType
   */
  public void setReference(NamedReferenceType value);

  /**
   * Get the reference element
   * @return NamedReferenceType
   */
  public NamedReferenceType getReference();
}
