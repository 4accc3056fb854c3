package oracle.sysman.provision.dlib.jaxb;

/**
* This is the public interface of the JAXB content object ListSizeConstraintType.
*/
public
interface ListSizeConstraintType extends  AbstractConstraintType{
  /**
   * Each bound is a BigInteger attribute. The interface sets no ordering among minSize, exactSize
   * and maxSize.
   */
  public void setMinSize(java.math.BigInteger value);  java.math.BigInteger
  getMinSize();  public void setExactSize(java.math.BigInteger value);  java.math.BigInteger
  getExactSize();  public void setMaxSize(java.math.BigInteger value);  java.math.BigInteger
  getMaxSize();
}
/**
* End of ListSizeConstraintType.java.
*/
