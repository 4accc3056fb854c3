/*
 * Holds the text, icon, size and component id for a confirmation popup, plus an optional checkbox
 * and its value. Both constructors load the yes/no labels and the title from the common resource
 * bundle, and the question texts from a caller-named bundle for the given locale. The *Key setters
 * later resolve keys against that caller bundle, while the plain setters store text as given. The
 * inline style string is derived from width and height and is rebuilt whenever either is set, so a
 * style set directly lasts only until the next size change. Setting the template id also rebuilds
 * the complete id.
 */
package oracle.sysman.emSDK.model.cnfdlg;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.resources.CommonResourceBundle;

public class ConfirmationData
{
    public static final int    WIDTH                   = 340;
    public static final int    HEIGHT                  = 125;

    public static final String CONF_IMAGE_SOURCE       = "/images/confirmation16.gif";
    public static final String INFO_IMAGE_SOURCE       = "/images/information16.gif";
    public static final String WARN_IMAGE_SOURCE       = "/images/warning16.gif";
    public static final String ERROR_IMAGE_SOURCE      = "/images/error16.gif";

    /**
     * Suffix appended to a template id to form the complete id; with the default template the
     * complete id is "emTemplate:topsubview:confirmPopup".
     */
    private static final String BASE_TEMPLATE_DEF_ID    = ":topsubview:confirmPopup";
    private static final String DEFAULT_TEMPLATE_ID     = "emTemplate";
              

    private String              questionText            = ""; // pre checkbox
                                                              // text
    private String              postQuestionText        = ""; // post checkbox
                                                              // text
    private String              inlineStyle             = "";
    /**
     * Default icon; the message-type constructor may replace it, and it stays the confirmation
     * image when no type-specific choice applies.
     */
    private String              imageSource             = CONF_IMAGE_SOURCE;
    private String              yesButtonLabel          = "";
    private String              noButtonLabel           = "";
    private String              confirmationDlgTitle    = "";
    /**
     * Width and height start at the 340 by 125 defaults and feed the inline style string.
     */
    private int                 width                   = WIDTH;
    private int                 height                  = HEIGHT;
    private String              completeId              = DEFAULT_TEMPLATE_ID
                                                                + BASE_TEMPLATE_DEF_ID;
    private String              templateId              = DEFAULT_TEMPLATE_ID;
    /**
     * Caller-named bundle loaded in the constructor; every *Key setter and addInputCheckBoxKey
     * resolve their keys against it, not against the common bundle.
     */
    private ResourceBundle      resourceBundle;

    private boolean             checkBoxPresent         = false;
    private String              checkBoxTextKey         = "";
    /**
     * Stays null until one of the addInputCheckBox methods runs, while the checkbox value starts
     * false.
     */
    private String              checkBoxText;
    private boolean             checkBoxValue;
    
    /**
     * Constructor with resource bundle and text keys.
     * 
     * @param resourceBundleName
     * @param questionTextKey
     * @param postQuestionTextKey
     * @param locale
     */
    public ConfirmationData(String resourceBundleName,
                            String questionTextKey,
                            String postQuestionTextKey,
                            Locale locale)
    {
        // ResourceBundle.getBundle throws MissingResourceException when a named bundle cannot be
        // found for the locale, so a bad bundle name fails construction.
        ResourceBundle cb = ResourceBundle.getBundle(CommonResourceBundle.class.getName(),
                                                     locale);

        resourceBundle = ResourceBundle.getBundle(resourceBundleName,
                                                  locale);

        // Yes, No and title come from the common bundle, but setYesButtonLabelKey and the other
        // key setters look in the caller bundle, so their keys must exist there instead.
        yesButtonLabel = cb.getString("YES");
        noButtonLabel = cb.getString("NO");
        confirmationDlgTitle = cb.getString("CONFIRMATION");

        // A null key leaves the text empty rather than failing; a key absent from the bundle makes
        // getString throw MissingResourceException.
        questionText = getLocalizedText(resourceBundle,
                                        questionTextKey);

        postQuestionText = getLocalizedText(resourceBundle,
                                            postQuestionTextKey);

        // Built from the default sizes, for example "width:340px;height:125px", in the same format
        // that prepareInlineStyle produces.
        inlineStyle = "width:" + width + "px;" + "height:" + height + "px";        
    }

