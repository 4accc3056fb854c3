package oracle.sysman.core.model.events.evtmodel;

import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;

import oracle.sysman.core.model.events.evtmodel.util.AnnotateTypeInfo;
import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.events.evtmodel.IEventAnnotation;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 *
 * This class contains the event annotation details.
 *
 */
public class EventAnnotation implements IEventAnnotation
{

  /**
   * Max length in characters for an event annotation message
   */
  public static final int MAX_ANNOTATION_MSG_SIZE = 4000;

  private String mMsg = null;
  private String mNLSID = null;
  private String mMsgParams = null;
  private String mResourcebundle = null;
  private String mBy = null;
  private Date   mDate = null;
  private AnnotateType mType = null;
  private boolean mIsHidden;
  private int mSeverityLevel;
  private String annotateTZ;
  private long mSeqNumber = -1;
  /**
   * Public contructor to create an event annotation.
   * @param msg String - annotation message.
   * @param msgParams String - set to comma separated string or null.
   * @param nlsID String - key to be used to fetch the properties from the resource bundle for event annotation message.
   * @param resourcebundle String - class path for the resource bundle that contains key/message mapping.
   * @param type AnnotationType enum -  The type of annotation for the event.
   * @param isHidden boolean - The event annotation should be hidden.
   * @param annotatedBy String -  The user who annotated the event object.
   * @throws MissingArgumentException - thrown when msg is null
   * @throws LocalizedIllegalArgumentException - thrown when msg is longer than MAX_ANNOTATION_MSG_SIZE
   */
  public EventAnnotation(String msg,
                         String nlsID,
                         String msgParams,
                         String resourcebundle,
                         String annotatedBy,
                         AnnotateType type,
                         boolean isHidden)

  {
    if (msg == null) {
      throw new MissingArgumentException("One or more parameter to method EventAnnotation(): msgString - is either null or empty.",
                                          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                          "PARAMETER_NULL_EMPTY_ERROR",
                                          new String[]{"EventAnnotation(): msgString"},null);
    }

    if (msg.length() > MAX_ANNOTATION_MSG_SIZE)
        throw new LocalizedIllegalArgumentException("Message cannot be greater than " + MAX_ANNOTATION_MSG_SIZE + " characters.",
                                          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                          "EVEM_ANNOT_MSG_SIZE_ERROR",
                                          new String[]{String.valueOf(MAX_ANNOTATION_MSG_SIZE)},null);

    this.mMsg = msg;
    this.mIsHidden = isHidden;
    this.mBy = annotatedBy;
    this.mMsgParams = msgParams;
    this.mResourcebundle = resourcebundle;
    this.mNLSID  = nlsID;
    this.mType = type;
    this.mDate = null;
    this.annotateTZ = null;
  }
  // ** Begin internal constructor
  
