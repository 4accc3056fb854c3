package oracle.sysman.provision.dlib.spi;

/**
 * Metadata of a custom view of one configuration property, as a CustomUI subclass provides it.
 */
public interface CPViewMetadata
{
}
