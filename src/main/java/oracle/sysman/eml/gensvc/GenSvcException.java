/*
 * An exception that carries a numeric error code and optional message parameters alongside the
 * usual detail message. The code is either one of the constants here, passed by the caller or
 * fixed by the constructors that wrap a test metadata or invalid argument exception, or the vendor
 * code of a wrapped SQLException. Callers read both back through getErrorCode and getParameters.
 */
package oracle.sysman.eml.gensvc;

import java.sql.SQLException;

import oracle.sysman.emSDK.testMetadata.TestMetadataException;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;

public class GenSvcException extends Exception
{
	/**
	 * The code kept by the no-argument constructor and the message-only constructor.
	 */
	public static final int NO_ERROR_CODE = 0;

	/**
	 * Every constant in this class has a distinct value, so a new code needs a value not already
	 * used here for getErrorCode comparisons to stay unambiguous.
	 */
	public static final int INVALID_TARGET_NAME_ERR = 2;
	public static final int INVALID_TARGET_TYPE_ERR = 3;
	public static final int INVALID_METRIC_NAME_ERR = 5;
	public static final int INVALID_METRIC_COLUMN_ERR = 6;
	public static final int INVALID_SELECTION_ERR = 7;
	public static final int NO_KEY_COMPONENTS_ERR = 8;
	public static final int INVALID_CONNECTION_ERR = 9;
	public static final int NO_SYSTEM_ASSOCIATED_ERR = 10;
	public static final int SESSION_EXPIRED_ERR = 11;
	public static final int DUPLICATE_ENTRY_FOUND_ERR = 13;
	public static final int NO_DEPENDENCY_TARGETS_ERR = 14;
	public static final int TARGET_TYPE_MISMATCH_ERR = 15;
	public static final int TEST_METADATA_ERR = 16;
	public static final int INVALID_BEACON_GUID_ERR = 19;
	public static final int INVALID_TARGET_ERR = 21;
	public static final int INVALID_TEST_NAME_ERR = 22;
	public static final int INVALID_TEST_TYPE_ERR = 23;
	public static final int INVALID_TRANSACTION_ID_ERR = 24;
	public static final int INVALID_TEST_METADATA_READER_ERR = 25;
	public static final int SERVICE_TEST_AVAILABILITY_REQUIRE_KEY_TEST_ERR = 26;
	public static final int SERVICE_TEST_AVAILABILITY_REQUIRE_KEY_BEACON_ERR = 27;
	public static final int SYSTEM_AVAILABILITY_REQUIRE_KEY_COMPONENT_ERR = 28;
	public static final int INTERACTIVE_TEST_EXECUTION_ERR = 29;
	public static final int TXN_DATA_INVALID_ARGUMENT_ERR = 30;
	public static final int NO_BEACONS_DEFINED_ERR = 32;
	public static final int INVALID_AGENT_ERR = 34;
	public static final int VALIDATION_ERROR = 36;
	public static final int HTTP_TEST_BASIC_URL_NOT_DEFINED_ERR = 37;
	public static final int HTTP_TEST_NOT_RECORDED_ERR = 38;
	public static final int SYSTEM_METRIC_PROMOTION_MULTI_DEP_ERR = 39;
	public static final int SYSTEM_METRIC_PROMOTION_EMPTY_KEY_VALUE_ERR = 40;
	public static final int SYSTEM_METRIC_PROMOTION_MULTI_KEY_VALUE_ERR = 41;

	public static final int AGENT_UNREACHABLE_ERR = 42;
	public static final int TARGET_NAME_TOO_LONG_ERR = 44;
	public static final int INVALID_HOMEPAGE_URL_ERR = 45;
	public static final int SYNC_BEACON_ERR = 46;
	public static final int MIN_BEACON_VERSION_NOT_SUPPORTED_ERR = 47;
	public static final int CREATE_BEACON_WHEN_AGENT_IS_NOT_UP_ERR = 48;
	
