package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One column of a GenDataObjectList table: its header label, the comparator that sorts on it
 * (null when the column is not sortable), the initial sort direction, and an optional name
 * and short description.
 */
public class ColumnInfo implements Serializable
{
  public String label;
  public Comparator comparator;
  public boolean ascending;
  public String name;
  public String shortDesc;

  public ColumnInfo(String label, Comparator comparator, boolean ascending)
  {
    this.label = label;
    this.comparator = comparator;
    this.ascending = ascending;
  }
}
