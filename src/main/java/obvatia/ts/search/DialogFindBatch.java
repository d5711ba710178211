/*
 * Lets the user look up batches for one day of a given year-week and pick one from a table. Two
 * spinners built in the footer choose the year-week and the day. Setting the batch date, showing
 * the dialog, and changing either spinner each call populate(null). getDataArrayForSelection asks
 * the app server for the current business unit's batches that match the spinner values, the status
 * list and the selection criteria. Out-scan mode adds status 3 and reads a server setting. After a
 * selection, that setting decides whether a delayed-and-late pieces dialog opens for the parent's
 * batch.
 */
package obvatia.ts.search;

import obvatia.ts.EntityFileldTS;

public
class DialogFindBatch extends obvatia.ts.DialogFind
{
  protected obvatia.ts.fields.DayOfWeekSpinTS spDayOfWeek;

  protected obvatia.ts.fields.YearWeekSpinField spYearWeek;

  private transient obvatia.util.ABSResourceBundle res;

  private java.util.List<Integer> statuses;

  private java.sql.Date batchDate;

  protected boolean fromReceivingSoil;
  
  private java.awt.Frame parentFrame;
  
  private obvatia.ts.EntityFileldTS parentTs;
  
  private int mentionDelayAndLateOutSS;
  
  boolean fromOutScan;
  
  public DialogFindBatch(
    java.awt.Frame parent, java.sql.Date batchDate, boolean fromOutscan, 
    boolean receivingSoil)
  {
    super(parent, 239);
    
    searchViewIndex = 1;
    
    parentFrame = parent;
    
    // batch statuses offered in the search
    statuses = new java.util.ArrayList<Integer>();
    statuses.add(
      Integer.valueOf(0));
    statuses.add(
      Integer.valueOf(1));
    statuses.add(
      Integer.valueOf(2));
    fromOutScan = fromOutscan;
    // Only out-scan mode offers status 3 and reads the setting. actionSelectPerformed compares
    // that setting to 3. If the read fails, the error dialog is shown and the field stays 0, so
    // the pieces dialog is not opened later.
    if( fromOutscan ){
      statuses.add(
        Integer.valueOf(3));
      try {
        mentionDelayAndLateOutSS = obvatia.proxy.ProxyAppServer.getInstance().getIntegerSettingValue(
            "MENTIONDELAYANDLATE_OUT");
      } catch(Exception e) {
        obvatia.util.ExceptionHandler.handleWithDialog(e, e.getMessage());
      }
    }
    
    obvatia.proxy.ProxyAppServer.getInstance().getIntegerSettingValue(
            "MENTIONDELAYANDLATE_OUT");

    fromReceivingSoil = receivingSoil;
    
    setTitleDialog(res.getString("Find_Batch"));
    
    table.setColumnSelectionAllowed(false);

    // Moves both spinners to the given date and reloads the table. A null date only clears the
    // field and leaves the spinners where they were.
    setBatchDate(batchDate);
    
    populate(null);
  }
  
  public DialogFindBatch(
    java.awt.Frame parent, java.sql.Date batchDate, boolean fromOutscan, 
    boolean receivingSoil, EntityFileldTS parentTs)
  {
    this(parent,batchDate,fromOutscan,receivingSoil);
    // This is assigned only after the four-argument constructor has finished its first load, so
    // parentTs is still null during that load.
    this.parentTs = parentTs;
  }

