/*
 * Builds a fresh text result on each call from the template's index and from its x, y, width and
 * height in units. No record data is read, so every call gives the same geometry.
 */
package jet.rptengine;

import jet.datastream.DSTextObj;
import jet.report.JetRptTextObject;
import jet.rptengine.creator.AbstractCreator;

/**
 * Makes the results of a text object: a text container placed where its template is.
 */
public class JTextObjCreater extends AbstractCreator
{
    public JTextObjCreater(JetRptTextObject template)
    {
        super(template);
    }

    public DSTextObj create()
    {
        DSTextObj result = new DSTextObj();
        result.setTemplate(template);
        result.setTemplateIndex(template.getTemplateIndex());
        result.setX(template.x.getUnit());
        result.setY(template.y.getUnit());
        result.setWidth(template.width.getUnit());
        result.setHeight(template.height.getUnit());
        return result;
    }
}
