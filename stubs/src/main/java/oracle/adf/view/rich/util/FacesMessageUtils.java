/* Stand-in for the rich faces component set's FacesMessageUtils: builds a confirmation
   message, which plain JSF shows as an information message. */
package oracle.adf.view.rich.util;

import javax.faces.application.FacesMessage;

public class FacesMessageUtils
{
  public static FacesMessage getConfirmationMessage(String summary, String detail)
  {
    return new FacesMessage(FacesMessage.SEVERITY_INFO, summary, detail);
  }
}
