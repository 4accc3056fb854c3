/*
 * Fills a GenDataObjectList with three rows, each holding a timestamp and a severity code, one of
 * them with a null timestamp, and checks the order after sorting on each column's comparator.
 */
package oracle.sysman.eml.mntr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;

import oracle.cabo.ui.data.DictionaryData;

import org.junit.Test;

public class GenDataObjectListTest
{
  private static DictionaryData row(Timestamp t, Integer sev)
  {
    DictionaryData d = new DictionaryData("compTimestamp", t);
    d.put("currentSeverityCode", sev);
    return d;
  }

  @Test
  public void sortsOnColumnComparators()
  {
    GenDataObjectList list = new GenDataObjectList(false);
    list.setColumnInfo(new ColumnInfo[] {
      new ColumnInfo("Collected", new TimestampComparator("compTimestamp"), true),
      new ColumnInfo("Severity", new SeverityCodeComparator("currentSeverityCode"), true) });
    list.addItem(row(new Timestamp(2000), Integer.valueOf(20)));
    list.addItem(row(null, Integer.valueOf(25)));
    list.addItem(row(new Timestamp(1000), Integer.valueOf(15)));

    // Ascending on timestamps: the null timestamp sorts first and 2000 ms last.
    list.sort(0);
    assertNull(list.getItem(0).selectValue(null, "compTimestamp"));
    assertEquals(new Timestamp(2000), list.getItem(2).selectValue(null, "compTimestamp"));

    // With false the sort on severity code is descending: 25 comes first and 15 last.
    list.sort(1, false);
    assertEquals(Integer.valueOf(25), list.getItem(0).selectValue(null, "currentSeverityCode"));
    assertEquals(Integer.valueOf(15), list.getItem(2).selectValue(null, "currentSeverityCode"));
  }
}
