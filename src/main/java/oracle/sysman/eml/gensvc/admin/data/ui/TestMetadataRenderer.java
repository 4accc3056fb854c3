package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.layout.LabeledFieldLayoutBean;
import oracle.cabo.ui.beans.message.MessageTextInputBean;
import oracle.sysman.emSDK.testMetadata.TestProperty;
import oracle.sysman.emSDK.testMetadata.TestPropertyReader;
import oracle.sysman.eml.chronos.data.TransactionData;

/**
 * Builds the input fields of the properties a test type's metadata declares.
 */
public class TestMetadataRenderer
{
  private TestMetadataRenderer()
  {
  }

  /**
   * One field per declared property, named level.name, holding the step's value; passwords show
   * the mask. Null when there is no metadata.
   */
  public static UINode render(HttpServletRequest request, TransactionData.Step step, TestPropertyReader reader,
    String level, String id, AbstractPropUIBean bean, boolean viewMode, boolean isTemplateMode)
  {
    if (reader == null)
      return null;
    LabeledFieldLayoutBean layout = new LabeledFieldLayoutBean();
    layout.setAttributeValue("id", id);
    TestProperty[] props = reader.getAllPropertiesSorted();
    for (int i = 0; i < props.length; i++)
    {
      String name = props[i].getPropertyName();
      Object value = step == null ? null : step.getProperty(name);
      if (value != null && props[i].getIsPassword())
        value = "******";
      MessageTextInputBean field = new MessageTextInputBean(level + "." + name, value);
      field.setPrompt(name);
      if (viewMode)
        field.setAttributeValue("readOnly", Boolean.TRUE);
      layout.addIndexedChild(field);
    }
    return layout;
  }
}