	public static final int RCA_CFGCHG_DURATION_EMPTY = 51;
	public static final int RCA_CFGCHG_DURATION_INVALID = 52;
	public static final int RCA_CFGCHG_NO_OF_CHGS_EMPTY = 53;
	public static final int RCA_CFGCHG_NO_OF_CHGS_INVALID = 54;

	public static final int NAME_WITH_INVALID_CHAR = 61;
	
	
	/**
	 * The SQLException constructor stores the vendor code unchanged, so getErrorCode can also
	 * return values that match none of the constants listed here.
	 */
	public static final int TARGET_DOES_NOT_EXIST_ERR = 20206;
	public static final int INVALID_PARAMS_ERR =        20233;
        public static final int INVALID_CRIT_COMPONENTS_ERR =   20901;
	public static final int INSUFFICIENT_PRIVILEGES_ERR = 20221;
	public static final int SQL_EXECUTION_ERR =         20405;
        public static final int INVALID_TEST_DEFINITION_ERR =   20903;
        public static final int ASSOCIATION_DOES_NOT_EXIST_ERR= 20913;
        public static final int LOOP_IN_MEMBER_ASSOC_ERR=       20625;
        public static final int KEY_ALREADY_EXISTS_ERR=         20914;
        public static final int TARGET_ALREADY_EXISTS_ERR =     20500;

        

	/**
	 * Assigned only in constructors, with no setter, so it stays fixed once the exception is
	 * built.
	 */
	private int mErrorCode;
	/**
	 * Null until setParameters is called. The array reference is stored as given, and
	 * getParameters returns that same reference, so later changes to the array show through.
	 */
	private Object[] mParameters = null;
	/**
	 * Constructor
	 */
	public GenSvcException()
	{
	    // The inherited detail message stays null here, as it does in the int-only constructor.
	    mErrorCode = NO_ERROR_CODE;
	}
	
	/**
	 * Constructor
	 * @param error_code error code
	 */
	public GenSvcException(int error_code)
	{
	    mErrorCode = error_code;
	}
	
	/**
	 * Constructor
	 * @param msg detail message
	 */
	public GenSvcException(String msg)
	{
		super(msg);
		mErrorCode = NO_ERROR_CODE;
	}

	/**
	 * Constructor
	 * @param msg detail message
	 * @param error_code error code
	 */
	public GenSvcException(String msg, int error_code)
	{
		super(msg);
		mErrorCode = error_code;
	}

	/**
	 * Add message parameters
	 * @param parameters the parameters
	 */
	public void setParameters(Object[] parameters)
	{
	    mParameters = parameters;
	}

	/**
	 * Get message parameters
	 * @return the parameters
	 */
	public Object[] getParameters()
	{
		return mParameters;
	}
	

	/**
	 * Get the error code
	 * @return the error code
	 */
	public int getErrorCode()
	{
		return mErrorCode;
	}

	/**
     * Constructor
     * @param ex exception that caused this exception
     */
    public GenSvcException(SQLException ex)
    {
        // Uses the localized message as the detail and does not record the SQLException as the
        // cause.
        super(ex.getLocalizedMessage());
        // Copied as-is. For example, a database error 20206 makes getErrorCode() equal
        // TARGET_DOES_NOT_EXIST_ERR, and a SQLException created without a vendor code gives 0, the
        // same as NO_ERROR_CODE.
        mErrorCode = ex.getErrorCode();
    }
    
    /**
     * Constructor
     * @param ex exception that caused this exception
     */
    public GenSvcException(TestMetadataException ex)
    {
        super(ex.getLocalizedMessage());
        // Every test metadata failure maps to the single code TEST_METADATA_ERR (16), and only the
        // wrapped exception's message is kept.
        mErrorCode = GenSvcException.TEST_METADATA_ERR;
    }

    /**
     * Constructor
     * @param ex - exception that caused this exception
     */
    public GenSvcException(InvalidArgumentException ex)
    {
        super(ex.getLocalizedMessage());
        // Likewise fixed to TXN_DATA_INVALID_ARGUMENT_ERR (30), whatever the wrapped exception
        // held.
        mErrorCode = GenSvcException.TXN_DATA_INVALID_ARGUMENT_ERR;
    }

}
