/*
 * A plain holder of the user name and change date. Both stay null until set, and JSysFieldCreater
 * then shows them as null values for types 3 and 7.
 */
package jet.rptengine;

import java.util.Date;

/**
 * The values of a run that system fields show besides pages and records: who runs it, and when
 * its report was last changed.
 */
public class SystemVariable
{
    private String userName;

    private Date modifiedDate;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public Date getModifiedDate()
    {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate)
    {
        this.modifiedDate = modifiedDate;
    }
}
