package oracle.sysman.eml.mntr.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

/**
 * GenDataObjectList implements <b>DataObjectList</b> interface to provide 
 * data for Table and List type of JSP tags. 
 */
public class GenDataObjectList implements DataObjectList
{
    /**
     * A global constant, specifies default block size
     */
    public static final int DEFAULT_BLOCK_SIZE = 25;

    /**
     * Default block size for wizard pages
     */
    public static final int DEF_WIZ_BLOCK_SIZE = 10;

    /**
     * Make a list object with the default block size and piece meal flag
     */
    public GenDataObjectList()
    {
        // Paging is on by default, so showAll stays false and the block size is DEFAULT_BLOCK_SIZE
        // (25).
        this(true);
    }

    /**
     * Make a list object with the default block size
     *
     * @param _pieceMeal  hint for paging or not
     * @see #DEFAULT_BLOCK_SIZE
     */
    public GenDataObjectList(boolean _pieceMeal)
    {
        this(_pieceMeal, DEFAULT_BLOCK_SIZE);
    }
    
    /**
     * Make a list object with the given piece meal flag and block size
     *
     * @param _pieceMeal  hint for paging or not
     * @param _blockSize  size of block
     */
    public GenDataObjectList(boolean _pieceMeal, int _blockSize)
    {
        // minIdx is set first so that startIdx starts at it. Paged indexes use the offset startIdx
        // - minIdx, which is 0 here.
        minIdx = 0;
        startIdx = minIdx;
        pieceMeal = _pieceMeal;
        blockSize = _blockSize;
        dataList = new ArrayList();

        // This keeps showAll and pieceMeal from both being true at once.
        if (pieceMeal)
            showAll = false;
    }

    /**
     * Set piece meal flag
     *
     * @param _pieceMeal  hint for paging or not
     */
    public void setPieceMeal(boolean _pieceMeal)
    {
        // Turning paging on forces showAll off. Turning it off leaves showAll as it was.
        pieceMeal = _pieceMeal;
        if (pieceMeal)
            showAll = false;
    }

    /**
     * Set the showAll flag and clear pieceMeal
     */
    public void setShowAll(boolean _showAll)
    {
        // The start moves back to the minimum so the list shows from its first item. After this
        // call pieceMeal is always the inverse of showAll.
        startIdx = minIdx;
        showAll = _showAll;
        pieceMeal = !_showAll;
    }
    
    public boolean getShowAll()
    {
        return showAll;
    }

    /**
     * Set sort state
     * If it is already sorted, then this is only way to get sort state to this class.
     *
     * @param _index  column index which is sorted
     * @param _ascending  if true, sorted in ascending order
     */
    public void setSortState(int _index, boolean _ascending)
    {
        sortedColumnIndex = _index;
        ascending = _ascending;
    }

    /**
     * Sort a list data with the specified column
     * 
     * @param _index  column index of the value to sort by
     */
    public void sort(int _index)
    {
        // Unlike sort(int, boolean), this needs columnInfo, because the direction comes from the
        // column's own ascending setting.
        if (columnInfo == null || _index < 0 || _index >= columnInfo.length)
            return;
        sort(_index, columnInfo[_index].ascending);
    }

    /**
     * Get sorted column index
     * @return sorted column index
     */
    public int getSortedColumnIndex()
    {
        return sortedColumnIndex;
    }

    /**
     * Check if it is already sorted
     * @return true if already sorted
     */
    public boolean isSorted()
    {
        // -1 means unsorted. Any index passed to setSortState counts as sorted, even one that
        // columnInfo does not cover.
        return (0 <= sortedColumnIndex);
    }

    /**
     * Get if it is sorted in ascending
     * @return true if already sorted and it is in ascending order
     */
    public boolean isSortedColumnAscending()
    {
        return ascending;
    }


