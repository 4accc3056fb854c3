package oracle.sysman.provision.dlib.spi;

/**
 * Metadata of an interview-time custom view of a library entity, as a CustomUI subclass provides it.
 */
public interface ITViewMetadata
{
}
