/* Stand-in for the vendor XML parser's compiled schema XMLSchema: holds the JDK's javax.xml.validation Schema. */
package oracle.xml.parser.schema;

import javax.xml.validation.Schema;

public class XMLSchema
{
  private final Schema schema;

  XMLSchema(Schema schema)
  {
    this.schema = schema;
  }

  /** The JDK schema, for the parsers to validate with. */
  public Schema getSchema()
  {
    return schema;
  }
}
