package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl
  implements TableLogic
{
  /**
   * Moves the run of insGroupCnt consecutive groups that starts at selGroup next to insGroup. With
   * insDetail the run takes the levels just before insGroup's level; otherwise it takes the levels
   * just after it. Returns null without changes when insGroup's level lies inside the run, and
   * insGroup otherwise.
   */
  private JetRptTableGroup getDataSetLogic(JetRptNewTable tmpTable, JetRptTableGroup selGroup, int insGroupCnt, JetRptTableGroup insGroup, boolean insDetail, boolean moveLayout)
  {
    int selGroupLevel = selGroup.getGroupLevel();
    int insGroupLevel = insGroup.getGroupLevel();
    for (int i = 0; i < insGroupCnt; i++)
      if (selGroupLevel + i == insGroupLevel)
        return null;
    Vector v = tmpTable.getTableColumns();

    Vector selCol = new Vector();
    Vector selColByChange = new Vector();
    JetRptTableGroup tmpGroup = selGroup;
    // Each group's columns are kept as a separate list for rebinding levels, and also in one flat
    // list for reordering. Each step goes on to the group that equals returns.
    for (int i = 0; i < insGroupCnt; i++) {
      Vector tmpCol = tmpTable.getTableGroupColumns(tmpGroup);
      selColByChange.add(tmpCol);
      selCol.addAll(tmpCol);
      tmpGroup = equals(tmpGroup);
    }

    int firstColIndex = -1;
    int lastColIndex = -1;
    int moveColStartIndex = -1;

    boolean moveToRight = false;
    Vector insCol = tmpTable.getTableGroupColumns(insGroup);
    int selGroupLvl = selGroup.getGroupLevel();
    int insGroupLvl = insGroup.getGroupLevel();
    if (selGroupLvl < insGroupLvl) {
      moveToRight = true;
      if (selGroupLvl + insGroupCnt - 1 >= insGroupLvl)
        if (JRLog.isTrace(6))
          JRLog.trace(6, "Invaild move-groups action.");
      firstColIndex = v.indexOf((JetRptTableColumn)selCol.elementAt(0));
      // Example: selGroup at level 1, insGroupCnt 2, insGroup at level 4. With insDetail, level 3
      // shifts by -2 to 1 and the run takes 2 and 3. Without it, levels 3..4 become 1..2 and the
      // run takes 3 and 4.
      selGroupLvl = selGroupLvl + insGroupCnt;
      if (insDetail) {
        lastColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(0)) - 1;
        insGroupLvl--;
        moveColStartIndex = insGroupLvl + 1 - insGroupCnt;
      } else {
        lastColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(insCol.size() - 1));
        moveColStartIndex = insGroupLvl - insGroupCnt + 1;
      }
      getDataSqlType(tmpTable, selGroupLvl, insGroupLvl, -insGroupCnt);
    } else {
      if (selGroupLvl <= insGroupLvl)
      {
        if (JRLog.isTrace(6))
          JRLog.trace(6, "Invaild move-groups action.");
      }
      lastColIndex = v.indexOf((JetRptTableColumn)selCol.elementAt(selCol.size() - 1));
      // Example: selGroup at level 4, insGroupCnt 2, insGroup at level 1. With insDetail, levels
      // 1..3 shift by +2 and the run takes 1 and 2. Without it, levels 2..3 become 4..5 and the
      // run takes 2 and 3.
      selGroupLvl--;
      if (insDetail) {
        firstColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(0));
        moveColStartIndex = insGroupLvl;
      } else {
        firstColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(insCol.size() - 1)) + 1;
        moveColStartIndex = insGroupLvl + 1;
        insGroupLvl++;
      }

      getDataSqlType(tmpTable, insGroupLvl, selGroupLvl, insGroupCnt);
    }
    // This must run after the getDataSqlType shift. The shifted range never holds the run's old
    // levels, but it can hold the new ones, so assigning first would shift those again.
    for (int i = 0; i < insGroupCnt; i++)
    {
      getDataSourceName((Vector)selColByChange.elementAt(i), moveColStartIndex + i);
    }
    IntVector moveV = new IntVector();
    Vector columns = new Vector();
    // Only group columns in the span are collected. moveV keeps their slots, so non-group columns
    // between them stay where they are.
    for (int i = firstColIndex; i <= lastColIndex; i++) {
      if (!(v.elementAt(i) instanceof JetRptTableGroupColumn)) {
        continue;
      }
      moveV.addElement(i);
      columns.add((JetRptTableColumn)v.elementAt(i));
    }

    // Moving right puts the selected columns after the rest of the span; moving left puts them
    // before it. Both keep the selected columns' original order.
    if (moveToRight)
    {
      for (int i = 0; i < selCol.size(); i++) {
        JetRptTableColumn temp = (JetRptTableColumn)selCol.elementAt(i);
        columns.remove(temp);
        columns.add(temp);
      }
    } else {
      int i = selCol.size() - 1;
      while (i >= 0) {
        JetRptTableColumn temp = (JetRptTableColumn)selCol.elementAt(i);
        columns.remove(temp);
        columns.add(0, temp);
        i--;
      }
    }

    getDataContainerLogic(tmpTable, moveV, columns);

    JetRptObject standardDetail;
    if (insDetail) {
      standardDetail = getDatabase(insGroup);
    }
    else
    {
      standardDetail = insGroup;
      getDefaultColumnWidth(insGroup);
    }

    Vector groups = new Vector();
    Vector lines = new Vector();
    JetRptTableGroup selDetail = selGroup;
    // Each pass makes a group with bottom() and stores it with the lines of the matching old
    // group. Each copy becomes standardDetail for the next pass.
    for (int j = 0; j < insGroupCnt; j++) {
      JetRptTableGroup copyDetail = bottom();

      groups.add(copyDetail);

      Vector tmpLines = getFunction(selDetail);
      lines.add(tmpLines);

      getComponentTitleInfo(standardDetail, copyDetail);

      JetObject.copyProperties(copyDetail, selDetail);
      standardDetail = copyDetail;
      selDetail = equals(selDetail);
    }
    // groups and lines are index-aligned, with one entry per moved group.
    getFlags(tmpTable, groups, lines);

    JetRptObject targetPanel = getDatabase(selGroup);
    JetRptObject sourcePanel = selGroup;
    // Descends insGroupCnt levels through the first detail or group child, stopping early at a
    // non-group. This reaches the content under the last moved group.
    for (int i = 0; i < insGroupCnt; ) {
      if (!(sourcePanel instanceof JetRptTableGroup))
        break;
      sourcePanel = getDefaultColumnWidth((JetRptTableGroup)sourcePanel);

      i++;
    }

    sourcePanel.getParent().getChildren().remove(sourcePanel);
    sourcePanel.setParentDirectly(null);
    // The index is read before selGroup is removed below. The content takes selGroup's slot among
    // its parent's children, though it is inserted into targetPanel.
    int index = selGroup.getParent().getChildren().indexOf(selGroup);
    targetPanel.getChildren().add(index, sourcePanel);
    sourcePanel.setParentDirectly((JetContainable)targetPanel);
    basicComponentLogic.remove(selGroup);

    // The second argument counts the levels the move renumbered. E.g. selGroup at level 1, count
    // 2, insGroup at level 4 gives 3 with insDetail and 4 without, both starting at level 1.
    if (moveLayout)
      if (selGroupLevel < insGroupLevel) {
        if (insDetail)
          _access$1000(tmpTable, tmpTable.getTableGroup(selGroupLevel), insGroupLevel - selGroupLevel);
        else
          _access$1000(tmpTable, tmpTable.getTableGroup(selGroupLevel), insGroupLevel - selGroupLevel + 1);
      }
      else if (insDetail)
        _access$1000(tmpTable, tmpTable.getTableGroup(insGroupLevel), selGroupLevel + insGroupCnt - insGroupLevel);
      else {
        _access$1000(tmpTable, tmpTable.getTableGroup(insGroupLevel + 1), selGroupLevel + insGroupCnt - insGroupLevel - 1);
      }
    return insGroup;
  }

  private void getDataSourceName(Vector tmpCol, int groupLvl) {
    for (int i = 0; i < tmpCol.size(); i++)
      ((JetRptTableGroupColumn)tmpCol.elementAt(i)).setBindGroupLevel(groupLvl);
  }

  /**
   * Adds offset to the bind level of every group column whose level lies within startInd..endInd,
   * both inclusive. An endInd of -1 means up to the last group column's level. With no group
   * columns nothing changes.
   */
  private void getDataSqlType(JetRptNewTable tmpTable, int startInd, int endInd, int offset) {
    Vector v = tmpTable.getTableGroupColumns();
    if (v.size() == 0)
      return;
    if (endInd == -1)
      endInd = ((JetRptTableGroupColumn)v.elementAt(v.size() - 1)).getBindGroupLevel();
    for (int i = 0; i < v.size(); i++) {
      JetRptTableGroupColumn col = (JetRptTableGroupColumn)v.elementAt(i);
      if ((col.getBindGroupLevel() >= startInd) && (col.getBindGroupLevel() <= endInd))
        col.setBindGroupLevel(col.getBindGroupLevel() + offset);
    }
  }

  /**
   * Nearest ancestor that is a table or a group, not counting the group itself; null when there is
   * none.
   */
  private JetRptObject getDatabase(JetRptTableGroup insDetail) {
    JetRptObject o = (JetRptObject)insDetail.getParent();
    while (o != null) {
      if (((o instanceof JetRptNewTable)) || ((o instanceof JetRptTableGroup)))
        return o;
      o = (JetRptObject)o.getParent();
    }
    return null;
  }

  /**
   * First child that is a detail or a group, or null.
   */
  private JetRptObject getDefaultColumnWidth(JetRptTableGroup panel)
  {
    Vector v = panel.getChildren();
    for (int i = 0; i < v.size(); i++) {
      Object child = v.elementAt(i);
      if (((child instanceof JetRptTableDetail)) || ((child instanceof JetRptTableGroup))) {
        return (JetRptObject)child;
      }
    }
    return null;
  }

  /**
   * Swaps two groups: their columns trade bind levels and positions, their properties are
   * exchanged and each gets the other's lines. Both groups need at least one column.
   */
  private JetRptTableGroup getDefaultFormat(JetRptNewTable tmpTable, JetRptTableGroup selDetail, JetRptTableGroup insDetail)
  {
    Vector selCols = tmpTable.getTableGroupColumns(selDetail);
    Vector insCols = tmpTable.getTableGroupColumns(insDetail);

    int selDetailLvl = selDetail.getGroupLevel();
    int insDetailLvl = insDetail.getGroupLevel();

    for (int i = 0; i < selCols.size(); i++) {
      ((JetRptTableGroupColumn)selCols.elementAt(i)).setBindGroupLevel(insDetailLvl);
    }
    for (int i = 0; i < insCols.size(); i++) {
      ((JetRptTableGroupColumn)insCols.elementAt(i)).setBindGroupLevel(selDetailLvl);
    }

    int start = -1;
    int end = -1;
    Vector v = tmpTable.getTableColumns();
    if (selDetailLvl < insDetailLvl) {
      start = v.indexOf(selCols.elementAt(0));
      end = v.indexOf(insCols.elementAt(insCols.size() - 1));
    } else {
      start = v.indexOf(insCols.elementAt(0));
      end = v.indexOf(selCols.elementAt(selCols.size() - 1));
    }

    IntVector elementIndexV = new IntVector();
    Vector columns = new Vector();

    // elementIndexV holds every group-column slot in the span, including the two groups' own,
    // while columns keeps only those between them. So newColumns fills exactly those slots.
    for (int i = start; i <= end; i++) {
      JetRptTableColumn column = (JetRptTableColumn)v.elementAt(i);
      if (!(column instanceof JetRptTableGroupColumn)) {
        continue;
      }

      elementIndexV.addElement(i);
      if ((selCols.contains(column)) || (insCols.contains(column)))
      {
        continue;
      }
      columns.add((JetRptTableGroupColumn)column);
    }

    Vector newColumns = new Vector();
    // The two groups' blocks trade ends of the span, and the columns between keep their order.
    if (selDetailLvl < insDetailLvl) {
      newColumns.addAll(insCols);
      newColumns.addAll(columns);
      newColumns.addAll(selCols);
    } else {
      newColumns.addAll(selCols);
      newColumns.addAll(columns);
      newColumns.addAll(insCols);
    }
    getDataContainerLogic(tmpTable, elementIndexV, newColumns);

    // swap the properties of the two groups through a named duplicate
    JetRptTableGroup tmpDetail = (JetRptTableGroup)selDetail.deepDupWithName();
    JetObject.copyProperties(selDetail, insDetail);
    JetObject.copyProperties(insDetail, tmpDetail);

    // Read before the first getFirstVisibleRow call changes selDetail, so insDetail receives
    // selDetail's original lines.
    Vector selLines = getFunction(selDetail);

    getFirstVisibleRow(tmpTable, selDetail, getFunction(insDetail));
    getFirstVisibleRow(tmpTable, insDetail, selLines);

    return insDetail;
  }

  /**
   * getDefaultRowHeight decides which selected columns still move. 0 leaves group columns in
   * place, 1 moves all, and 2 moves only the non-group ones, since group columns went with their
   * groups. Consecutive selected indexes move as one block; a gap sends the pending block and
   * starts a new one. Expects ascending indexes.
   */
  @Override
  public JetRptNewTable moveColumns(JetRptNewTable tmpTable, int[] selectedIndex, int moveCol, boolean toRight)
  {
    int preColIndex = -1;
    IntVector v_TableHeader = new IntVector();
    int defaultFormat = getDefaultRowHeight(tmpTable, selectedIndex, moveCol, toRight);
    switch (defaultFormat) {
    case 0:
    {
      for (int i = 0; i < selectedIndex.length; i++)
      {
        if ((tmpTable.getTableColumn(selectedIndex[i]) instanceof JetRptTableGroupColumn)) {
          continue;
        }

        if ((preColIndex != -1) && (preColIndex + 1 != selectedIndex[i])) {
          getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
          v_TableHeader.removeAllElements();
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        } else {
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        }
      }
      getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
      break;
    }
    case 1:
    {
      for (int i = 0; i < selectedIndex.length; i++)
      {
        if ((preColIndex != -1) && (preColIndex + 1 != selectedIndex[i])) {
          getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
          v_TableHeader.removeAllElements();
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        } else {
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        }
      }
      getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
      break;
    }
    case 2:
    {
      for (int i = 0; i < selectedIndex.length; i++)
      {
        if ((tmpTable.getTableColumn(selectedIndex[i]) instanceof JetRptTableGroupColumn)) {
          continue;
        }

        if ((preColIndex != -1) && (preColIndex + 1 != selectedIndex[i])) {
          getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
          v_TableHeader.removeAllElements();
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        } else {
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        }
      }
      getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
    }
    }

    return tmpTable;
  }

  /**
   * The target is the first index minus moveCol with toRight, otherwise the last index plus
   * moveCol. E.g. block 5..6 with moveCol 2 goes to 3 or to 8. An empty block does nothing.
   */
  private void getDefaultHAlignment(JetRptNewTable tmpTable, IntVector v_TableTitle, int moveCol, boolean toRight)
  {
    if (v_TableTitle.size() <= 0) {
      return;
    }
    int tmpMoveCol = 0;
    if (toRight)
      tmpMoveCol = v_TableTitle.elementAt(0) - moveCol;
    else {
      tmpMoveCol = v_TableTitle.elementAt(v_TableTitle.size() - 1) + moveCol;
    }

    getDisplayInfo(tmpTable, v_TableTitle, tmpMoveCol);
  }

  /**
   * Returns 0 when group columns must stay put. Returns 1 when they can move as plain columns.
   * Returns 2 when their groups were already relocated by getDataSetLogic.
   */
  private int getDefaultRowHeight(JetRptNewTable tmpTable, int[] selectedIndex, int moveCol, boolean toRight)
  {
    int[] definedRowHeightAere = getDefaultVAlignment(tmpTable, selectedIndex);
    if (definedRowHeightAere == null) {
      return 0;
    }
    if ((definedRowHeightAere[0] == -1) && (definedRowHeightAere[1] == -1)) {
      return 1;
    }

    int tmpIndex = -1;
    int moveToRightTmpCol = -1;

    int tmpMoveCol = 0;
    if (toRight)
      tmpMoveCol = selectedIndex[0] - moveCol;
    else {
      tmpMoveCol = selectedIndex[(selectedIndex.length - 1)] + moveCol;
    }
    Vector v = tmpTable.getTableGroupColumns();

    int low = tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(0));
    int high = tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(v.size() - 1));
    boolean isPreValid = true;

    tmpIndex = ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[0])).getBindGroupLevel();

    // isPreValid means the first and last selected group columns share one bind level. It stays
    // true when only one index is selected.
    if (selectedIndex.length > 1) {
      isPreValid = tmpIndex == ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[1])).getBindGroupLevel();
    }

    IntVector index = new IntVector();
    for (int i = 0; i < v.size(); i++) {
      index.addElement(tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(i)));
    }
    int toLeftIndex;
    if (toRight)
      toLeftIndex = tmpMoveCol - 1;
    else
      toLeftIndex = tmpMoveCol;
    // Nearest group column at the target or before it (strictly before with toRight). The
    // selection's own boundary column does not count.
    int isLeftForward = -1;
    while (toLeftIndex >= low) {
      if (index.contains(toLeftIndex)) {
        isLeftForward = toLeftIndex;
        break;
      }
      toLeftIndex--;
    }
    if ((!toRight) && (isLeftForward == definedRowHeightAere[1])) {
      isLeftForward = -1;
    }
    // Nearest group column at the target or after it (strictly after without toRight). The
    // selection's own boundary column does not count.
    int toRightIndex;
    if (toRight)
      toRightIndex = tmpMoveCol;
    else {
      toRightIndex = tmpMoveCol + 1;
    }
    while (toRightIndex <= high) {
      if (index.contains(toRightIndex)) {
        moveToRightTmpCol = toRightIndex;
        break;
      }
      toRightIndex++;
    }
    if ((toRight) && (moveToRightTmpCol == definedRowHeightAere[0])) {
      moveToRightTmpCol = -1;
    }
    // Both -1 means there is no group column on either side, so the columns move freely.
    if (isLeftForward == moveToRightTmpCol) {
      if ((isLeftForward == -1) && (moveToRightTmpCol == -1))
        return 1;
      return 0;
    }

    // A group move needs a group-column neighbor on the side moved toward: the right one with
    // toRight, the left one otherwise.
    if (((!toRight) || (moveToRightTmpCol != -1)) && ((toRight) || (isLeftForward != -1)))
    {
      JetRptTableGroup temp;
      if (toRight) {
        JetRptTableGroupColumn mc = (JetRptTableGroupColumn)tmpTable.getTableColumn(moveToRightTmpCol);
        // A single-level selection landing beside a column of that same level moves no group.
        if (isPreValid) {
          isPreValid = tmpIndex == mc.getBindGroupLevel();
        }
        if (isPreValid) {
          return 1;
        }
        JetRptTableGroup g = tmpTable.getTableGroup(mc.getBindGroupLevel());
        int l = ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[0])).getBindGroupLevel();
        JetRptTableGroup tg = tmpTable.getTableGroup(l);
        JetRptTableGroupColumn lc = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[1]);

        // The run spans the levels from the first to the last selected group column, e.g. levels
        // 2..4 give 3 groups.
        int insGroupCnt = lc.getBindGroupLevel() - l + 1;
        temp = getDataSetLogic(tmpTable, tg, insGroupCnt, g, true, false);
      } else {
        JetRptTableGroupColumn mc = (JetRptTableGroupColumn)tmpTable.getTableColumn(isLeftForward);
        if (isPreValid) {
          isPreValid = tmpIndex == mc.getBindGroupLevel();
        }
        if (isPreValid) {
          return 1;
        }
        JetRptTableGroup g = tmpTable.getTableGroup(mc.getBindGroupLevel());
        int l = ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[0])).getBindGroupLevel();
        JetRptTableGroup tg = tmpTable.getTableGroup(l);
        JetRptTableGroupColumn lc = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[1]);

        int insGroupCnt = lc.getBindGroupLevel() - l + 1;
        temp = getDataSetLogic(tmpTable, tg, insGroupCnt, g, false, false);
      }
      if (temp == null) {
        return 0;
      }
      return 2;
    }
    return 1;
  }

  /**
   * Returns the first and last selected group-column indexes in selection order, both -1 when
   * there are none. When their levels differ, each end's group with more than one column must be
   * fully selected, else null.
   */
  private int[] getDefaultVAlignment(JetRptNewTable tmpTable, int[] selectedIndex)
  {
    int[] definedRowHeightArea = new int[2];
    definedRowHeightArea[0] = -1;
    definedRowHeightArea[1] = -1;
    for (int i = 0; i < selectedIndex.length; i++)
    {
      if (!(tmpTable.getTableColumn(selectedIndex[i]) instanceof JetRptTableGroupColumn)) {
        continue;
      }

      if (definedRowHeightArea[0] == -1)
        definedRowHeightArea[0] = selectedIndex[i];
      definedRowHeightArea[1] = selectedIndex[i];
    }

    if ((definedRowHeightArea[0] == -1) && (definedRowHeightArea[1] == -1)) {
      return definedRowHeightArea;
    }
    JetRptTableGroupColumn minCol = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightArea[0]);
    JetRptTableGroupColumn maxCol = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightArea[1]);

    if (minCol.getBindGroupLevel() != maxCol.getBindGroupLevel()) {
      Vector v = tmpTable.getTableGroupColumns(tmpTable.getTableGroup(minCol.getBindGroupLevel()));

      if (v.size() > 1) {
        for (int i = 0; i < v.size(); i++)
          if (!getDispName(selectedIndex, tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(i))))
          {
            return null;
          }

      }

      v = tmpTable.getTableGroupColumns(tmpTable.getTableGroup(maxCol.getBindGroupLevel()));
      if (v.size() > 1) {
        for (int i = 0; i < v.size(); i++) {
          if (!getDispName(selectedIndex, tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(i)))) {
            return null;
          }
        }
      }
    }
    return definedRowHeightArea;
  }

  private boolean getDispName(int[] selectedIndex, int index) {
    for (int j = 0; j < selectedIndex.length; j++) {
      if (selectedIndex[j] == index)
        return true;
    }
    return false;
  }

  private void getDisplayInfo(JetRptNewTable tmpTable, IntVector tmpV, int startPosi)
  {
    int[] column = new int[tmpV.size()];
    for (int i = 0; i < tmpV.size(); i++) {
      column[i] = tmpV.elementAt(i);
    }

    getDisplayInfos(tmpTable, column, startPosi);
  }

  /**
   * Nothing happens for an empty block or a target inside first..last. A target past the last
   * index clears isMoveRight, so it stays true only for targets before the first index.
   */
  private void getDisplayInfos(JetRptNewTable tmpTable, int[] column, int moveTo)
  {
    if (column.length == 0) {
      return;
    }
    boolean isMoveRight = true;

    if ((moveTo <= column[(column.length - 1)]) && (moveTo >= column[0])) {
      return;
    }
    if (moveTo > column[(column.length - 1)]) {
      isMoveRight = false;
    }
    Vector dispName = getDisplayName(tmpTable, column);
    JetRptTableColGroup grid = tmpTable.getTableGrid().getTableColGroup();
    int beginColumn;

    if (isMoveRight) {
      beginColumn = moveTo;

      for (int j = 0; j < dispName.size(); j++)
      {
        IntVector v = (IntVector)dispName.elementAt(j);
        if (v.size() == 0)
          return;
        int lowValue = v.elementAt(0);
        int offsetValue = lowValue - beginColumn;

        getFieldName(tmpTable, v, offsetValue, isMoveRight, false);

        getFooters(tmpTable, lowValue, beginColumn, isMoveRight, v, false);

        for (int k = 0; k < v.size(); k++) {
          JetRptTableColumn col = tmpTable.getTableColumn(v.elementAt(k));
          getFuncSqlType(col, grid, beginColumn++);
        }

        beginColumn += v.size();
      }
    } else {
      beginColumn = moveTo;

      for (int j = dispName.size() - 1; j >= 0; j--)
      {
        IntVector v = (IntVector)dispName.elementAt(j);
        if (v.size() == 0)
          return;
        int highValue = v.elementAt(v.size() - 1);
        int offsetValue = beginColumn - highValue;
        getFieldName(tmpTable, v, offsetValue, isMoveRight, false);

        int lowValue = v.elementAt(0);
        getFooters(tmpTable, lowValue, beginColumn, isMoveRight, v, false);

        for (int k = v.size() - 1; k >= 0; k--) {
          JetRptTableColumn col = tmpTable.getTableColumn(v.elementAt(k));
          getFuncSqlType(col, grid, beginColumn--);
        }

        beginColumn -= v.size();
      }
    }
    getIExpression(tmpTable, null);
  }

  /**
   * With every index inside 0..getColumNum()-1, the first pass takes them all and yields one
   * block. The block holds the first index and those above it in ascending order, then those below
   * it in descending order; e.g. {5,2,7} gives [5,7,2].
   */
  private Vector getDisplayName(JetRptNewTable tmpTable, int[] column) { IntVector tmpV = new IntVector();
    for (int i = 0; i < column.length; i++) {
      tmpV.addElement(column[i]);
    }

    Vector rev = new Vector();
    int lowRank = -1;
    int highRank = -1;

    lowRank = 0;
    highRank = tmpTable.getColumNum() - 1;

    while (tmpV.size() > 0) {
      IntVector v = new IntVector();
      int tmpFirst = tmpV.elementAt(0);
      int i = 0;
      for (i = tmpFirst; i <= highRank; i++) {
        if (!tmpV.contains(i)) {
          continue;
        }
        if (!v.contains(i)) {
          v.addElement(i);
        }
        tmpV.removeElement(i);
      }
      i = tmpFirst - 1;
      while (i >= lowRank) {
        if (tmpV.contains(i)) {
          if (!v.contains(i)) {
            v.addElement(i);
          }
          tmpV.removeElement(i);
        }
        i--;
      }
      rev.add(v);
    }
    return rev;
  }

  /**
   * True when every element of t is in v; an empty t gives true.
   */
  private boolean getElementType(IntVector v, IntVector t) {
    for (int i = 0; i < t.size(); i++) {
      if (!v.contains(t.elementAt(i)))
        return false;
    }
    return true;
  }
}