    /**
     * Sort a list data with the specified column
     * 
     * @param _index  column index of the value to sort by
     * @param _ascending  if true, sorted in ascending order
     */
    public void sort(int _index, boolean _ascending)
    {
        // With columnInfo null, any non-negative index passes. Only the same-column reverse branch
        // can then act, since the other branch needs a comparator.
        if (_index < 0 || (null != columnInfo && _index >= columnInfo.length))
            return;

        // Asking again for the sorted column only flips the direction. This assumes the list still
        // matches the recorded sort state; addItem and insertItem do not re-sort.
        if (_index == sortedColumnIndex)
        {
            if (ascending == _ascending)
                return;
            Collections.reverse(dataList);
            setSortState(_index, _ascending);
        }
        else
        {
            // A column without a comparator is not sortable, so the call is ignored and the sort
            // state is left unchanged.
            if (columnInfo != null && columnInfo[_index].comparator != null)
            {
                // Descending order is made by reversing an ascending sort, so items that compare
                // equal end up in reversed relative order.
                Collections.sort(dataList, columnInfo[_index].comparator);

                if (!_ascending)
                    Collections.reverse(dataList);
    
                setSortState(_index, _ascending);
            }
        }
    }

    /**
     * Resort the dataList with the last specified settings
     * 
     */
    public void resort()
    {
        // Reapplies the recorded column and direction. columnInfo must cover sortedColumnIndex,
        // including an index set only through setSortState.
        if (isSorted())
        {
            Collections.sort(dataList, columnInfo[sortedColumnIndex].comparator);
            if (!ascending)
                Collections.reverse(dataList);
        }
    }

    /** 
     * get the column index by the column name
     *
     * @param _columnName  column name to search
     * @return index of a column which contains the value or -1 when not found
     */
    public int getColumnIndex(String _columnName)
    {
        if (columnInfo != null)
        {
            // Name and label are checked column by column, so an earlier column's label wins over
            // a later column's name. _columnName must not be null.
            for (int i=0; i<columnInfo.length; i++)
            {
                if (_columnName.equals(columnInfo[i].name))
                    return i;

                if (_columnName.equals(columnInfo[i].label))
                    return i;
            }
        }
        return -1;
    }

    /** 
     * get the column name by the index
     *
     * @param _colIndex  column index to search
     * @return column name used to search value or null if not found
     */
    public String getColumnName(int _colIndex)
    {
        if (columnInfo != null && _colIndex >=0 && _colIndex < columnInfo.length)
            return columnInfo[_colIndex].name;
        return null;
    }

    /**
     * Get the comparator of the specified column
     * 
     * @param _index  column index of the value to sort by
     * @return Comparator that is associated to the column
     *         or null if no comparator is associated.
     */
    protected Comparator getColumnComparator(int _index)
    {
        // There is no bounds or null check here. The caller must pass a valid index after
        // columnInfo has been set.
        return columnInfo[_index].comparator;
    }

    /**
     * Get the detail information of the columns
     * @return ColumnInfo[] which would includes columns' name, labels, shortDesc and comparator
     */
    public ColumnInfo[] getColumnInfo()
    {
        return columnInfo;
    }

    /**
     * Set the detail information of the columns
     * @param _columnInfo ColumnInfo[] which would includes columns' name, labels, shortDesc and comparator
     */
    public void setColumnInfo(ColumnInfo[] _columnInfo)
    {
        // The array is kept by reference, so later changes to its elements show up in sorting and
        // headers.
        columnInfo = _columnInfo;
    }

    /**
     * Get the columnData array 
     * This array contains label,sortable,sorted etc. values
     * @return columnData array
     */
    public DataObjectList getColumnData()
    {
        if (columnInfo == null)
            return null;

        DictionaryData headerData = new DictionaryData();
        // The header list is not paged, so every column is returned whatever the block size.
        GenDataObjectList headerList=new GenDataObjectList(false);
        String[] dataKeys;
        // The fourth key, which carries the column name as the header value, is added only after
        // useSpecifiedHeaderValue() has been called.
        if (!useSpecifiedHeaderValue)
            dataKeys = new String[] {
                UIConstants.TEXT_ATTR.getAttributeName(),
                UIConstants.SORTABLE_ATTR.getAttributeName(),
                UIConstants.SHORT_DESC_ATTR.getAttributeName()
            };
        else
            dataKeys = new String[] {
                UIConstants.TEXT_ATTR.getAttributeName(),
                UIConstants.SORTABLE_ATTR.getAttributeName(),
                UIConstants.SHORT_DESC_ATTR.getAttributeName(),
                UIConstants.VALUE_ATTR.getAttributeName()
            };
        for ( int i=0; i<columnInfo.length; i++)
          {
            ArrayMap oneCol=new ArrayMap(dataKeys.length, dataKeys.length);
            //Column label
            oneCol.put(dataKeys[0], columnInfo[i].label);
            //Sortable
            String sortOnIt = "no";
            // The sortable value is "no" without a comparator and "yes" with one. The currently
            // sorted column gets "ascending" or "descending" instead.
            if (columnInfo[i].comparator != null)
            {
                sortOnIt = "yes";
                if (i == sortedColumnIndex)
                    sortOnIt = ascending ? "ascending" : "descending";
            }

            oneCol.put(dataKeys[1], sortOnIt);
            //short description
            oneCol.put(dataKeys[2], columnInfo[i].shortDesc);
            if (useSpecifiedHeaderValue)
            {
                // In this mode every column needs a name, and one missing name fails the whole
                // header build.
                if (columnInfo[i].name == null)
                    throw new IllegalArgumentException("Column " + i + "'s name has not been set");
                oneCol.put(dataKeys[3], columnInfo[i].name);
            }
            headerData = new DictionaryData(oneCol);
            headerList.addItem(headerData);
          }

       return headerList;
    }