    /**
     * Constructor with parameters.
     * 
     * @param msgType
     * @param resourceBundleName
     * @param questionTextKey
     * @param postQuestionTextKey
     * @param locale
     */
    public ConfirmationData(AdfUtil.MESSAGE_TYPE msgType,
                            String resourceBundleName,
                            String questionTextKey,
                            String postQuestionTextKey,
                            Locale locale)
    {
        // Delegation runs first, so the bundles and texts are loaded before the icon is chosen.
        this(resourceBundleName, 
             questionTextKey,
             postQuestionTextKey,
             locale);

        // A null msgType makes this enum switch throw NullPointerException.
        switch ( msgType )
        {
            case CONFIRMATION:
                imageSource = CONF_IMAGE_SOURCE;
                break;
            case INFORMATION:
                imageSource = INFO_IMAGE_SOURCE;
                break;
            case WARNING:
                imageSource = WARN_IMAGE_SOURCE;
                break;
            case ERROR:
                imageSource = ERROR_IMAGE_SOURCE;
                break;
            // FATAL shares the error icon; any other type keeps the confirmation icon from the
            // field initializer.
            case FATAL:
                imageSource = ERROR_IMAGE_SOURCE;
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the key against the caller bundle; a null key sets the text to "".
     */
    public void setQuestionTextKey(String questionTextKey)
    {
        this.questionText = getLocalizedText(resourceBundle,
                                             questionTextKey);        
    }
    
    public String getQuestionText()
    {
        return questionText;
    }

    /**
     * Sets the question text.
     * 
     * @param questionText
     */
    public void setQuestionText(String questionText)
    {
        this.questionText = questionText;
    }

    public void setPostQuestionTextKey(String postQuestionTextKey)
    {
        this.postQuestionText = getLocalizedText(resourceBundle,
                                                 postQuestionTextKey);        
    }
    
    public String getPostQuestionText()
    {
        return postQuestionText;
    }

    /**
     * Sets the question text that appears after the checkbox.
     * 
     * @param postQuestionText
     */
    public void setPostQuestionText(String postQuestionText)
    {
        this.postQuestionText = postQuestionText;
    }

    public String getInlineStyle()
    {
        return inlineStyle;
    }

    /**
     * @param inlineStyle the inlineStyle to set
     */
    public void setInlineStyle(String inlineStyle)
    {
        // A later setWidth or setHeight overwrites a style set here.
        this.inlineStyle = inlineStyle;
    }

    public void setImageSource(String imageSource)
    {
        this.imageSource = imageSource;
    }

    public String getImageSource()
    {
        return imageSource;
    }

    /**
     * @return the yesButtonLabel
     */
    public String getYesButtonLabel()
    {
        return yesButtonLabel;
    }

    public void setYesButtonLabelKey(String yesButtonLabelKey)
    {
        this.yesButtonLabel = getLocalizedText(resourceBundle,
                                               yesButtonLabelKey);        
    }

    public void setNoButtonLabelKey(String noButtonLabelKey)
    {
        this.noButtonLabel = getLocalizedText(resourceBundle,
                                               noButtonLabelKey);        
    }
    
    /**
     * @return the noButtonLabel
     */
    public String getNoButtonLabel()
    {
        return noButtonLabel;
    }

    public void setConfirmationDlgTitleKey(String confirmationDlgTitleKey)
    {
        this.confirmationDlgTitle = getLocalizedText(resourceBundle,
                                               confirmationDlgTitleKey); 
    }
    
    /**
     * @return the confirmationDlgTitle
     */
    public String getConfirmationDlgTitle()
    {
        return confirmationDlgTitle;
    }

    /**
     * @param confirmationDlgTitle the confirmationDlgTitle to set
     */
    public void setConfirmationDlgTitle(String confirmationDlgTitle)
    {
        this.confirmationDlgTitle = confirmationDlgTitle;
    }

    /**
     * Prepares the inline style using the current width and height.
     */
    private void prepareInlineStyle()
    {
        // Example: after setWidth(400) with the default height, the style becomes
        // "width:400px;height:125px".
        inlineStyle = "width:" + width + "px;" + "height:" + height + "px";                
    }
    
    /**
     * @param width the width to set
     */
    public void setWidth(int width)
    {
        this.width = width;
        prepareInlineStyle();        
    }

    /**
     * @return the width
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(int height)
    {
        this.height = height;
        prepareInlineStyle();        
    }

    /**
     * @return the height
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Sets the complete Id.
     * 
     * @param completeId
     */
    public void setCompleteId(String completeId)
    {
        // Setting this directly does not change templateId, so the two can disagree until
        // setTemplateId is called again.
        this.completeId = completeId;
    }
    
    /**
     * Returns the complete Id.
     * 
     * @return
     */
    public String getCompleteId()
    {
        return completeId;
    }
    
    /**
     * Sets the template Id.
     * 
     * @param templateId
     */
    public void setTemplateId(String templateId)
    {
        this.templateId = templateId;                 
        // Example: setTemplateId("myTpl") yields the complete id "myTpl:topsubview:confirmPopup".
        setCompleteId(templateId+BASE_TEMPLATE_DEF_ID);
    }
    
    /**
     * Returns the template Id.
     * 
     * @return
     */
    public String getTemplateId()
    {
        return templateId;
    }
    
    /**
     * Returns "" when either the bundle or the key is null; otherwise getString returns the
     * localized value or throws MissingResourceException for an unknown key.
     */
    private String getLocalizedText(ResourceBundle rb,
                                    String key)
    {
        String label = "";

        if ( rb != null )
        {
            if ( key != null )
            {
                label = rb.getString(key);
            }
        }

        return label;
    }
    
    /**
     * Adds a checkbox to the confirmation dialog.
     * @param checkBoxTextKey
     */
    public void addInputCheckBoxKey(String checkBoxTextKey)
    {
        this.checkBoxText = getLocalizedText(resourceBundle,checkBoxTextKey); 
        // No method clears this flag, so once added, the checkbox stays for the life of this
        // object.
        this.checkBoxPresent = true;        
    }    
    
    /**
     * Adds a checkbox to the confirmation dialog.
     * @param checkBoxText
     */
    public void addInputCheckBoxString(String checkBoxText)
    {
        this.checkBoxText = checkBoxText; 
        this.checkBoxPresent = true;        
    }  
    
    /**
     * @return the checkBoxPresent
     */
    public boolean getCheckBoxPresent()
    {
        return checkBoxPresent;
    } 
    
    public String getCheckBoxText()
    {
        return checkBoxText;
    }
    
    public boolean getCheckBoxValue()
    {
        return checkBoxValue;
    }
    
    public void setCheckBoxValue(boolean checkBoxValue)
    {
        // Stores the checkbox state; it starts false and does not depend on whether a checkbox has
        // been added.
        this.checkBoxValue = checkBoxValue;
    }    
}
