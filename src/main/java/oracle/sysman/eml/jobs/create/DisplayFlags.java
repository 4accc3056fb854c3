/*
 * Works out, for one request described by a FlagsBean, whether each of eight job pages is hidden
 * (NONE), read-only (VIEW) or editable (EDIT), and which buttons to show as a bitmask.
 * getDisplayFlags sends the four CA context types to getCADisplayFlags first, and sends everything
 * else, or any CA case that yields null, to getJobDisplayFlags. Each of those tries a chain of
 * hard-coded action and context branches, then builds a colon-separated key and looks it up in one
 * of two static HashMaps filled once at class load. Lookup results are copied before later steps
 * modify them, so the shared tables stay unchanged.
 */
package oracle.sysman.eml.jobs.create;

import java.util.HashMap;

import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Instances are plain holders of eight page modes and one button mask. The static methods below
 * create and adjust them, writing the private fields directly, while outside code can change only
 * the notification mode through its setter.
 */
public class DisplayFlags
{
  // =====================================
  // Static members
  // =====================================
  private static final Log4jLogger s_log = Log4jLogger.getInstance(DisplayFlags.class);

  // Constants : bitwise for Buttons 
  public static final int CANCEL_BUTTON   = 1;  // 00000001
  /**
   * Button constants are distinct powers of two, so a set of buttons is their bitwise OR and one
   * button is tested with &. For example, CANCEL_BUTTON | EDIT_BUTTON is 1 | 32 = 33, and 33 &
   * OK_BUTTON is 0, meaning OK is not shown; the mask 1 stands for Cancel alone.
   */
  public static final int OK_BUTTON       = 2;  // 00000010
  /**
   * SUBMIT_BUTTON appears only in the hard-coded job branches for creation in the active context
   * and for submitLibraryJob; neither lookup table holds it.
   */
  public static final int SUBMIT_BUTTON   = 4;  // 00000100
  /**
   * SAVE_BUTTON is carried by the owner, full and superuser library rows of the job table, by some
   * expired rows and by the CA table's userCA rows; checkTargetPrivileges removes it when the
   * context type is ctxLibrary.
   */
  public static final int SAVE_BUTTON     = 8;  // 00001000
  /**
   * CONTINUE_BUTTON is used only on the CA side: the msTargetCA and msTemplateCA branches and the
   * msTargetCA rows of the CA table.
   */
  public static final int CONTINUE_BUTTON = 16; // 00010000
  /**
   * EDIT_BUTTON is carried by the owner and superuser rows of the active and expired contexts and
   * by the full rows of the active context; checkTargetPrivileges always clears it when it
   * downgrades an editJob request.
   */
  public static final int EDIT_BUTTON     = 32; // 00100000

  /**
   * Colon also divides the segments of the lookup keys, as in owner:edit:active:true:true.
   */
  public static final String SEPARATOR = ":";

  // Static HashMap containing the display modes for each user type
  private static final HashMap s_displayModes = getDisplayMatrixTable();

  /**
   * Built once at class load, like the job table above it. It is kept separate because the same
   * key strings, such as owner:edit:library:true:true, map to different rows here (schedule and
   * notification hidden) than in the job table, so the map consulted decides the result.
   */
  private static final HashMap s_caDisplayModes = getCADisplayMatrixTable();

  // Display Mode for a page (may represented by a bit pattern)
  public static final int NONE = 0;
  /**
   * The modes are compile-time constants, so the table builders called from the static map
   * initializers above can use them even though they are declared later in the class. NONE, being
   * 0, is also the value every int field starts with, so any page the chosen constructor does not
   * set is hidden.
   */
  public static final int VIEW = 1;
  /**
   * checkTargetPrivileges turns both EDIT and VIEW into VIEW and leaves NONE alone, so EDIT is the
   * only mode it actually lowers.
   */
  public static final int EDIT = 2;


  // =====================================
  // Instance members
  // =====================================
  private int m_generalPageMode;
  /**
   * Param page: NONE in every active and expired job table row whose DefaultUI segment is false,
   * and in the viewJob branch for a non-default UI.
   */
  private int m_paramPageMode;
  /**
   * Credentials page: both lookup methods finish by setting it to NONE whenever the bean reports
   * it does not use default credentials, overriding whatever mode was chosen before.
   */
  private int m_credsPageMode;
  /**
   * Access page: in the job table it is the only page the superuser rows leave editable, and
   * checkFullUser forces it to VIEW for a full user running editJob.
   */
  private int m_accessPageMode;
  private int m_schedulePageMode;
  /**
   * The tasks and task generation modes stay NONE for an object made with the seven-argument
   * constructor, since that constructor does not assign them.
   */
  private int m_tasksPageMode;
  private int m_taskGenPageMode;
  /**
   * Notification page: the only mode with a public setter.
   */
  private int m_notificationPageMode;
  /**
   * Bitwise OR of the button constants; 0 means no buttons, which is what the no-argument
   * constructor leaves.
   */
  private int m_buttonsToDisplay;

