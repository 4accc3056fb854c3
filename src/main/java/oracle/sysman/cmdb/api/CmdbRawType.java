/*
 * A length-bounded basic type for binary data. The seven-argument constructor runs the
 * six-argument one and then sets the maximum length. cloneSelf copies through the copy
 * constructor, which adds no state of its own.
 */
package oracle.sysman.cmdb.api;

/**
 * binary data type
 */
public class CmdbRawType extends CmdbTypeWithLengths {

	public CmdbRawType(CmdbTypeName typeName, String description, String nlsId,
			CmdbQualifier[] qualifiers, String author, int version) {
		super(typeName, description, nlsId, qualifiers, author, version);
	}

	public CmdbRawType(CmdbTypeName typeName, String description, String nlsId,
			CmdbQualifier[] qualifiers, String author, int version,
			long maxLength) {
		this(typeName, description, nlsId, qualifiers, author, version);
		this.setMaxLength(maxLength);
	}
	
	public CmdbRawType (CmdbRawType source) {
		super( source);
		
	}
	
	@Override
	public CmdbRawType cloneSelf() {
		return new CmdbRawType( this);
	}

}
