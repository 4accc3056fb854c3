/* Stand-in for the rich UI framework's date input field: a plain faces input component whose
   value is a date. */
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichInputDate extends UIInput
{
}