    /**
     * Gets a length of this array with considering the setting of piece meal flag
     * The returned value is restricted within the size declared as blockSize
     * 
     * @return the length of this list which is not exceeding the block size 
     */
    public int getLength()
    {
        if (!pieceMeal)
            return dataList.size();

        // The paged length is the number of items left from the offset, capped at blockSize.
        // Example: 60 items, startIdx 50, minIdx 0, blockSize 25 gives 10.
        int len = dataList.size() - (startIdx-minIdx);
        if (len > blockSize)
            len = blockSize;
        return len;
    }

    /**
     * Gets the max size which this array can contain 
     * 
     * @return the max length of this array which is not restricted by block size 
     */
    public int getMax()
    {
        return dataList.size();
    }

    /**
     * Gets block size of this list
     * If this list is set to <b>not</b> piece meal and not show all, the returned
     * value is the <b>max</b> size.
     * 
     * @return a length of this array which is restricted with the block size
     */
    public int getBlockSize()
    {
        int listSize = dataList.size();
        // When neither paging nor showAll is set, the block is the whole list, so one block shows
        // everything.
        if (pieceMeal || showAll)
            return blockSize;

        return listSize;
    }

    /**
     * Sets a block size
     * 
     * @param _size  new block size for showing items
     */
    public void setBlockSize(int _size)
    {
        // Sizes outside 0..getMax() fall back to DEFAULT_BLOCK_SIZE. For example, 30 with 20 items
        // becomes 25, and on an empty list every positive size falls back. Add items before
        // setting the block size.
        if (_size < 0 || _size > getMax())
            _size = DEFAULT_BLOCK_SIZE;
        blockSize = _size;
    }

    /**
     * Returns an element at the specified index of the list
     * The index should be within the range of starting index and the block size
     * 
     * @param _index  an index to get
     * @return data object at the specified index in the list
     */
    public DataObject getItem(int _index)
    {
        // The index is relative to the current page. Example: startIdx 25, minIdx 0, index 3 reads
        // list position 28. It is not checked against blockSize.
        DataObject data = (DataObject)dataList.get((startIdx - minIdx) + _index);
        return data;
    }

    /**
     * Returns an element at the specified index of the whole list not concerning the start
     * index and block size
     * 
     * @param _index  an index to get
     * @return a data object at the specified index in the list
     */
    public DataObject getActualItem(int _index)
    {
        // The index is absolute and ignores startIdx, minIdx and blockSize.
        return (DataObject)dataList.get(_index);
    }

    /**
     * Returns an iterator of this list
     * 
     * @return a data object iterator of this list
     */
    protected Iterator iterator()
    {
        return dataList.iterator();
    }

    /**
     * Appends the specified item to the end of this list
     */
    public void addItem(DataObject _data)
    {
        dataList.add(_data);
    }

    /**
     * Appends the specified collection of items to the end of this list
     */
    public boolean addMultipleItems(Collection _c)
    {
      boolean res;
      res=dataList.addAll(_c);
      // Appended items are put back into the recorded sort order, which addItem does not do.
      resort();
      return res;
    }

    /**
     * Removes all of the elements from this list
     */
    public void clear()
    {
        dataList.clear();
    }

    /**
     * Removes the element at the specified index from this array list
     * The index should be within the whole list 
     * 
     * @param _index  an index to remove
     */
    public void removeActualItem(int _index)
    {
        dataList.remove(_index);
    }

