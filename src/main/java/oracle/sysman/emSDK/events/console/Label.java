/*
 * Pairs an internal name with display text that is resolved through EventMessageUtil from a
 * default text, an NLS id and a resource bundle. Format arguments are themselves Labels, so
 * resolving a label also resolves each of its arguments. The internal name is the fallback when
 * resolution yields null.
 */
package oracle.sysman.emSDK.events.console;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;

/**
 * Holder for the internal name and a user viewable display name.
 */
public class Label {

  /* ------------------------------------------------------ Class Fields */
   private String name;
   private String displayName;
   private String nlsid;
   private String labelRB;
   private String nlsParams;
   private ArrayList<Label> formatArgs;


  /* ------------------------------------------------ Constructors */
  public Label() {
  }
  public Label(String internalName, String displayName) {
    this.name = internalName;
    this.displayName = displayName;
  }
  public Label(String internalName, String displayName,String nlsid, String resourceBundle) {
    this.name = internalName;
    this.displayName = displayName;
    this.nlsid = nlsid;
    this.labelRB = resourceBundle;
  }


  /* -------------------------------------------------- Public API */
	public void setName(String internal) {
    this.name = internal;
  }
	public String getName() {
    return name;
  }

	public void setDisplayName(String viewable) {
    this.displayName = viewable;
  }
	public String getDefDisplayName() {
    return displayName;
  }
	/**
	 * When nlsParams is set, that string is passed to getFormattedMessage and formatArgs are
	 * ignored. Otherwise getFormattedLabel gets the arguments' display names, or null when there
	 * are none.
	 */
	public String getDisplayName() {
     String nlsLabel =null;
    if(nlsParams != null){
      nlsLabel= EventMessageUtil.getFormattedMessage(this.displayName,this.nlsid,this.labelRB,this.nlsParams);
    }
    else {
    nlsLabel = EventMessageUtil.getFormattedLabel(this.displayName,this.nlsid,this.labelRB,getFormatArgs());
    }
    // A null resolved text falls back to the internal name.
    return nlsLabel!= null ?nlsLabel:name;
  }

  public void setNlsid(String nlsid){
    this.nlsid = nlsid;
  }
  public String getNlsid(){
    return nlsid;
  }

  public void setLabelRB(String resourceBundle) {
    this.labelRB = resourceBundle;
  }
	public String getLabelRB() {
    return labelRB;
  }
  public void setNlsParams(String nlsParams){
      this.nlsParams= nlsParams;
  }
  public String getNlsParams(){
      return nlsParams;
  }

  public void setFormatArgs(ArrayList<Label> formatArgs) {
    this.formatArgs = formatArgs;
  }
  public ArrayList<Label> getFormatArgLabels() {
     return formatArgs;
  }
  /**
   * Each argument is resolved through its own getDisplayName, so nested labels are resolved in
   * turn. Two arguments resolving to "Host" and "CPU" give ["Host", "CPU"].
   */
  private String[] getFormatArgs(){
    if(formatArgs==null || formatArgs.size()== 0)return null;
    String fArgs[] = new String[formatArgs.size()];
    Iterator it = formatArgs.iterator();
    for(int i=0;it.hasNext();){
      Label val = (Label) it.next();
      fArgs[i++] = val.getDisplayName();
    }
    return fArgs;
  }
}
