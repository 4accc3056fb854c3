/*
 * Carries the single StreamTokenizer that every parser method of one parse reads and advances.
 */
package oracle.sysman.provision.el.parser;

import java.io.StreamTokenizer;

class ELParserContext {

    StreamTokenizer sTok = null;

    ELParserContext( StreamTokenizer st )
    {
        sTok = st;
    }
}