    /**
     * Removes the element at the specified index from this list
     * The index should be within the range of starting index and the block size
     * 
     * @param _index  an index to remove
     */
    public void removeItem(int _index)
    {
        dataList.remove((startIdx - minIdx) + _index);
    }

    /**
     * Removes the element at the specified index from this list
     * The index should be within the range of starting index and the block size
     * 
     * @param _index  indices of the item to remove, important to sort in ascending order
     */
    public void removeItems(int _index[])
    {
        // Indexes must be strictly ascending. Each earlier removal shifts later items left by one,
        // hence _index[i]-i. Example: {2,5} removes page item 2, then 5-1=4, which is the original
        // item 5. Items removed before a bad pair stay removed.
        for ( int i=0; i<_index.length; i++ ) 
        {
            if (i > 0 && _index[i-1] >= _index[i])
                throw new IllegalArgumentException(
                                    "index[" + (i-1) + "]=" + _index[i-1] + 
                                    " >= index[" + i + "]=" + _index[i]);
            removeItem(_index[i]-i);
        }
    }

    /**
     * Inserts the specified data at the specified position in this list
     * The index should be within the whole list
     * 
     * @param _data  data object to insert
     * @param _index  an index to insert
     */
    public void insertActualItem(DataObject _data, int _index)
    {
        dataList.add(_index, _data);
    }

    /**
     * Inserts the specified data at the specified position in this list
     * The index should be within the range of starting index and the block size
     * 
     * @param _data  data object to insert
     * @param _index  an index to insert
     */
    public void insertItem(DataObject _data, int _index)
    {
        // This index is page-relative, like getItem.
        dataList.add((startIdx - minIdx) + _index, _data);
    }

    /**
     * Sets the data at the specified position in this list
     * 
     * @param _data  data object to replace
     * @param _index an index in the whole list to use the given object
     * 
     */
    public void setItem(DataObject _data, int _index)
    {
        // Unlike getItem and insertItem, this index is absolute.
        dataList.set(_index, _data);
    }

    /**
     * Gets a start index for showing items
     * 
     * @return a start position
     */
    public int getStart()
    {
        // This returns the absolute start, not the offset from minIdx.
        return startIdx;
    }

    /**
     * Sets minimum index to adjust starting position
     * 
     * @param _startIdx  new minimum index
     */
    public void setMin(int _startIdx)
    {
        // Raising the minimum pulls the start up with it. Lowering it leaves the start where it
        // is, so the page offset grows.
        minIdx = _startIdx;
        if (startIdx < minIdx)
            startIdx = minIdx;
    }

    public int getMin()
    {
        return minIdx;
    }

    /**
     * Sets start index for showing items
     * 
     * @param _startIdx  new start position of this array
     */
    public void setStart(int _startIdx)
    {
        // The value is stored before the check, so a rejected start still stays set.
        startIdx = _startIdx;
        if (startIdx < minIdx)
            throw new IllegalStateException("startIdx=" + startIdx + " < minIdx=" + minIdx);
    }
    
    public void useSpecifiedHeaderValue()
    {
        // Nothing turns this off again. It changes the headers that getColumnData builds.
        useSpecifiedHeaderValue = true;
    }

    /**
     * Sorting method with columnValue
     */
    public void sort(String _columnValue)
    {
        // The column can be named by its name or its label. Unknown names are ignored.
        int columnIndex=getColumnIndex(_columnValue);
        if (columnIndex<0)
            return;
        sort(columnIndex);
    }
    public void sort(String _columnValue, boolean _ascending)
    {
        int columnIndex=getColumnIndex(_columnValue);
        if (columnIndex<0)
            return;
        sort(columnIndex, _ascending);
    }
  
    private ArrayList  dataList;                // List of data object
    private int        startIdx;                // Array start index
    private int        minIdx;                  // minimum index, normally 0
    private int        blockSize;               // Block size
    private boolean    pieceMeal = true;        // Piece meal
    private boolean    showAll = false;         // Show all items

    private ColumnInfo  columnInfo[] = null;    // column information

    private int        sortedColumnIndex = -1;  // Sorted by which column
    private boolean    ascending = true;        // Sorted in ascending order
    private boolean    useSpecifiedHeaderValue = false;
}
