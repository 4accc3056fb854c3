package oracle.sysman.emSDK.tgt.filter.exp;

/**
 * Names are matched by valueOf against stored data types, so renaming a constant breaks decoding.
 */
public enum ExpType 
{
  NUM,
  CHR,
  TGT,
  LIST,
  CLASS_BY_ASSOC, // list of classes found by traversing an association 
  DATE,
  CLASS,
  CLOB,
  RAW,
  BOOLEAN;
}
