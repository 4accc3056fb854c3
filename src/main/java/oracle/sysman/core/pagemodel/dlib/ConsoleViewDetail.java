package oracle.sysman.core.pagemodel.dlib;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.pagemodel.dlib.region.search.SearchContext;
import oracle.sysman.provision.common.URN;

/**
 * Per-mode state of the console: the selected entities, their data and the search context.
 */
public abstract class ConsoleViewDetail
{
  /*
   * The selected entities (multiselect) of this console mode.
   */
  private List<URN> selectedEntities = new ArrayList<URN>();

  /**
   * There is no setter, so this list instance lasts as long as the object and can be handed out to
   * others.
   */
  private List<EntityData> selectedEntitiesData = new ArrayList<EntityData>();

  /**
   * Enum to know which mode console is in
   */
  public enum ConsoleMode
  {
    BASIC, ADVANCED
  }

  /**
   * Null until a subclass calls setConsoleMode().
   */
  private ConsoleMode consoleMode;

  public ConsoleMode getConsoleMode()
  {
    return this.consoleMode;
  }

  //method will be called by each console mode to set the console mode in the bean
  protected abstract void setConsoleMode();
  
  //method will be called by console mode in setConsoleMode() to set the console mode in the bean
  protected final void setConsoleMode(ConsoleMode consoleMode)
  {
    this.consoleMode = consoleMode;
  }

  public abstract ConsoleViewDetail clone();

  public abstract SearchContext getSearchContext();

  public List<URN> getSelectedEntities()
  {
    return selectedEntities;
  }

  public List<EntityData> getSelectedEntitiesData()
  {
    return selectedEntitiesData;
  }

  public void setSelectedEntities(List<URN> selectedEntites)
  {
    // Stores the caller's list rather than a copy, so later addSelectedEntity calls write into the
    // caller's list.
    this.selectedEntities = selectedEntites;
  }
  
  public void addSelectedEntity(URN selectedEntity)
  {
    this.selectedEntities.add(selectedEntity);
  }

  public void addSelectedEntityData(EntityData entityData)
  {
    this.selectedEntitiesData.add(entityData);
  }

  public boolean isSingleSelection()
  {
    // Counts only selectedEntitiesData, not selectedEntities.
    if (this.selectedEntitiesData.size() == 1)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