  EventAnnotation(String msg,
          String nlsID,
          String msgParams,
          String resourcebundle,
          String annotatedBy,
          AnnotateType type,
          boolean isHidden,
          Date annotateDate,
          SeverityCode sCode)
  {
  		if (msg == null) {
			throw new MissingArgumentException(
					"One or more parameter to method EventAnnotation(): msgString - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] { "EventAnnotation(): msgString" }, null);
		}

		if (msg.length() > MAX_ANNOTATION_MSG_SIZE)
			throw new LocalizedIllegalArgumentException(
					"Message cannot be greater than " + MAX_ANNOTATION_MSG_SIZE
							+ " characters.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"EVEM_ANNOT_MSG_SIZE_ERROR",
					new String[] { String.valueOf(MAX_ANNOTATION_MSG_SIZE) },
					null);

		this.mMsg = msg;
		this.mIsHidden = isHidden;
		this.mBy = annotatedBy;
		this.mMsgParams = msgParams;
		this.mResourcebundle = resourcebundle;
		this.mNLSID = nlsID;
		this.mType = type;
		this.mDate = annotateDate;
		this.mSeverityLevel = sCode.getInternalValue();
		this.annotateTZ = null;
  }
  
  // *** End internal constructor
  
  /**
   * This method returns the value of the annotation message that was not localized.
   *
   * @return String - value of the annotation message.
   */
  @Override
  public String getMsg()
  {
    return this.mMsg;
  }

  /**
   * This method returns the value of the annotation message, localized when
   * an NLS ID and resource bundle are set.
   *
   * @return String - value of the annotation message.
   */
  public String getMsgLabel()
  {
    if (this.mNLSID != null && this.mResourcebundle != null)
    {
        String msg = EventMessageUtil.getFormattedMessage(
                                                  this.mMsg,
                                                  this.mNLSID,
                                                  this.mResourcebundle,
                                                  this.mMsgParams);

        return msg;
    }
    else
        return this.mMsg;
  }



  /**
   *
   * @return the formatted annotation message for an annotation.
   * If the caller requires the localized message in the format
   * originally specified to the annotation,
   * use {@link #getMsgLabel()}.
   */
  public String getFormattedMsgLabel()
  {
   //Formatting for user comment is different.
    if (!"COMMENT".equals(mType.toString())){
      return getMsgLabel();
    }

    //Formatting for user comment.
    String userComment =  EventMessageUtil.getLabel(null, "USER_COMMENT",
                           "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");

    return MessageFormat.format(userComment, getAnnotatedBy(), getMsgLabel());
  }


  /**
   * This method returns the string value of the NLSID key that is used
   * to fetch the annotation message from the resource bundle.
   *
   * @return String - NLSID key
   *
   */
  @Override
  public String getNLSID()
  {
    return this.mNLSID;
  }

  /**
   * This method returns the message parameter value.
   *
   * @return String - Returns comma separated string containing message parameters
   *
   */
  @Override
  public String getMsgParams()
  {
    return this.mMsgParams;
  }

  /**
   * This method returns the fully qualified name of the resourcebundle
   * that is used to fetch the annotation message from the resource bundle.
   *
   * @return String - Fully qualified name of the resourcebundle
   *
   */
  @Override
  public String getResourcebundle()
  {
    return this.mResourcebundle;
  }

  /**
   * This method returns the value user who made the annotation.
   *
   * @return String - value of the user who made the annotation
   */
  @Override
  public String getAnnotatedBy()
  {
    return this.mBy;
  }

  /**
   * This method returns the date the annotation was created.
   *
   * @return Date - value of the date when the annotation was created.
   */
  @Override
  public Date getDate()
  {
    return this.mDate;
  }


  /*
   * Formats the annotate date according to the annotation event's
   * TZ setting.
   *
   * @return String formatted date
   */
  public String getDateFormattedString()
  {
      return NLSUtil.getFormattedDateWithTZ(
            NLSUtil.getClientLocale(),
            NLSUtil.getConvertedTimestamp(
                            getDate(),
                            "GMT",
                            TimeZone.getDefault().getID()),
            annotateTZ);
  }

  /**
   * This method returns the type of the annotation specified for this event.
   *
   * @return AnnotateType - the type of the annotation of this event
   */
  @Override
  public AnnotateType getType()
  {
    return this.mType;
  }

  /**
   * This method returns the type of the annotation specified for this event
   * in the string representation.
   *
   * @return String -  the type of the annotation of this event
   */
  public String getTypeString()
  {
    return this.mType.name();
  }

   /**
     * Returns a translatable string version of the annotation's type.
     *
     * @return a translatable string version of the annotation's type.
     */
   public String getTypeLabel()
   {
       return AnnotateTypeInfo.getAnnotateLabel(getTypeString());
   }


  /**
   * This method indicates whether the annotation for this event
   * should be hidden.
   *
   * @return boolean - returns true if the annotation should be hidden.
   */
  @Override
  public boolean isHidden()
  {
    return this.mIsHidden;
  }

  /**
   * This method indicates the severity Code of this annotation
   *
   * @return SeverityCode - the severity code of this annotation.
   */
  @Override
  public SeverityCode getSeverityCode()
  {
    return SeverityCode.getSeverityCode(mSeverityLevel);

  }
  
  void setSeverityCode(SeverityCode sCode)
  {
	  mSeverityLevel = sCode.getInternalValue();
  }
  
  void setAnnotateDate(Date annotateDate)
  {
	  mDate = annotateDate;
  }
  
  void setAnnotateEventTZ(String evtDisplayTZ)
  {
    if(evtDisplayTZ!=null)
    {
	  annotateTZ = evtDisplayTZ;
	}
	else
	{
	  annotateTZ = new String(
	    "GMT");
	}
  }
  
  void setAnnotationSequence(long seqNum)
  {
    mSeqNumber = seqNum;
  }
  /**
   * Returns the sequence number of this annotation.
   *
   * @return long -sequence number for each annotation
   */
  @Override
  public long getAnnotationSequence()
  {
	  return mSeqNumber;
	  
  }
  
}
