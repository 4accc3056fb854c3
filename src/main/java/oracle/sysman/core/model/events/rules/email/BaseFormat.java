package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;

/**
 * EmailFormat  base class all the different representation of Email formats would extend this
 **/
public class BaseFormat
{
    /**
     * Ordered elements rendered into the subject and the body. Both stay null until their setters
     * are called.
     */
    private ArrayList<EmailElement> subjectElements;
    private ArrayList<EmailElement> bodyElements;
    private String type;

    public BaseFormat(String type)
    {
        this.type = type;
    }
    // Email constant
    public static String subjectSeparator=":";
    /**
     * The body separator is an HTML non-breaking-space entity, so it assumes the body is rendered
     * as HTML.
     */
    public static String bodySeparator="&nbsp;";
    public static String LONG = "LONG";
    public static String SHORT = "SHORT";
    
    //Setter method to set subject separator
    public void setSubjectSeparator(String subjectSeparator)
    {
        // Writes the class-wide static field, so the new separator applies to every BaseFormat,
        // not just this instance.
        BaseFormat.subjectSeparator = subjectSeparator;
    }
    // getter method to retrieve Subject Separator
    public String getSubjectSeparator()
    {
        return BaseFormat.subjectSeparator;
    }
    //Setter method to set body separator
    public void setBodySeparator(String bodySeparator)
    {
        BaseFormat.bodySeparator =bodySeparator;
    }
    // getter method to retrieve body separator
    public String getBodySeparator()
    {
        return bodySeparator;
    }
    
    //Setter method to set subject elements order
    public void setSubjectElements(ArrayList<EmailElement> subjectElements)
    {
        this.subjectElements =subjectElements;
    }
    //getter method to retrieve subject order
    public  ArrayList<EmailElement> getSubjectElements()
    {
        // Returns the stored list itself, so changes made by the caller change this format's
        // order.
        return subjectElements;
    }
    // setter method to set body elements order
    public void setBodyElements(ArrayList<EmailElement> bodyElements)
    {
        this.bodyElements =bodyElements;
    }
    // getter method to retrieve body list order
    public   ArrayList<EmailElement> getBodyElements()
    {
        return bodyElements;
    }
           
    
}
