/*
 * Adapts a bean-backed data control so that row edits change the bean collection behind the
 * iterator. createRowData builds a new bean from the iterator's bean class, appends it to the
 * provider collection and marks the transaction modified. removeRowData takes the row out of that
 * collection and records it in a list. setAttributeInRow keeps one entry per row in the updated
 * list. resetState clears the expired flag and all three lists together.
 */
package oracle.sysman.emSDK.adfext.adfm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCDataVO;
import oracle.adf.model.bean.DCRowContext;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.common.JBOClass;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Bean data control that keeps the bean's collection in step with inserted and removed rows and
 * tracks removed and updated rows.
 */
public class DCEMDataControl extends DCBeanDataControl
{

    private final static Log4jLogger s_log = Log4jLogger.getLogger(DCEMDataControl.class);


    protected DCEMDataControl(String s)
    {
        super(s);
    }


    public DCEMDataControl(String dataControlName, String beanClassName, Object poProvider)
    {
        super(dataControlName, beanClassName, poProvider, false);
    }

    public DCEMDataControl(String dataControlName, String beanClassName, Object poProvider, boolean isEndpointBinding)
    {
        super(dataControlName, beanClassName, poProvider, isEndpointBinding);
    }

    /**
     * The flag is set only by setExpired and cleared only by resetState.
     */
    public boolean isExpired()
    {
        return m_isExpired;
    }

    public void setExpired()
    {
        m_isExpired = true;
    }

    /**
     * @inheritDoc
     */
    @Override
    @SuppressWarnings("oracle.jdeveloper.java.nested-assignment")
    public boolean resetState()
    {
        // The superclass reset runs first, and its result is returned after the local lists are
        // emptied.
        boolean returnValue = super.resetState();

        m_isExpired = false;

        m_removed.clear();
        m_updated.clear();
        m_inserted.clear();

        return returnValue;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isOperationSupported(DCIteratorBinding ib, byte byId)
    {
        // operations 0, 1 and 2 are always supported
        if ((byId == 0) || (byId == 1) || (
            byId == 2))
            return true;

        // Any operation id other than 0, 1 or 2 gets the superclass's answer.
        return super.isOperationSupported(ib, byId);
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean removeRowData(DCRowContext rowContext)
    {
        // The superclass result is ignored, so this method always reports success.
        super.removeRowData(rowContext);

        Row row = rowContext.getRow();
        

        DCDataVO impl =  (DCDataVO)rowContext.getRowSetIterator();
        Object dataprovider = impl.getDataProvider();
        
        // Both the Row and the row's data provider object are removed. A provider that is not a
        // Collection is left untouched, but the row is still recorded as removed.
        if(dataprovider instanceof Collection){
            ((Collection)dataprovider).remove(row);
            ((Collection)dataprovider).remove(rowContext.getRowDataProvider());
        }
        

        m_removed.add(row);

        return true;
    }

    /**
     * @inheritDoc
     */
    public Object createRowData(DCRowContext rowctx)
    {

        // The bean class needs a public no-arg constructor. A JboException is rethrown as it is,
        // and any other reflection failure is wrapped in a new JboException.
        String rowTypeName = ((DCDataVO)rowctx.getStructureDef()).getBeanClassName();

        Object newRow = null;

        try
        {
            newRow = JBOClass.forName(rowTypeName).newInstance();
        }
        catch (JboException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }

        DCDataVO impl = (DCDataVO)rowctx.getRowSetIterator();
        Object dataprovider = impl.getDataProvider();
        if(dataprovider instanceof Collection){
                    ((Collection)dataprovider).add(newRow);
                }
        
        // The transaction is marked modified even when the provider is not a Collection and the
        // new bean was not added anywhere.
        super.setTransactionModified();
        
        return newRow;

    }

    /**
     * @inheritDoc
     */
    @Override
    @SuppressWarnings("oracle.jdeveloper.java.insert-into-concurrentmap")
    public void setAttributeInRow(DCIteratorBinding ib, Row row, AttributeDef attr, Object value)
    {
        // Rows are matched by reference equality (==) on attributes 0 and 1. For example, if an
        // entry holds the same two attribute objects as the row being set, it is taken out and the
        // row is appended at the end. Only the first match is removed, and the loop breaks at once
        // so the iterator is never used after the list changes.
        Iterator<Row> iter = m_updated.iterator();
        Row previous = null;

        while (iter.hasNext())
        {
            Row updated = iter.next();
            if ((updated.getAttribute(0) == row.getAttribute(0)) && (updated.getAttribute(1) == row.getAttribute(1)))
            {
                m_updated.remove(updated);
                previous = updated;
                break;
            }
        }

        try
        {
            super.setAttributeInRow(ib, row, attr, value);
        }
        catch (RuntimeException ex)
        {
            if (previous != null)
                m_updated.add(previous);
            throw ex;
        }

        // The row is recorded only after the superclass has set the value. If that call throws,
        // the earlier entry is restored and the row is not added.
        m_updated.add(row);
    }


    /**
     * These lists keep collecting rows until resetState clears them.
     */
    private List<Row> m_removed = new ArrayList<Row>();
    private List<Row> m_inserted = new ArrayList<Row>();
    private List<Row> m_updated = new ArrayList<Row>();
    private boolean m_isExpired = false;

}
