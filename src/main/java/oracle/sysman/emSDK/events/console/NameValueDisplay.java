/*
 * Pairs a label with an ordered list of values. The accessors read fixed positions: index 0 holds
 * a link, index 1 an image or a second link, and index 2 a second link.
 */
package oracle.sysman.emSDK.events.console;

import java.util.ArrayList;
import java.util.List;

public class NameValueDisplay {

  /* ------------------------------------------------------ Class Fields */
  private Label label;
  private List<Object>valueDisplay;


  /* -------------------------------------------------- Public API */

  public void setLabel( Label label) {
    this.label = label;
  }
  public Label getLabel() {
    return label;
  }

  public void setValueDisplay(ArrayList valueDisplay) {
    this.valueDisplay = valueDisplay;
  }
  public List getValueDisplay() {
    return valueDisplay;
  }
  public EventLink getFirstLink(){
    if(valueDisplay == null)return null;
    // Assumes index 0 holds an EventLink.
    return (EventLink) valueDisplay.get(0);
  }
  public EventLink getSecondLink(){
    // [link, link] returns index 1 and [link, image, link] returns index 2. Any other size or
    // element type returns null.
    if(valueDisplay.size()== 2 && valueDisplay.get(1) instanceof EventLink)
     return (EventLink) valueDisplay.get(1);
    else if (valueDisplay.size()== 3 && valueDisplay.get(2) instanceof EventLink)
      return (EventLink) valueDisplay.get(2);
    else
    return null;
  }
  public EventImage getImage(){
    // An image is looked for only at index 1.
    if(valueDisplay.size()>=2 && valueDisplay.get(1) instanceof EventImage)
     return (EventImage) valueDisplay.get(1);
    else
      return null;
  }
  public boolean getShowImage(){
    if(getImage()!=null)
     return true;
    else
     return false;

  }

}
