/*
 * Dialog for editing an external sterilization lot, with its save button relabelled to save and
 * print stickers. createPresentationObject keeps the form it builds so that, after a save,
 * stickers are printed from it.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public class ExternalSterilizationLotDialog extends JDataEntryDialog{
    // The Resource Bundle for this class
    transient ABSResourceBundle res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
    JExternalSterilizationLot presentationObj;
    
    public ExternalSterilizationLotDialog(int accessLevel, IABSTableModel myModel) throws Exception{
        super(accessLevel,myModel);
        setTitleForm(res.getString("titleExternalSterilizationLot"));
        setbtnSaveText(res.getString("btnSaveAndPrintStickers"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        presentationObj=new JExternalSterilizationLot();        
        return presentationObj;
    }

    @Override
    public void actionAfterSave() {
        // Needs createPresentationObject to have run first, and tablePanel must be an
        // ExternalSterilizationLotStatusControlTable, or the cast fails.
        presentationObj.actionPrintExpirationStickers();
        ((ExternalSterilizationLotStatusControlTable)tablePanel).actionLoad();//refresh
    }
}
