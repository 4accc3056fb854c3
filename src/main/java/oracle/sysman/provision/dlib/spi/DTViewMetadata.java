package oracle.sysman.provision.dlib.spi;

/**
 * Metadata of a design-time custom view of a library entity, as a CustomUI subclass provides it.
 */
public interface DTViewMetadata
{
}
