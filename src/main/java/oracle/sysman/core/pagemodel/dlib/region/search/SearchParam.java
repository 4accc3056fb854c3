/*
 * Holds the inputs for a search control that can run in Basic or Advanced mode: one context per
 * mode, the starting mode, whether toggling is allowed, and a result task-flow id per mode. The
 * mode flag is the only state that changes after construction. switchMode flips it and
 * getSearchResultTaskflowId reads it, so the id returned depends on the current mode, not the
 * starting one.
 */
package oracle.sysman.core.pagemodel.dlib.region.search;

/**
 * Param class to contain search context
 * for both Basic and Advanced Search
 */
public class SearchParam
{
    /**
     * Either context may be null; the single-mode constructors pass null for the mode they do not
     * cover.
     */
    private BasicSearchContext basicCtx;

    private AdvancedSearchContext advCtx;

    // Whether the search should start in Basic mode
    private boolean isBasicMode;

    // Whether the search control should allow switching between modes   
    private boolean isSwitchingAllowed;

    /**
     * Constructors that take no id for a mode fill in the matching default below.
     */
    private String basicSearchResultTF;

    private String advSearchResultTF;

    public static String DEF_BASIC_SEARCH_RESULT_TF = "WEB-INF/config/adfc/dlib/region/dlib-generic-tasklfow-def#basic_searchresult_region_no_pc";

    public static String DEF_ADV_SEARCH_RESULT_TF = "WEB-INF/config/adfc/dlib/region/dlib-generic-tasklfow-def#adv_searchresult_region";

    public SearchParam(boolean isBasicMode, BasicSearchContext basicCtx, AdvancedSearchContext advCtx)
    {
        this(isBasicMode, true, basicCtx, advCtx, DEF_BASIC_SEARCH_RESULT_TF, DEF_ADV_SEARCH_RESULT_TF);
    }

    /**
     * The single-mode forms start in their own mode with switching disabled.
     */
    public SearchParam(BasicSearchContext basicCtx, String basicSearchResultTF)
    {
        this(true, false, basicCtx, null, basicSearchResultTF, DEF_ADV_SEARCH_RESULT_TF);
    }

    public SearchParam(BasicSearchContext basicCtx)
    {
        this(true, false, basicCtx, null, DEF_BASIC_SEARCH_RESULT_TF, DEF_ADV_SEARCH_RESULT_TF);
    }

    public SearchParam(AdvancedSearchContext advCtx)
    {
        this(false, false, null, advCtx, DEF_BASIC_SEARCH_RESULT_TF, DEF_ADV_SEARCH_RESULT_TF);
    }

    public SearchParam(AdvancedSearchContext advCtx, String advSearchResultTF)
    {
        this(false, false, null, advCtx, DEF_BASIC_SEARCH_RESULT_TF, advSearchResultTF);
    }

    public SearchParam(boolean isBasicMode, boolean isSwitchingAllowed, BasicSearchContext basicCtx, AdvancedSearchContext advCtx, String basicSearchResultTF, String advSearchResultTF)
    {
        this.isBasicMode = isBasicMode;
        this.isSwitchingAllowed = isSwitchingAllowed;
        this.basicCtx = basicCtx;
        this.advCtx = advCtx;
        this.basicSearchResultTF = basicSearchResultTF;
        this.advSearchResultTF = advSearchResultTF;
    }

    public boolean isBasicMode()
    {
        return isBasicMode;
    }

    public boolean isSwitchingAllowed()
    {
        return isSwitchingAllowed;
    }

    public BasicSearchContext getBasicSearchContext()
    {
        return basicCtx;
    }

    public AdvancedSearchContext getAdvancedSearchContext()
    {
        return advCtx;
    }

    /**
     * Flips the flag without consulting isSwitchingAllowed or checking that the other mode's
     * context is non-null.
     */
    public void switchMode()
    {
        isBasicMode = !isBasicMode;
    }

    /**
     * Example: after SearchParam(advCtx) this returns DEF_ADV_SEARCH_RESULT_TF, and after one
     * switchMode call it returns DEF_BASIC_SEARCH_RESULT_TF.
     */
    public String getSearchResultTaskflowId()
    {
        return isBasicMode ? basicSearchResultTF : advSearchResultTF;
    }
}