  // =====================================
  // Constructors
  // =====================================
  DisplayFlags()
  {
  }

  /**
   * The seven-argument form leaves tasks and task generation at their default 0, which is NONE;
   * the non-default-UI viewJob branch relies on that to hide both pages.
   */
  DisplayFlags(int generalPageMode,
               int paramPageMode,
               int credsPageMode,
               int accessPageMode,
               int schedulePageMode,
               int notificationPageMode,
               int buttonsToDisplay)
  {
    m_generalPageMode = generalPageMode;
    m_paramPageMode = paramPageMode;
    m_credsPageMode = credsPageMode;
    m_accessPageMode = accessPageMode;
    m_schedulePageMode = schedulePageMode;
    m_notificationPageMode = notificationPageMode;
    m_buttonsToDisplay = buttonsToDisplay;
  }

  //Also takes the task and task generation page modes
  DisplayFlags(int generalPageMode,
               int paramPageMode,
               int credsPageMode,
               int accessPageMode,
               int schedulePageMode,
               int notificationPageMode,
               int tasksPageMode,
               int taskGenPageMode,
               int buttonsToDisplay)
  {
    // Parameters are assigned in a different order than they are declared, but each goes to its
    // like-named field. Callers pass the modes positionally as general, param, creds, access,
    // schedule, notification, tasks and task generation, then the buttons, and every table row and
    // branch below follows that order.
    m_generalPageMode = generalPageMode;
    m_tasksPageMode = tasksPageMode;
    m_accessPageMode = accessPageMode;
    m_schedulePageMode = schedulePageMode;
    m_notificationPageMode = notificationPageMode;
    m_taskGenPageMode = taskGenPageMode;
    m_paramPageMode = paramPageMode;
    m_credsPageMode = credsPageMode;
    m_buttonsToDisplay = buttonsToDisplay;
  }
  // -----------------------------------------
  // Public Methods
  // -----------------------------------------


  public int getButtonsToDisplay()
  {
    // A button is shown when this mask ANDed with its constant is nonzero; for example, 33 &
    // EDIT_BUTTON is 32, so Edit shows.
    return m_buttonsToDisplay;
  }

  public int getGeneralPageMode()
  {
    return m_generalPageMode;
  }

  public int getParamPageMode()
  {
    return m_paramPageMode;
  }

  public int getCredsPageMode()
  {
    return m_credsPageMode;
  }

  /**
   * Access mode as left by the lookup, possibly lowered by checkTargetPrivileges or set to VIEW by
   * checkFullUser.
   */
  public int getAccessPageMode()
  {
    return m_accessPageMode;
  }

  public int getSchedulePageMode()
  {
    return m_schedulePageMode;
  }

  /**
   * NONE for any object built with the seven-argument constructor or the no-argument one.
   */
  public int getTasksPageMode()
  {
    return m_tasksPageMode;
  }

  public int getTaskGenPageMode()
  {
    return m_taskGenPageMode;
  }

  /**
   * Returns the shared job table itself, not a copy. Any change a caller makes to the map, or to a
   * DisplayFlags entry in it, alters every later lookup, which is why getJobDisplayFlags copies an
   * entry before adjusting it.
   */
  public static HashMap getDisplayModes()
  {

    return s_displayModes;
  }

  /**
   * Shares its map in the same way as getDisplayModes, for the CA table that getCADisplayFlags
   * reads.
   */
  public static HashMap getCADisplayModes()
  {
    return s_caDisplayModes;
  }


