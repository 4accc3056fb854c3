package oracle.sysman.provision.dlib.spi;

/**
 * Operations an interview-time custom view offers, as a CustomUI subclass provides them.
 */
public interface ITOperations
{
}
