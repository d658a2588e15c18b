package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.naming.EnumerationConstant;
import jet.report.JetRptSystemField;
import jet.report.JetRptTitleTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;

class TableLogicImpl extends jet.reportLogic.objectLogic.DataContainerLogicImpl
	implements jet.reportLogic.objectLogic.TableLogic {

  /**
   * Replaces the source column with a group column at the same visible position and rebuilds the
   * group header as a separate summary row. Returns the new column.
   */
  private JetRptTableColumn isDynamicSummary(JetRptNewTable table, JetRptTableColumn column,
          JetRptTableGroup group, JetRptTableGroupHeader header, java.util.Vector visibleColumns) {
    JetRptTableGroupColumn groupColumn = new JetRptTableGroupColumn(group);
    JetContainable parent = column.getParent();
    java.util.Vector headerCells;
    JetRptTableCell firstCell;
    JetRptTableCell tableCell;
    getSpecifieldDescs(groupColumn,column);		//サマリーの列のスタイルをソース列から継承

    int index = visibleColumns.indexOf(column);		// ソース列の位置

    // The index is taken before the source column is removed, so the new column lands where the
    // source was.
    ObjectLogicFactory.getBasicComponentLogic().add(parent,groupColumn,index);			// 列リストに挿入
    groupColumn.getInvisible().loadFullChangeBy(column.hide.saveFullChangeBy());
    groupColumn.getInvisible().set(column.hide.get());

    //ソース列を削除
    ObjectLogicFactory.getBasicComponentLogic().remove(column);
    header.setInline(false);			//一体化フラグをFALSEに
    getGroupNameRowLocation(header.nameToProperty("inline"), "false", true);
    getGroupNameRowLocation(header.nameToProperty("Invisible"), "true", true);
    firstCell=null;
    headerCells=header.getTableCells();
    // The first header cell is taken before the grid row is inserted, because its properties are
    // copied to the new cell later.
    if(headerCells.size() > 0) firstCell=(JetRptTableCell)headerCells.elementAt(0);	//ヘッダーの先頭セル
    if(firstCell!=null) {
      //組み込み項目の「繰返し」プロパティーをOFFにする
      java.util.Vector vSystemField=new java.util.Vector();
      ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(firstCell, JetRptSystemField.class, vSystemField);
      for(int i=0; i < vSystemField.size();i++) {
        JetProperty property = ((JetRptSystemField)vSystemField.elementAt(i)).nameToProperty("Repeat");
        if(property != null) {
          property.setUnitValue("false");
        }
      }
    }

    // From here, index means the header's row position. It is both the row where the new grid row
    // goes and the value passed to fieldType.
    index = table.getAllRows().indexOf(header);
    //サマリーセルの挿入
    table.getTabular().insertGridRow(index, true);

    //新しいセルの作成
    getIExpression(table, null);

    tableCell = table.getTableCell(fieldType(table, group, index, groupColumn));
    headerCells = table.getTableCells(header);
    headerCells.remove(tableCell);		//挿入コンポがあるので削除

    getSumOnFieldName(table,headerCells);			//その他のセルの初期化
    //先頭セルのプロパティを新しいセルに適用する
    if (firstCell != null) {
      Hashtable ht = exp1(firstCell);
      // JoiningMerge is left out of the copy so that it does not override the value set right
      // after.
      ht.remove("JoiningMerge");
      getPresentationName(tableCell, ht);
    }
    getGroupNameRowLocation(tableCell.nameToProperty("JoiningMerge"), "true",false);
    // A cell without its own back color takes the header's.
    if(tableCell.backColor.get() == null) {
      tableCell.backColor.set(header.backColor.get());
      ObjectLogicFactory.getViewLogic().setProperty(tableCell, tableCell.backColor);
    }
    return groupColumn;
  }

/**
 * Working state passed between the steps of isFromBl. layoutType is the 0 to 4 result of isNot,
 * and summaryFlag is 1 only after the summary columns were shifted by one.
 */
private class TableContents {
    java.util.Vector groups;
    java.util.Vector details;
    java.util.Vector displayInfos;
    java.util.Vector headerInfos;
    java.util.Vector footerInfos;
    java.util.Vector indentTitles;
    int maxDisplayCount;
    int summaryFlag;
    int layoutType;
    boolean allDetailsHidden;
    boolean firstGroupColumn;

    TableContents() {
      groups = new java.util.Vector();
      details = new java.util.Vector();
      displayInfos = new java.util.Vector();
      headerInfos = new java.util.Vector();
      footerInfos = new java.util.Vector();
      indentTitles = new java.util.Vector();
      maxDisplayCount = 0;
      summaryFlag = 0;
      layoutType = 0;
      allDetailsHidden = false;
      firstGroupColumn = false;
    }
  }

  /**
   * Order matters: isNot sets allDetailsHidden, which isInheritDataSet reads. displayInfos already
   * holds the group fields gathered by isHorizontal, and the table header and footer fields are
   * appended after them.
   */
  private TableContents isFromBl(TableInfo tableInfo) {
    TableContents contents = isHorizontal(tableInfo);
    java.util.Vector displayInfos = contents.displayInfos;

    displayInfos.addAll(isKeepOthers(tableInfo.getHeaderInfos()));
    displayInfos.addAll(isMergable(tableInfo.getFooterInfos(), false));

    contents.layoutType = isNot(tableInfo, contents);

    isInheritDataSet(contents);
    contents.indentTitles = isIndentGroupName(tableInfo, contents.groups);

    return contents;
  }

  /**
   * Collects the top-level details and groups. maxDisplayCount is the largest field count of any
   * detail, nested ones included.
   */
  private TableContents isHorizontal(TableInfo tableInfo) {
    java.util.Vector children = tableInfo.getChildren();
    TableContents contents = new TableContents();
    java.util.Vector details = contents.details;
    for (int i = 0; i < children.size(); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof DetailInfo) {
        details.add(obj);
        if (((DetailInfo)obj).getDisplayInfos().size() > contents.maxDisplayCount) {
          contents.maxDisplayCount = ((DetailInfo)obj).getDisplayInfos().size();
        }
      } else if (obj instanceof GroupInfo) {
        isTableCellKeyProp((GroupInfo)obj, contents);
      }
    }

    contents.headerInfos.addAll(tableInfo.getHeaderInfos());
    contents.footerInfos.addAll(tableInfo.getFooterInfos());

    return contents;
  }

  /**
   * Returns an empty list when the table has no header. Otherwise it adds one type 9 title per
   * group, whose column index equals the group position, matching the group field numbering in
   * isNot.
   */
  private java.util.Vector isIndentGroupName(TableInfo tableInfo, java.util.Vector groups) {
    java.util.Vector result = new java.util.Vector();
    HeaderInfo tableHeader = tableInfo.getHeaderInfo();
    if (tableHeader == null) {
      return result;
    }
    for (int i = 0; i < groups.size(); i++) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      DisplayFieldInfo groupField = groupInfo.getGroupFieldInfo();
      String title = groupField.getDisplayName();
      // A null or blank display name falls back to the field name.
      if (title == null || title.trim().length() == 0) {
        title = groupField.getFieldName();
      }
      DisplayFieldInfo titleInfo = new DisplayFieldInfo(null, null, title, null,
                                                         groupField.getWidth(),
                                                         groupField.getHeight(), 0, 0);
      titleInfo.setFieldType(9);
      titleInfo.setProperties(insertColumn(groupField));
      titleInfo.setRefClmIndex(i);
      titleInfo.setTitle(true);
      tableHeader.addDisplayInfo(titleInfo);
      result.add(titleInfo);
    }
    return result;
  }

  /**
   * Walks the groups innermost first. With all details hidden, the innermost combined group gets a
   * header if it has none, and that header receives the group name of every combined group. If the
   * innermost group does not take this branch, summaryHeader stays null for the outer ones.
   */
  private void isInheritDataSet(TableContents contents) {
    java.util.Vector groups = contents.groups;
    HeaderInfo summaryHeader = null;
    for (int i = groups.size() - 1; i >= 0; i--) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      if (groupInfo.isCreateGroupColumn() && groupInfo.isCombineGroupHeader()) {
        if (contents.allDetailsHidden) {
          if (i == groups.size() - 1) {
            if (groupInfo.getHeaderInfos().size() == 0) {
              groupInfo.addChild(new HeaderInfo(groupInfo.getGroupFilterInfos()));
            }
            summaryHeader = groupInfo.getHeaderInfo(0);
            isSummary(groupInfo.getFooterInfos(), true);
          } else {
            isStyleInherit(groupInfo.getHeaderInfos(), true);
          }
          if (groupInfo.doseCreateWithGroupName()) {
            groupInfo.setGroupNameContainer(summaryHeader);
          }
        } else {
          isStyleInherit(groupInfo.getHeaderInfos(), true);
          // Group names go into the first detail. With no details, the container is not set here.
          if (contents.details.size() > 0) {
            DetailInfo detailInfo = (DetailInfo)contents.details.elementAt(0);
            if (groupInfo.doseCreateWithGroupName()) {
              groupInfo.setGroupNameContainer(detailInfo);
            }
          }
        }
      } else {
        // Other groups put their name in their first header, creating an empty one when there is
        // none.
        HeaderInfo header = null;
        java.util.Vector headers = groupInfo.getHeaderInfos();
        if (headers.size() == 0) {
          header = new HeaderInfo(groupInfo.getGroupFilterInfos());
          groupInfo.addChild(header);
        } else {
          header = (HeaderInfo)headers.elementAt(0);
        }
        if (groupInfo.doseCreateWithGroupName()) {
          groupInfo.setGroupNameContainer(header);
        }
      }
    }
  }

  private void isInline(TableContents contents) {
    java.util.Vector groups = contents.groups;
    Object container = null;
    for (int i = groups.size() - 1; i >= 0; i--) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      if (groupInfo.doseCreateWithGroupName()) {
        groupInfo.getGroupFieldInfo().setFieldType(37);
        isInvisible(groupInfo, groupInfo.getGroupNameContainer());

      }
    }
  }

  /**
   * Does nothing unless the group creates a name and a container exists. The group field is taken
   * out of its header or footer and put first in the container.
   */
  private void isInvisible(GroupInfo groupInfo, Object container) {
    if (!groupInfo.doseCreateWithGroupName() || container == null) {
      return;
    }
    DisplayFieldInfo groupField = groupInfo.getGroupFieldInfo();
    groupField.setProperty("LogicColumn", "2");
    Object parent = groupField.getParent();
    if (parent != null) {
      if (parent instanceof HeaderInfo) {
        ((HeaderInfo)parent).removeDisplayInfo(groupField);
      } else if (parent instanceof FooterInfo) {
        ((FooterInfo)parent).removeDisplayInfo(groupField);
      }
    }
    if (container instanceof HeaderInfo) {
      ((HeaderInfo)container).addDisplayInfo(0, groupField);
    } else if (container instanceof DetailInfo) {
      ((DetailInfo)container).addDisplayInfo(0, groupField);
    }
  }

  private java.util.Vector isKeepOthers(java.util.Vector headerInfos) {
    java.util.Vector result = new java.util.Vector();
    for (int i = 0; i < headerInfos.size(); i++) {
      HeaderInfo header = (HeaderInfo)headerInfos.elementAt(i);
      result.addAll(header.getDisplayInfos());
    }
    return result;
  }

  private java.util.Vector isMergable(java.util.Vector footerInfos, boolean summaryOnly) {
    java.util.Vector result = new java.util.Vector();
    for (int i = 0; i < footerInfos.size(); i++) {
      FooterInfo footer = (FooterInfo)footerInfos.elementAt(i);
      result.addAll(footer.getDisplayInfos());
      int j = 0;
      while(j < footer.getDisplayInfos().size() &&
            !footer.getDisplayInfo(j).isSummary()) {
        j++;
      }
    }
    return result;
  }

  /**
   * Classifies the table layout from its details, groups and summaries and returns 0 to 4, where 4
   * is the fallback whenever no stricter pattern fits. As side effects it sets allDetailsHidden
   * and firstGroupColumn, numbers the group fields and hidden summaries, and moves their titles.
   */
  private int isNot(TableInfo tableInfo, TableContents contents) {
    int i;
    int type = 0;
    //サマリテーブルタイプを決定する
    java.util.Vector details = contents.details;
    int hiddenDetailCount = 0;
    DetailInfo detailInfo = null;
    for (i = 0; details != null && i < details.size(); i++) {
      detailInfo = (DetailInfo)details.elementAt(i);
      String hide = (String)detailInfo.getProperty("Invisible");
      if (hide != null && hide.equals("true")) {
        hiddenDetailCount++;
      }
    }
    // This is also true when there are no details at all, since 0 equals 0.
    if (hiddenDetailCount == details.size()) {
      contents.allDetailsHidden = true;
    }
    int groupWithColumnCount = 0;
    int combineGroupCount = 0;
    int specific = 1;
    boolean done = false;
    java.util.Vector groups = contents.groups;
    for (i = 0; groups != null && i < groups.size(); i++) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      if (groupInfo.isCreateGroupColumn()) {
        if (i == 0) {
          contents.firstGroupColumn = true;
        }
        groupWithColumnCount++;
      }
      if (groupInfo.isCombineGroupHeader()) {
        combineGroupCount++;
      }
      // Each group field refers to the column at its group position, with the outermost group
      // first.
      groupInfo.getGroupFieldInfo().setRefClmIndex(i);
      // After the first group that clears specific, later groups are still counted and numbered
      // but no longer scanned.
      if (done) {
        continue;
      }
      java.util.Vector displayInfos = isKeepOthers(groupInfo.getHeaderInfos());
      displayInfos.addAll(isMergable(groupInfo.getFooterInfos(), true));
      java.util.Vector summaryInfos = isSpecialLayout(displayInfos);
      int j = 0;
      for (j = 0; j < summaryInfos.size(); j++) {
        DisplayFieldInfo fieldInfo = (DisplayFieldInfo)summaryInfos.elementAt(j);
        if (!fieldInfo.isSummary()) {
          continue;
        }
        // For the innermost group, a summary in a footer clears specific. For outer groups, a
        // summary in a header does.
        if (i == groups.size() - 1) {
          if (fieldInfo.getParent() instanceof FooterInfo) {
            break;
          }
          continue;
        }
        if (fieldInfo.getParent() instanceof HeaderInfo) {
          break;
        }
      }
      if (j == summaryInfos.size()) {
        continue;
      }
      specific = 0;
      done = true;
    }

    java.util.Vector displays = contents.displayInfos;
    int summaryCount = 0;
    int hiddenSummaryCount = 0;
    java.util.Vector changedHeaders = new java.util.Vector();
    int detailSummaryCount = 0;
    // Hidden summaries get columns after all group and detail columns. With 2 groups and at most 3
    // detail fields, the first new column is 5 and the next is 6.
    int maxClmLen = contents.groups.size() + contents.maxDisplayCount;
    java.util.Hashtable summaryOnFields = new java.util.Hashtable();
    HeaderInfo indentGroupTitles = tableInfo.getHeaderInfo();
    java.util.Vector indentSun = new java.util.Vector();
    for (i = 0; displays != null && i < displays.size(); i++) {
      DisplayFieldInfo displayField = (DisplayFieldInfo)displays.elementAt(i);
      if (!displayField.isSummary()) {
        continue;
      }
      summaryCount++;
      if (displayField.getParent() instanceof HeaderInfo) {
        detailSummaryCount++;
      }
      // Only summaries whose getShowSummaryColumn() is 0 get a summary column.
      if ( displayField.getShowSummaryColumn() != 0)		continue;
      hiddenSummaryCount++;
      changedHeaders.add(displayField);
      // Summaries with the same function and field, ignoring case, share one column. Only the
      // first of them creates a title.
      java.lang.String key = displayField.getAggFunc().toUpperCase()+displayField.getSumOnFieldName().toUpperCase();
      Integer referenceIndex = (Integer)summaryOnFields.get(key);
      if (referenceIndex != null) {
        int index = referenceIndex.intValue();
        displayField.setRefClmIndex(index);
        DisplayFieldInfo title = displayField.getTitle();
        if (title != null) {
          height(title.getParent(), title);
          displayField.setTitle(null);
        }
      } else {
        int index = maxClmLen++;
        displayField.setRefClmIndex(index);

        summaryOnFields.put(key, new Integer(index));
        DisplayFieldInfo titleInfo = displayField.getTitle();
        if (titleInfo != null) {
          height(titleInfo.getParent(), titleInfo);
          displayField.setTitle(null);
        }
        titleInfo = new DisplayFieldInfo(null, null, displayField.getDisplayName(), null,
                                         displayField.getWidth(),
                                         displayField.getHeight(), displayField.getX(), displayField.getY());
        titleInfo.setFieldType(9);
        titleInfo.setProperties(insertColumn(displayField));
        titleInfo.setRefClmIndex(index);

        titleInfo.setTitle(true);
        titleInfo.setShowSummaryColumn(0);
        titleInfo.setProperty("LogicColumn", "2");
        indentGroupTitles.addDisplayInfo(titleInfo);
        indentSun.add(titleInfo);
      }
    }
    //サマリ列のタイトルを追加する
    contents.indentTitles.addAll(indentSun);

    //明細項目がない場合、参照列番号を1つずらす
    if(summaryCount != hiddenSummaryCount && contents.maxDisplayCount==0) {
      contents.summaryFlag = 1;
      changedHeaders.addAll(indentSun);
      for (i=0;i<changedHeaders.size();i++) {
          DisplayFieldInfo dispfield = (DisplayFieldInfo)changedHeaders.elementAt(i);
          dispfield.setRefClmIndex(dispfield.getRefClmIndex()+1);
      }
    }
    // Type 3 needs all details hidden, every group with a column and a combined header, no visible
    // summary, and specific still 1. Type 1 needs visible details, every group with a column, none
    // combined, no visible summary and no summary in a header. Type 2 needs every group combined
    // and all summaries visible. Type 0 needs no group columns, no combined headers, and no hidden
    // or header summaries.
    if (hiddenDetailCount == contents.details.size()) {
      if (groupWithColumnCount == contents.groups.size()
          && combineGroupCount == contents.groups.size()
          && summaryCount == hiddenSummaryCount) {
        if (specific != 0) {
          type = 3;
        } else {
          type = 4;
        }
      } else {
        type = 4;
      }
    } else if (hiddenDetailCount == 0) {
      if (groupWithColumnCount == contents.groups.size()) {
        if (combineGroupCount == 0) {
          if (summaryCount == hiddenSummaryCount && detailSummaryCount == 0) {
            type = 1;
          } else {
            type = 4;
          }
        } else if (combineGroupCount == contents.groups.size()) {
          if (hiddenSummaryCount == 0) {
            type = 2;
          } else {
            type = 4;
          }
        } else {
          type = 4;
        }
      } else if (groupWithColumnCount == 0) {
        if (combineGroupCount == 0 && hiddenSummaryCount == 0 && detailSummaryCount == 0) {
          type = 0;
        } else {
          type = 4;
        }
      } else {
        type = 4;
      }
    } else {
      type = 4;
    }

    java.util.Vector groupInfos = contents.groups;
    // In type 3 the innermost group's footers are hidden.
    if (type == 3 && groupInfos.size() > 0) {
      GroupInfo groupInfo = (GroupInfo)groupInfos.elementAt(groupInfos.size() - 1);
      isSummary(groupInfo.getFooterInfos(), true);
    }
    return type;
  }

  /**
   * Keeps only summary fields, in their original order.
   */
  private java.util.Vector isSpecialLayout(java.util.Vector infos) {
    java.util.Vector result = new java.util.Vector();
    for(int i = 0;i < infos.size();i++) {
      DisplayFieldInfo displayInfo = (DisplayFieldInfo)infos.get(i);
      if (displayInfo.isSummary()) {
        result.add(displayInfo);
      }
    }
    return result;
  }

  private void isStyleInherit(java.util.Vector headerInfos, boolean state) {
    for (int i = 0; i < headerInfos.size(); i++) {
      HeaderInfo header = (HeaderInfo)headerInfos.elementAt(i);
      if (state) {
        header.setProperty("Invisible", "true");
      } else {
        header.setProperty("Invisible", "false");
      }
    }
  }

  private void isSummary(java.util.Vector footerInfos, boolean state) {
    for (int i = 0; i < footerInfos.size(); i++) {
      FooterInfo footer = (FooterInfo)footerInfos.elementAt(i);
      if (state) {
        footer.setProperty("Invisible", "true");
      } else {
        footer.setProperty("Invisible", "false");
      }
    }
  }

  /**
   * Recurses depth first and adds each group before its children, so groups runs from outermost to
   * innermost.
   */
  private void isTableCellKeyProp(GroupInfo groupInfo, TableContents result) {

    //グループ列を作らない状態1のグループはデータ評価設定を変更する
    if (!groupInfo.isCreateGroupColumn() && groupInfo.getActionStatus() == 1) {
      groupInfo.getGroupFieldInfo().setProperty("DataEvaluationSetting",
                                                EnumerationConstant.DATA_EVALUATION_SETTING_NAMES[
                                                1]);
    }

    result.groups.add(groupInfo);
    result.headerInfos.addAll(groupInfo.getHeaderInfos());
    result.footerInfos.addAll(groupInfo.getFooterInfos());
    result.displayInfos.addAll(isKeepOthers(groupInfo.getHeaderInfos()));
    result.displayInfos.addAll(isMergable(groupInfo.getFooterInfos(), true));
    java.util.Vector children = groupInfo.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof DetailInfo) {
        result.details.add(obj);
        if (((DetailInfo)obj).getDisplayInfos().size() > result.maxDisplayCount) {
          result.maxDisplayCount = ((DetailInfo)obj).getDisplayInfos().size();
        }
      } else if (obj instanceof GroupInfo) {
        isTableCellKeyProp((GroupInfo)obj, result);
      }
    }
  }

  /**
   * Moves summary fields out of header into a table header that is created only when the first
   * summary is found, and returns null when there are none. It walks backwards so removals do not
   * shift unvisited entries. The moved fields end up in reverse order, each followed by its title.
   */
  private HeaderInfo isTitle(TableInfo tableInfo, HeaderInfo header) {
    java.util.Vector displayInfos = header.getDisplayInfos();
    HeaderInfo result = null;
    for (int j = displayInfos.size() - 1; j >= 0; j--) {
      DisplayFieldInfo displayInfo = (DisplayFieldInfo)displayInfos.elementAt(j);
      if (!displayInfo.isSummary()) {
        continue;
      }
      if (result == null) {
        java.util.Vector filterInfos = new java.util.Vector();
        result = new HeaderInfo(filterInfos);

        tableInfo.addHeaderInfo(result);
      }
      header.removeDisplayInfo(displayInfo);
      result.addDisplayInfo(displayInfo);
      DisplayFieldInfo title = displayInfo.getTitle();
      if (title != null) {
        height(title.getParent(), title);
        result.addDisplayInfo(title);
      }
    }
    return result;
  }

	/**
	 * Without border, it sums the heights of visible rows and the widths of visible columns, then
	 * adds the border widths. For a vertical table, rows of 20, 30 (hidden) and 40 and columns of
	 * 100 and 50 give 150 and 60 before borders. A horizontal table swaps the two sums.
	 */
	@Override
	public int[] getTableWidthHeight(JetRptNewTable table, boolean withBorder)
	{
		int[] widthHeight = new int[2];

		int height = 0;
		int width = 0;
		if (!withBorder)
		{
			Vector rows = table.getAllRows();
			Vector columns = table.getTableColumns();
			for (JetRptTableRowObject rowObj : (Vector<JetRptTableRowObject>)rows)
			{
				if (rowObj.invisible.booleanValue())
				{
					continue;
				}
				height += rowObj.height.getUnit();
			}
			for (JetRptTableColumn column : (Vector<JetRptTableColumn>)columns)
			{
				if (column.isInvisible())
				{
					continue;
				}
				width += column.getWidth().getUnit();
			}
			if (table.horizontal.booleanValue())
			{
				widthHeight[0] = height;
				widthHeight[1] = width;
			}
			else
			{
				widthHeight[0] = width;
				widthHeight[1] = height;
			}
			widthHeight[0] += getTableBorderWidth(table, 2) + getTableBorderWidth(table, 3);
			widthHeight[1] += getTableBorderWidth(table, 0) + getTableBorderWidth(table, 1);

		}
		else
		{
			// With border, the table's own size is used, swapped the same way.
			if (table.horizontal.booleanValue())
			{
				widthHeight[0] = table.height.getUnit();
				widthHeight[1] = table.width.getUnit();
			}
			else
			{
				widthHeight[0] = table.width.getUnit();
				widthHeight[1] = table.height.getUnit();
			}
		}
		return widthHeight;
	}

	@Override
	public DisplayFieldInfo getComponentTitleInfo(JetRptNewTable table)
	{
		JetRptTitleTextField titleObj = table.getTitleObject();
		if (titleObj != null)
		{
			return ObjectLogicFactory.getSimpleComponentLogic().createFieldInfo(titleObj , null);
		}
		// Returns null when the table has no title object, and getTranferedTableInfo passes that
		// null on.
		return null;
	}

	@Override
	public TransferTableInfo getTranferedTableInfo(JetRptNewTable table) {
		TransferTableInfo result = new TransferTableInfo(getTableInfo(table));
		result.setTitleObjInfo(getComponentTitleInfo(table));

		return result;
	}
}