  /**
   * Never returns null: when both the CA and the job methods return null, the caller gets a fresh
   * object with every page NONE and button mask 0. A null bean, or a null context type on the
   * bean, throws NullPointerException at the first equals call.
   */
  public static DisplayFlags getDisplayFlags(FlagsBean flagsBean)
  {
    DisplayFlags retDispFlags = null;

    // Only these four context types reach the CA method. It may still return null, for instance
    // for an msTemplateCA or targetCA request without default UI, since its key then has no
    // context segment and finds no entry.
    if(flagsBean.getCtxType().equals("userCA") ||
       flagsBean.getCtxType().equals("msTargetCA") ||
       flagsBean.getCtxType().equals("msTemplateCA") ||
       flagsBean.getCtxType().equals("targetCA")
      )
    {
      //CA specific
      retDispFlags = getCADisplayFlags(flagsBean);
    }

    // The job method also receives the CA requests the CA method could not resolve. There the
    // context-specific branches and lookups cannot match a CA context type, so only the
    // copyToLibrary, submitLibraryJob and viewJob branches, which ignore context, can produce a
    // result.
    if(retDispFlags == null)
    {
      //Job specific
      retDispFlags = getJobDisplayFlags(flagsBean);
    }

    if(retDispFlags == null)
    {
      // Default object: all eight pages NONE and mask 0, so nothing is shown and no button is
      // offered.
      retDispFlags = new DisplayFlags();
    }

    return retDispFlags;
  }
  // =====================================
  // Private Methods
  // =====================================
   private static HashMap getDisplayMatrixTable()
 {
    // Job table: 48 rows, one for each of the owner, view, full and superuser user types in twelve
    // combinations of context (active, library, expired), CanEdit and DefaultUI. Every key has
    // edit as its action segment, so keys built with createlike or view find no row here. Across
    // the table, a full row never has an editable page that the owner row for the same combination
    // lacks, and superuser rows make only the access page editable.
    HashMap displayModes = new HashMap();

    // Key format: Usertype:Action:Context:CanEdit:DefaultUI
    displayModes.put("owner:edit:active:true:true",
                                new DisplayFlags(EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    // View user rows show every page read-only and hide the same pages the owner row hides. They
    // offer only OK, with one exception in this table: view:edit:expired:true:true carries Cancel
    // and Save.
    displayModes.put("view:edit:active:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    // A full user on an active job with CanEdit and DefaultUI true matches the owner row except
    // that the notification page is VIEW; the buttons are the same Cancel plus Edit mask, 1 | 32 =
    // 33.
    displayModes.put("full:edit:active:true:true",
                                new DisplayFlags(EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    //superuser for active job

    displayModes.put("superuser:edit:active:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    ////////////// Library Job ///////////

    //Owner for libraryjob : network context and user always same

    displayModes.put("owner:edit:library:true:true",
                                new DisplayFlags(EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    // Library rows offer Save (CANCEL_BUTTON | SAVE_BUTTON = 9) where active rows offer Edit,
    // except for view users, who get OK alone.
    displayModes.put("view:edit:library:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    //full user for library job

    displayModes.put("full:edit:library:true:true",
                                new DisplayFlags(EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));


    //superuser for library job

    displayModes.put("superuser:edit:library:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    //Owner for libraryjob : network context and user not same

    displayModes.put("owner:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));


    // With CanEdit false, the library rows make the general, param, tasks and task generation
    // pages VIEW even for the owner, while credentials, access, schedule and notification stay
    // editable for the owner.
    displayModes.put("view:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    //full user for library job

    displayModes.put("full:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));
    //superuser

    displayModes.put("superuser:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));


    //Owner for libraryjob : network context and user same

    displayModes.put("owner:edit:library:true:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));
    //view

    displayModes.put("view:edit:library:true:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    //full user for library job

    displayModes.put("full:edit:library:true:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));
    //superuser

    displayModes.put("superuser:edit:library:true:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    //Owner for libraryjob : network context and user not same

    displayModes.put("owner:edit:library:false:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));


    // Every library row with DefaultUI false, whatever its CanEdit segment, equals the CanEdit
    // false, DefaultUI true row for the same user type. So in the library context, only CanEdit
    // true with DefaultUI true makes the general, param, tasks and task generation pages editable
    // for owner and full users.
    displayModes.put("view:edit:library:false:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    //full user for library job

    displayModes.put("full:edit:library:false:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));
    //superuser

    displayModes.put("superuser:edit:library:false:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    /////////////////// Edit Active Job /////////////
    //For Expired Job: network context and user always same

    displayModes.put("owner:edit:expired:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    displayModes.put("view:edit:expired:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    // In the expired context, owner and superuser rows leave only the access page editable, with
    // Cancel plus Edit (33), and full rows make no page editable.
    displayModes.put("full:edit:expired:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    //superuser

    displayModes.put("superuser:edit:expired:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    //For Expired Job: network context and user NOT SAME

    displayModes.put("owner:edit:expired:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    // With CanEdit false, the expired rows match the CanEdit true ones page for page; only the
    // view and full rows change their buttons, to OK alone.
    displayModes.put("view:edit:expired:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    displayModes.put("full:edit:expired:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));
    //superuser

    displayModes.put("superuser:edit:expired:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    //For Active Job: network context and user NOT SAME

    displayModes.put("owner:edit:active:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    // For an active job with CanEdit false, owner and full rows have the general, param, tasks and
    // task generation pages at VIEW. Credentials, access and schedule stay editable, and
    // notification stays editable for the owner.
    displayModes.put("view:edit:active:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    // The buttons stay Cancel plus Edit even though fewer pages are editable than in the CanEdit
    // true row.
    displayModes.put("full:edit:active:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));
    //superuser

    displayModes.put("superuser:edit:active:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    /////////////////// Edit Active Job without default UI ////////////
    //owner: network context and user always same

    displayModes.put("owner:edit:active:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    // Without the default UI, the param, tasks and task generation pages are hidden for every user
    // type and the general page is at most VIEW. The remaining pages follow the CanEdit false,
    // default-UI row of the same user type.
    displayModes.put("view:edit:active:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 OK_BUTTON
                                                 ));

    displayModes.put("full:edit:active:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    //superuser

    displayModes.put("superuser:edit:active:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    //owner: network context and user NOT SAME

    displayModes.put("owner:edit:active:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    // Once DefaultUI is false in the active context, CanEdit changes nothing: each false:false row
    // repeats the true:false row for its user type.
    displayModes.put("view:edit:active:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 OK_BUTTON
                                                 ));

    displayModes.put("full:edit:active:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));
    //superuser

    displayModes.put("superuser:edit:active:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));

    ///////////// Edit Expired Job without default UI /////////////////
    //owner: network context and user always same


    displayModes.put("owner:edit:expired:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    // Expired jobs without the default UI hide the same three pages and otherwise keep the expired
    // pattern: owner and superuser may edit only access, and view and full see the rest read-only
    // with OK.
    displayModes.put("view:edit:expired:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 OK_BUTTON
                                                 ));

    displayModes.put("full:edit:expired:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 OK_BUTTON
                                                 ));

    //superuser

    displayModes.put("superuser:edit:expired:true:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    //owner:  network context and user always NOT SAME

    displayModes.put("owner:edit:expired:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));


    // As in the active context, the CanEdit segment changes nothing here: the false:false rows
    // equal the true:false rows.
    displayModes.put("view:edit:expired:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 OK_BUTTON
                                                 ));

    displayModes.put("full:edit:expired:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 OK_BUTTON
                                                 ));
    //superuser

    displayModes.put("superuser:edit:expired:false:false",
                                new DisplayFlags(VIEW,
                                                 NONE,
                                                 VIEW,
                                                 EDIT,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 CANCEL_BUTTON |
                                                 EDIT_BUTTON
                                                 ));
    // Stored in s_displayModes during class initialization.
    return displayModes;
  }

  /**
   * Resolves a non-CA request, or a CA request the CA method left unresolved. Hard-coded branches
   * are tried in order and the first whose conditions all hold wins; their results skip the table
   * and the privilege and full-user checks. Otherwise a key is built and looked up. Either way the
   * credential override runs last. Can return null, which getDisplayFlags turns into an all-NONE
   * object.
   */
  private static DisplayFlags getJobDisplayFlags(FlagsBean flagsBean)
  {
    DisplayFlags retObj = null;

    //Precheck
    if ((flagsBean.getAction().equals("createNew")) &&
        (flagsBean.getDefaultUI()) &&
        (flagsBean.getCanEdit()) &&
        (flagsBean.getCtxType().equals("ctxActive"))
        )
    {
      // createNew in an active context with edit rights makes everything editable, with Submit,
      // Save and Cancel (4 | 8 | 1 = 13).
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                SUBMIT_BUTTON |
                                SAVE_BUTTON |
                                CANCEL_BUTTON );
    }
    else if ((flagsBean.getAction().equals("createNew")) &&
             (flagsBean.getDefaultUI()) &&
             (flagsBean.getCanEdit()) &&
             (flagsBean.getCtxType().equals("ctxLibrary"))
            )
    {
      // createNew for a library job offers Save and Cancel (9) but no Submit.
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                SAVE_BUTTON |
                                CANCEL_BUTTON );
    }
    else if ((flagsBean.getAction().equals("createNew")) &&
             flagsBean.getDefaultUI() &&
             (!flagsBean.getCanEdit()) &&
             flagsBean.getCtxType().equals("ctxActive"))
    {
      // Without edit rights, createNew in an active context still opens all pages for editing but
      // drops Save, leaving Submit and Cancel (5). A library createNew without CanEdit matches no
      // branch and goes to the lookup, with a key such as owner:edit:library:false:true.
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                SUBMIT_BUTTON |
                                CANCEL_BUTTON );
    }
    else if ((flagsBean.getAction().equals("createLike")) &&
              flagsBean.getDefaultUI() &&
              (flagsBean.getCtxType().equals("ctxLibrary")) )
    {
      // createLike checks DefaultUI and context but not CanEdit, so users without edit rights also
      // get fully editable pages here.
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                SAVE_BUTTON |
                                CANCEL_BUTTON );
    }
    else if ((flagsBean.getAction().equals("createLike")) &&
             (flagsBean.getDefaultUI()) &&
             flagsBean.getCtxType().equals("ctxActive"))
    {
      // createLike in an active context offers Submit and Cancel (5) instead of Save.
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                SUBMIT_BUTTON |
                                CANCEL_BUTTON );
    }
    else if ((flagsBean.getAction().equals("copyToLibrary")) &&
             flagsBean.getDefaultUI())
    {
      // copyToLibrary ignores both CanEdit and context type, so it can also resolve CA requests
      // that came back null from the CA method.
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                SAVE_BUTTON |
                                CANCEL_BUTTON);
    }
    else if ((flagsBean.getAction().equals("submitLibraryJob")) &&
             flagsBean.getDefaultUI())
    {
      // submitLibraryJob likewise depends only on DefaultUI and offers Submit and Cancel (5).
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                SUBMIT_BUTTON |
                                CANCEL_BUTTON);
    }
    else if ((flagsBean.getAction().equals("viewJob")) &&
             (flagsBean.getDefaultUI() || (!flagsBean.getCanEdit())))
    {
      // Matches every viewJob with DefaultUI true and any viewJob without edit rights; all eight
      // pages are read-only with OK (2).
      retObj = new DisplayFlags(VIEW,
                                VIEW,
                                VIEW,
                                VIEW,
                                VIEW,
                                VIEW,
                                VIEW,
                                VIEW,
                                OK_BUTTON);
    }
    else if ((flagsBean.getAction().equals("viewJob")) &&
             (!flagsBean.getDefaultUI()))
    {
      // Reached only for viewJob with DefaultUI false and CanEdit true, since the branch above
      // takes every other viewJob. Param is passed as NONE and the seven-argument constructor
      // leaves tasks and task generation NONE, so three pages are hidden.
      retObj = new DisplayFlags(VIEW,
                                NONE,
                                VIEW,
                                VIEW,
                                VIEW,
                                VIEW,
                                OK_BUTTON);
    }

    //if bad luck
    if(retObj == null)
    {
     //generate the key
     String key = flagsBean.getUserType();

     // superfull is not a table key: it becomes superuser for an expired job and full otherwise,
     // so superfull with getExpired() false yields a key starting full:. Only the local key
     // changes; checkFullUser reads the bean's own user type, so it does not treat such a request
     // as full.
     if(key.equals("superfull")) //getting rid of superfull
     {
       // The expired flag is read even in the ctxLibrary context, where it has no other effect on
       // the key.
       key = (flagsBean.getExpired())?"superuser":"full" ;
     }

     // Action segment: createNew and editJob both map to edit, the only action the job table
     // holds. An action matching none of the three tests adds no segment, and the shorter key then
     // finds no row.
     if(flagsBean.getAction().equals("createNew") ||
        flagsBean.getAction().equals("editJob"))
     {
       key += ":" + "edit";
     }
     else if(JobUtil.isCreateLikeAction(flagsBean.getAction()))
     {
       key += ":" + "createlike";
     }
     else if(flagsBean.getAction().equals("viewJob"))
     {
       key += ":" + "view";
     }

     // Context segment: ctxLibrary gives library whatever getExpired() returns, and ctxActive
     // gives active or expired by that flag. Any other context type adds nothing, so the lookup
     // fails.
     if(flagsBean.getCtxType().equals("ctxLibrary"))
     {
       key += ":" + "library";
     }
     else if(flagsBean.getCtxType().equals("ctxActive") &&
             !flagsBean.getExpired())
     {
       key += ":" + "active";
     }
     else if(flagsBean.getCtxType().equals("ctxActive") &&
             flagsBean.getExpired())
     {
       // An expired active job uses the expired rows, whose owner rows allow editing only on the
       // access page.
       key += ":" + "expired";
     }

     // CanEdit and then DefaultUI become the last two segments, as the literals true or false. For
     // example, owner with editJob, ctxActive, not expired, CanEdit false and DefaultUI true gives
     // owner:edit:active:false:true.
     if(flagsBean.getCanEdit())
     {
       key += ":" + "true";
     }
     else
     {
       key += ":" + "false";
     }

     // DefaultUI false selects the rows that hide param, tasks and task generation in the active
     // and expired contexts.
     if(flagsBean.getDefaultUI())
     {
       key += ":" + "true";
     }
     else
     {
       key += ":" + "false";
     }

     // Copies the table entry so the adjustments below, some of which write fields of the object
     // they receive, cannot alter the shared row seen by later requests. A missing key gives null,
     // which copyOf passes through.
     retObj = copyOf((DisplayFlags)(getDisplayModes().get(key)));

     // we have to check for target privileges
     retObj = checkTargetPrivileges(flagsBean, retObj);

     // full user editing a job gets a view-only access page
     retObj = checkFullUser(flagsBean, retObj);
    }

   // Runs for both branch results and table results. When the bean does not use default
   // credentials, the credentials page is hidden after any privilege downgrade, so NONE wins. A
   // null result skips this and stays null.
   if((retObj != null) &&
      (!flagsBean.isUseDefaultCreds()))
   {
     retObj.m_credsPageMode = NONE;
   }

   return retObj;
  }


  /**
   * CA table: eleven rows. Eight are for userCA requests, keyed with the library segment, for
   * owner, view, full and superuser with CanEdit true or false and DefaultUI true. Three are for
   * msTargetCA (owner, full and superuser with CanEdit true and DefaultUI false). userCA rows hide
   * schedule and notification; msTargetCA rows hide access, schedule and notification and make
   * only credentials editable.
   */
  private static HashMap getCADisplayMatrixTable()
  {
    HashMap displayModes = new HashMap();

    // Key format: Usertype:Action:Context:CanEdit:DefaultUI
    ///////////// User CA ////////////////
    //Owner for userCA

    displayModes.put("owner:edit:library:true:true",
                                new DisplayFlags(EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 EDIT,
                                                 EDIT,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    // Apart from the two hidden pages and the buttons, each userCA row copies the job table's
    // library row for the same key.
    displayModes.put("view:edit:library:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    //full user for CA

    displayModes.put("full:edit:library:true:true",
                                new DisplayFlags(EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 EDIT,
                                                 EDIT,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));


    //superuser userCA

    displayModes.put("superuser:edit:library:true:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    //Owner userCA : network context and user not same

    displayModes.put("owner:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));


    displayModes.put("view:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 OK_BUTTON
                                                 ));

    //full

    displayModes.put("full:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    //superuser

    displayModes.put("superuser:edit:library:false:true",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 SAVE_BUTTON
                                                 ));

    ///////// ms target CA /////
    //superuser for ms target CA

    displayModes.put("superuser:edit:msTargetCA:true:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 CONTINUE_BUTTON));

    // msTargetCA rows exist only for CanEdit true and DefaultUI false, with no view row, so other
    // msTargetCA keys find nothing. The buttons are Cancel plus Continue (1 | 16 = 17).
    displayModes.put("owner:edit:msTargetCA:true:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 CONTINUE_BUTTON));

    //full

    displayModes.put("full:edit:msTargetCA:true:false",
                                new DisplayFlags(VIEW,
                                                 VIEW,
                                                 EDIT,
                                                 NONE,
                                                 NONE,
                                                 NONE,
                                                 VIEW,
                                                 VIEW,
                                                 CANCEL_BUTTON |
                                                 CONTINUE_BUTTON));


    return displayModes;
  }


  /**
   * Resolves the four CA context types. The msTargetCA, msTemplateCA and targetCA branches apply
   * only with DefaultUI true and choose by action alone, ignoring CanEdit; the userCA branches
   * also require CanEdit. Unmatched requests fall to a key lookup in the CA table. No
   * target-privilege or full-user adjustment runs here, but the credential override does. Returns
   * null when nothing matches.
   */
  private static DisplayFlags getCADisplayFlags(FlagsBean flagsBean)
  {
    DisplayFlags retObj = null;

    //Precheck
    if ((flagsBean.getCtxType().equals("msTargetCA")) &&
        flagsBean.getDefaultUI()
        )
    {
      // Once the context is msTargetCA with DefaultUI true, this outer branch is taken even if the
      // action is none of those listed. The remaining else-if tests are skipped and such a request
      // goes straight to the key lookup.
      if(flagsBean.getAction().equals("createNew") ||
         flagsBean.getAction().equals("createLike") ||
         flagsBean.getAction().equals("copyToLibrary")
         )
      {
        // Access and schedule are hidden and all other pages editable, with Continue plus Cancel
        // (16 | 1 = 17).
        retObj = new DisplayFlags(EDIT,
                                  EDIT,
                                  EDIT,
                                  NONE,
                                  NONE,
                                  EDIT,
                                  EDIT,
                                  EDIT,
                                  CONTINUE_BUTTON |
                                  CANCEL_BUTTON);
      }
      else if(flagsBean.getAction().equals("editJob"))
      {
        // Editing adds Save to the creation buttons: 16 | 8 | 1 = 25.
        retObj = new DisplayFlags(EDIT,
                                  EDIT,
                                  EDIT,
                                  NONE,
                                  NONE,
                                  EDIT,
                                  EDIT,
                                  EDIT,
                                  CONTINUE_BUTTON |
                                  SAVE_BUTTON |
                                  CANCEL_BUTTON);
      }
      else if(flagsBean.getAction().equals("viewJob"))
      {
        // Same hidden pages as the edit layouts, the rest read-only, with OK only.
        retObj = new DisplayFlags(VIEW,
                                  VIEW,
                                  VIEW,
                                  NONE,
                                  NONE,
                                  VIEW,
                                  VIEW,
                                  VIEW,
                                  OK_BUTTON);
      }
    }
    else if ((flagsBean.getCtxType().equals("msTemplateCA")) &&
             flagsBean.getDefaultUI()
            )
    {
      // For msTemplateCA, editJob shares the creation layout, so editing offers no Save.
      if(flagsBean.getAction().equals("createNew") ||
         flagsBean.getAction().equals("createLike") ||
         flagsBean.getAction().equals("editJob") ||
         flagsBean.getAction().equals("copyToLibrary"))
      {
        retObj = new DisplayFlags(EDIT,
                                  EDIT,
                                  EDIT,
                                  NONE,
                                  NONE,
                                  EDIT,
                                  EDIT,
                                  EDIT,
                                  CONTINUE_BUTTON |
                                  CANCEL_BUTTON);
      }
      else if(flagsBean.getAction().equals("viewJob"))
      {
        retObj = new DisplayFlags(VIEW,
                                  VIEW,
                                  VIEW,
                                  NONE,
                                  NONE,
                                  VIEW,
                                  VIEW,
                                  VIEW,
                                  OK_BUTTON
                                  );
      }
    }
    else if ((flagsBean.getCtxType().equals("targetCA")) &&
             flagsBean.getDefaultUI()
            )
    {
      // targetCA uses OK plus Cancel (2 | 1 = 3) rather than Continue for every editing action.
      if(flagsBean.getAction().equals("createNew") ||
         flagsBean.getAction().equals("createLike") ||
         flagsBean.getAction().equals("copyToLibrary") ||
         flagsBean.getAction().equals("editJob"))
      {
        retObj = new DisplayFlags(EDIT,
                                  EDIT,
                                  EDIT,
                                  NONE,
                                  NONE,
                                  EDIT,
                                  EDIT,
                                  EDIT,
                                  OK_BUTTON |
                                  CANCEL_BUTTON);
      }
      else if(flagsBean.getAction().equals("viewJob"))
      {
        retObj = new DisplayFlags(VIEW,
                                  VIEW,
                                  VIEW,
                                  NONE,
                                  NONE,
                                  VIEW,
                                  VIEW,
                                  VIEW,
                                  OK_BUTTON);
      }
    }
    else if ((flagsBean.getAction().equals("createNew")) &&
              flagsBean.getDefaultUI() &&
              flagsBean.getCanEdit() &&
              (flagsBean.getCtxType().equals("userCA"))
             )
    {
      // The userCA branches also need CanEdit true. The layout hides schedule and notification and
      // offers Cancel plus Save (9). A userCA request without CanEdit, or with DefaultUI false,
      // goes to the key lookup.
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                NONE,
                                NONE,
                                EDIT,
                                EDIT,
                                CANCEL_BUTTON |
                                SAVE_BUTTON);
    }
    else if ((flagsBean.getAction().equals("createLike")) &&
             (flagsBean.getDefaultUI()) &&
             (flagsBean.getCanEdit()) &&
             (flagsBean.getCtxType().equals("userCA"))
            )
    {
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                NONE,
                                NONE,
                                EDIT,
                                EDIT,
                                CANCEL_BUTTON |
                                SAVE_BUTTON
                                );
    }
    else if ((flagsBean.getAction().equals("copyToLibrary")) &&
              flagsBean.getDefaultUI() &&
              flagsBean.getCanEdit() &&
              (flagsBean.getCtxType().equals("userCA"))
             )
    {
      // copyToLibrary for userCA gets the same layout as createNew and createLike.
      retObj = new DisplayFlags(EDIT,
                                EDIT,
                                EDIT,
                                EDIT,
                                NONE,
                                NONE,
                                EDIT,
                                EDIT,
                                CANCEL_BUTTON |
                                SAVE_BUTTON);
    }
    //if bad luck
    if (retObj == null)
    {
      //generate the key
      String key = flagsBean.getUserType();

      //getting rid of superfull
      if(key.equals("superfull"))
      {
        // Same superfull rewrite as in the job method, so an expired job gives superuser.
        key = (flagsBean.getExpired()) ?  "superuser" : "full";
      }

      // Action segment as in the job method; only edit appears in the CA table keys.
      if(flagsBean.getAction().equals("createNew") ||
         flagsBean.getAction().equals("editJob"))
      {
        key += ":" + "edit";
      }
      else if(JobUtil.isCreateLikeAction(flagsBean.getAction()))
      {
        key += ":" + "createlike";
      }
      else if(flagsBean.getAction().equals("viewJob"))
      {
        key += ":" + "view";
      }

      // userCA is keyed with the library segment, which is how its rows share key strings with the
      // job table's library rows. msTemplateCA and targetCA add no context segment and so never
      // find a row.
      if(flagsBean.getCtxType().equals("userCA"))
      {
        key += ":" + "library";
      }
      else if(flagsBean.getCtxType().equals("msTargetCA"))
      {
        // msTargetCA keeps its own name as the segment. With DefaultUI false this lookup is the
        // only source of msTargetCA flags; with DefaultUI true the key ends in true and matches no
        // row.
        key += ":" + "msTargetCA";
      }

      // For example, a full user with editJob, msTargetCA, CanEdit true and DefaultUI false gives
      // full:edit:msTargetCA:true:false, a row with only credentials editable.
      if(flagsBean.getCanEdit())
      {
        key += ":" + "true";
      }
      else
      {
        key += ":" + "false";
      }

      if(flagsBean.getDefaultUI())
      {
        key += ":" + "true";
      }
      else
      {
        key += ":" + "false";
      }

      // Copied for the same reason as in the job method: the credential override below writes the
      // object's field.
      retObj = copyOf((DisplayFlags) (getCADisplayModes().get(key)));

      // Guarding with isDebugEnabled keeps the string concatenation from running when debug
      // logging is off; a missing row logs as null.
      if(s_log.isDebugEnabled())
      {
        s_log.debug("key to get Display Flag :" + key);
        s_log.debug(" Display Flag :" + retObj);
      }

    }
    // Same credential override as in the job method, applied to branch and table results alike.
    if((retObj != null) &&
       (!flagsBean.isUseDefaultCreds()))
    {
      retObj.m_credsPageMode = NONE;
    }

   // Null here sends getDisplayFlags on to the job method.
   return retObj;
  }

  // Without view privilege on the targets, editing a job is reduced to viewing
  private static DisplayFlags checkTargetPrivileges(FlagsBean flagsBean, DisplayFlags displayFlags)
  {
    // Called only from getJobDisplayFlags, after the table lookup. The downgrade applies only to
    // editJob, and only when the bean reports no view privilege on targets; otherwise the
    // argument, possibly null, is returned unchanged.
    DisplayFlags retObj = displayFlags;
    if((retObj != null) &&
       flagsBean.getAction().equals("editJob") &&
       !flagsBean.hasViewOnTargets())
    {
      // Each page keeps NONE and otherwise becomes VIEW, so a hidden page stays hidden and an
      // editable one turns read-only; for example, a superuser row whose only EDIT is the access
      // page becomes all VIEW.
      int general = (retObj.getGeneralPageMode()==NONE)?NONE:VIEW;
      int parameter = (retObj.getParamPageMode()==NONE)?NONE:VIEW;
      int credential = (retObj.getCredsPageMode()==NONE)?NONE:VIEW;
      int schedule = (retObj.getSchedulePageMode()==NONE)?NONE:VIEW;
      int notification = (retObj.getNotificationPageMode()==NONE)?NONE:VIEW;
      int access = (retObj.getAccessPageMode()==NONE)?NONE:VIEW;
      int tasks = (retObj.getTasksPageMode()==NONE)?NONE:VIEW;
      int taskGen = (retObj.getTaskGenPageMode()==NONE)?NONE:VIEW;
      int showButtons = retObj.getButtonsToDisplay();
      // The Edit button is always removed: 33 (Cancel | Edit) & ~32 = 1, leaving Cancel alone.
      showButtons &= ~(EDIT_BUTTON);
      // In the library context Save is removed too: 9 (Cancel | Save) & ~8 = 1. Other contexts
      // keep Save if present.
      if(flagsBean.getCtxType().equals("ctxLibrary"))
        showButtons &= ~(SAVE_BUTTON);
      // A new object is built instead of changing the argument. The nine-argument constructor
      // carries over the tasks and task generation modes computed above, and parameters go in the
      // constructor's declared order.
      retObj = new DisplayFlags(general, parameter, credential, access, schedule,
                                notification, tasks, taskGen, showButtons);
    }
    return retObj;
  }
  // notification page mode


  public void setNotificationPageMode(int notificationPageMode)
  {
    // Writes only this instance; applied to an object taken from getDisplayModes or
    // getCADisplayModes, it would change the shared row for every later lookup.
    m_notificationPageMode = notificationPageMode;
  }

  public int getNotificationPageMode()
  {
    return m_notificationPageMode;
  }


  // full user editing a job gets a view-only access page
  private static DisplayFlags checkFullUser(FlagsBean flagsBean, DisplayFlags displayFlags)
  {
    // Runs after checkTargetPrivileges, so for a full user running editJob the access page ends up
    // VIEW even when the row made it editable. The check uses the bean's user type, so superfull
    // requests mapped to the full row are not affected. The field is written in place, which is
    // why the object passed in must be a copy.
    if(displayFlags != null && "full".equals(flagsBean.getUserType()) && "editJob".equals(flagsBean.getAction()))
      displayFlags.m_accessPageMode = VIEW;
    return displayFlags;
  }

  // Returns a separate instance with the same modes and buttons, or null for null
  private static DisplayFlags copyOf(DisplayFlags d)
  {
    // Field-by-field copy through the nine-argument constructor; both lookup methods call it on
    // the table entry before modifying the result.
    return (d == null) ? null :
      new DisplayFlags(d.m_generalPageMode, d.m_paramPageMode, d.m_credsPageMode,
                       d.m_accessPageMode, d.m_schedulePageMode, d.m_notificationPageMode,
                       d.m_tasksPageMode, d.m_taskGenPageMode, d.m_buttonsToDisplay);
  }

}
