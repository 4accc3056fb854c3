package oracle.sysman.emSDK.events.console;

/**
 * Pairs an image location with the link followed when the image is clicked. The constructor does
 * no checks, so either value may be null.
 */
public class EventImage {

  /* ------------------------------------------------------ Class Fields */
  private String imageLocation; //The location of the image in the repository.
  private EventLink link;       //The link that will be used in case the image is clicked.


  /* ------------------------------------------------ Constructors */
  public EventImage(String imgLocation, EventLink imgLink) {
    imageLocation = imgLocation;
    link = imgLink;
  }


  /* -------------------------------------------------- Public API */
  public void setImageLocation(String imageLocation) {
    this.imageLocation = imageLocation;
  }
  public String getImageLocation() {
    return imageLocation;
  }
  public void setLink(EventLink link) {
    this.link = link;
  }
  public EventLink getLink() {
    return link;
  }


}
