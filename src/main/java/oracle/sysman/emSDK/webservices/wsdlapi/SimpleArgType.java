/*
 * Describes a simple-typed argument or attribute, exposing the XML Schema facets that constrain
 * its value: inclusive and exclusive bounds, digit counts, length limits and a pattern.
 */
package oracle.sysman.emSDK.webservices.wsdlapi;

public interface SimpleArgType extends ArgType {

  @Override
  public void setValue(Object val) throws SoapTestException;
  public boolean isUnion() throws SoapTestException;
  public void setIsAttribute(boolean val); // setting isAttribute even though we could counsult its parent...
  @Override
  public Object getValue();
        
  public Object getMinInclusive();
  public Object getMinExclusive();
  public Object getMaxInclusive();
  public Object getMaxExclusive();  
  public int getTotalDigits();
  public int getFractionDigits();
  public int getMinLength();
  public int getMaxLength();
  @Override
  public int getLength();
  public String getPattern();
  
 }
