/*
 * Maps numeric SL manager SQL error codes, written as decimal strings such as "1001", to
 * explanation text through a Java ListResourceBundle. A lookup must pass the code as text; for
 * example, "1021" yields the message that editing is only permitted in Definition status. Unlike
 * SlmErrorMsg, none of these messages carries placeholders, so each is shown as stored. The codes
 * cover enabling, disabling, deleting and editing SLAs, name uniqueness, period edits, and checks
 * on lifecycle state, dates and SLO setup.
 */
package oracle.sysman.eml.slm.util;

import java.util.ListResourceBundle;

/**
 * This class contains the resource bundle for the messages of the sl manager SQL error codes.
 */
public class SlmSqlErrorMsg extends ListResourceBundle
  {

    /**
     * Supplies the pairs from which ResourceBundle builds its lookup table. A code with no row
     * here, and none in a parent bundle, makes getString throw MissingResourceException.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }
    
    /**
     * Each row pairs a code string with its message. Rows are found by key rather than by
     * position, so 1012 may sit before 1011. The codes fall into ranges: 1001-1006 enable and
     * disable, 1010-1012 delete, 1021-1023 edit, 1031-1052 naming and periods, 1071-1079 missing
     * objects, lifecycle and dates, and 1080-1087 period and SLO checks.
     */
    static final Object contents[][] = {
          { "1001", "Enabling SLA requires the Lifecycle to be in Definition stage." },
          { "1002", "The current date is after the agreement end date. Please adjust the agreement end date before enabling." },
          { "1003", "Disabling this SLA is not permitted. Only SLAs in Active or Scheduled states can be disabled." },
          { "1004", "Disabling a SLA after the agreement end date has already passed. This is a critical error and a potential bug." },
          { "1005", "Enabling this SLA is not permitted. For a SLA with multiple versions, only one version can be in Active state and only one version can be in Scheduled state." },
          { "1006", "Enabling this SLA is not permitted. This SLA's version has to be greater than the current active SLA and all the previous active SLAs." },
          { "1010", "This SLA is in Active state. Please disable first before deleting." },
          { "1012", "This SLA is in Scheduled state. Please disable first before deleting." },
          { "1011", "There is a version of this SLA that's in Active or Scheduled state. Please disable that first before deleting this one." },
          { "1021", "Editing is only permitted for SLA in Definition status." },
          { "1022", "The SLA that you are trying to edit no longer exists. Please cancel and start over." },
          { "1023", "This SLA name is already in use. Please change it." },
          { "1031", "This SLA name is already in use. Please change the name." },
          { "1041", "The SLO names are not unique in this SLA. Please make sure they are all different." },
          { "1051", "The period name already exists. Please use a different name. Or please make sure the period names are unqiue in the context of one SLO." },
          { "1052", "The period that you are attempting to edit or view no longer exists. Please cancel the operation and start over." },
          { "1061", "" },
          { "1071", "The SLA on which this operation depends no longer exists. Please cancel the operation." },
          { "1072", "" },
          { "1073", "" },
          { "1074", "Internal Lifecycle state constraint for an SLA has been violated. This is a critical error and a potential code bug." },
          { "1075", "The date pattern is not valid. Please make sure that the agreement begin date is on or before the version begin date, and the version begin date is on or before the agreement end date." },
          { "1076", "" },
          { "1077", "" },
          { "1078", "The root SLA on which the current operation depends no longer exists. Please cancel the operation and start again." },
          { "1079", "The target for this SLA no longer exists. Please cancel this operation." },
          { "1080", "This period is not predefined. (Internal Dev error)" },
          { "1081", "This period does not affect any SLA/SLOs. (Internal Dev error)" },
          { "1084", "This SLA is not affected by any predefined time period." },
          { "1082", "Enabling this SLA is not permitted. All service level objectives need to have included periods in the measurement window." },
          { "1083", "Enabling this SLA is not permitted. All service level objectives need to have active periods among the included periods." },
          { "1084", "Enabling this SLA is not permitted. At least one service level objective has no active periods in its weekly schedule." },
          { "1085", "Enabling this SLA is not permitted. There is no service level objective defined." },
          { "1086", "Enabling this SLA is not permitted. All service level objectives need to have service level indicators." },
          { "1087", "Enabling this SLA is not permitted. Version Start date has to be now or in the future of the target timezone." }
    };    
}