  public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Each showing puts the spinners back to the stored batch date, so any spinner changes
            // from an earlier showing are dropped. The table is reloaded before the dialog becomes
            // visible.
            if (batchDate != null)
            {
                spDayOfWeek.setSelectedABSDayOfWeek(
                    obvatia.util.ABSDateUtils.getABSDayOfWeek(batchDate));
                spYearWeek.setSelectedYearWeek(
                    obvatia.util.ABSDateUtils.getYearNumberOfWeek(batchDate), 
                	obvatia.util.ABSDateUtils.getWeekNumber(batchDate));
            }
            populate(null);
        }

        super.setVisible(visible);
    }  
  public void setBatchDate(java.sql.Date batchDate)
  {
    if(batchDate == null) {
      this.batchDate = null;
      return;
    }
    
    // This is a reference comparison. Passing the same Date object again does nothing, while a
    // different object holding the same value still resyncs the spinners and reloads.
    if(this.batchDate != batchDate) {
      this.batchDate = batchDate;
      
      spDayOfWeek.setSelectedABSDayOfWeek(
        obvatia.util.ABSDateUtils.getABSDayOfWeek(batchDate));

      spYearWeek.setSelectedYearWeek(
        obvatia.util.ABSDateUtils.getYearNumberOfWeek(batchDate), 
        obvatia.util.ABSDateUtils.getWeekNumber(batchDate));
      
      populate(null);
      }
  }


  protected java.util.ArrayList<obvatia.bl.pwb.Batch> getDataArrayForSelection(
    obvatia.util.SelectionCriteria sc) throws Exception
  {
    if(sc == null)
    {
      sc = new obvatia.util.SelectionCriteria();
    }

    if(fromReceivingSoil)  {
      // Receiving-soil mode narrows the result with an extra condition on batchTS using the value
      // 4.
      sc.addCondition(
        "batchTS", 2, 
        Integer.valueOf(4), 9);  
    }

    // The server result is copied into a new ArrayList, so the caller gets a list of its own to
    // work with.
    return 
      new java.util.ArrayList<obvatia.bl.pwb.Batch>(
        obvatia.proxy.ProxyAppServer.getInstance().getPWBMgr().getAllBatchesForTS(
          obvatia.swing.ABSSettings.getCurrentBusinessUnit().getID(),
          spYearWeek.getSelectedYear(), spYearWeek.getSelectedWeek(), 
          spDayOfWeek.getSelectedABSDayOfWeek(),statuses, sc));
  }
  

  protected obvatia.swing.table.IABSTableModel createTableModel()
  {
    return new obvatia.models.pwb.BatchTableModel();
  }

  protected javax.swing.table.TableColumnModel createTableColumnModel()
  {
    javax.swing.table.TableColumnModel tcm = 
      new javax.swing.table.DefaultTableColumnModel();

    // The columns show model indexes 23, 22, 2, 13 and 19 in that display order, with initial
    // widths of 75, 150, 75, 100 and 100.
    tcm.addColumn(
      new javax.swing.table.TableColumn(23, 75));
    tcm.addColumn(
      new javax.swing.table.TableColumn(22, 150));
    tcm.addColumn(
      new javax.swing.table.TableColumn(2, 75));
    tcm.addColumn(
      new javax.swing.table.TableColumn(13, 100));
    tcm.addColumn(
      new javax.swing.table.TableColumn(19, 100)); 	

    return tcm;
  }

  public void stateChanged(javax.swing.event.ChangeEvent e)
  {
    super.stateChanged(e);

    // Only the two spinners trigger a reload here; every other event source is left to the
    // superclass.
    if ((e.getSource() == spDayOfWeek) ||  (e.getSource() == spYearWeek))
    {
      populate(null);
    }
  }


  protected javax.swing.JPanel createAddFooterPanel()
  {
    // The same bundle also supplies the dialog title text in the constructor.
    res = obvatia.util.ABSResourceBundle.getBundle("TSGeneral_Res");

    spDayOfWeek = new obvatia.ts.fields.DayOfWeekSpinTS();
    spDayOfWeek.addChangeListener(this);

    spYearWeek = new obvatia.ts.fields.YearWeekSpinField();
    spYearWeek.addChangeListener(this);
    
    javax.swing.JPanel dayOfWeekPanel = new javax.swing.JPanel();
    dayOfWeekPanel.setLayout(
      new java.awt.BorderLayout());
    
    obvatia.swing.JABSFaddingLabel lblDayOfWeek = new obvatia.swing.JABSFaddingLabel();
    lblDayOfWeek.setFont(obvatia.ts.TSSettings.BUTTON_BIG_FONT);
    lblDayOfWeek.setText(res.getString("lblDayOfWeek"));
    dayOfWeekPanel.add(lblDayOfWeek, java.awt.BorderLayout.NORTH);
    dayOfWeekPanel.add(spDayOfWeek, java.awt.BorderLayout.WEST);
    
    javax.swing.JPanel yearWeekPanel = new javax.swing.JPanel();
    yearWeekPanel.setLayout(
      new java.awt.BorderLayout());
    
    obvatia.swing.JABSFaddingLabel lblYearWeek = new obvatia.swing.JABSFaddingLabel();
    lblYearWeek.setFont(obvatia.ts.TSSettings.BUTTON_BIG_FONT);
    lblYearWeek.setText(res.getString("lblYearWeek"));
    yearWeekPanel.add(lblYearWeek, java.awt.BorderLayout.NORTH);
    yearWeekPanel.add(spYearWeek, java.awt.BorderLayout.WEST);
    
    javax.swing.JPanel panel = new javax.swing.JPanel();
    panel.setLayout(
      new java.awt.BorderLayout());
    // Each label sits above its spinner. The day-of-week panel goes on the right and the year-week
    // panel fills the centre.
    panel.add(dayOfWeekPanel, java.awt.BorderLayout.EAST);
    panel.add(yearWeekPanel, java.awt.BorderLayout.CENTER);
    
    return panel;
  }
  
  public void refresh()
  {
    populate(null); 
  }
  public void setSortingDesc() {
    // Only turns the sort action to descending; it does not reload the rows.
    actionSort.setAsc(false);
  }

  public java.util.List<Integer> getStatuses()
  {
    // Returns the live list, so a caller's changes apply to the next query.
    return this.statuses;
  }
  
  public void actionSelectPerformed()
  {
    // The superclass handles the selection first. Then, in out-scan mode with the setting equal to
    // 3, the pieces dialog opens only when parentTs holds a batch for which existsCDNForBatch is
    // true. A server exception is reported without stopping the dialog.
    super.actionSelectPerformed();
    try {
    if( fromOutScan && mentionDelayAndLateOutSS == 3 ) {
      if( parentTs.getDataObject() != null && obvatia.proxy.ProxyAppServer.getInstance().getPWBMgr()
          .existsCDNForBatch(((obvatia.bl.pwb.Batch)parentTs.getDataObject()).getID()) ){
        new obvatia.ts.pwb.DialogDelayedAndLatePieces(parentFrame,(obvatia.bl.pwb.Batch)parentTs.getDataObject()).setVisible(true);
      }
    }
    } catch (obvatia.exceptions.ServerArchipelException e){
      obvatia.util.ExceptionHandler.handle(e);
    }    
  }
}
