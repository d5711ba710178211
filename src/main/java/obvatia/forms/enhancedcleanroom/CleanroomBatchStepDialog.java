/*
 * Shows one cleanroom batch step, read only, in a data-entry dialog with three redisplay fields
 * for step number, code and description. The presentation object never reports a validation
 * message and saves nothing: it hands back the current object unchanged.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanRoomBatchStep;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import javax.swing.JLabel;

/**
 * Shows one cleanroom batch step (read only).
 */
@SuppressWarnings("serial")
public class CleanroomBatchStepDialog extends JDataEntryDialog {

    public CleanroomBatchStepDialog(int accessLevel, IABSTableModel model) {
        super(accessLevel, model);
        setTitleForm(ABSResourceBundle.getBundle("CleanRoomBatchStep_Res").getString("titleBatchStep"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        JABSRedisplayField[] fields = {new JABSRedisplayField(), new JABSRedisplayField(), new JABSRedisplayField()};
        JABSPresentationObject po = new JABSPresentationObject() {
            @Override
            protected void fillFields(Object o) {
                // A null object is replaced by an empty step so that its code and description can
                // be read. In that case the number field is left blank instead of showing the new
                // step's default number.
                CleanRoomBatchStep step = o == null ? new CleanRoomBatchStep() : (CleanRoomBatchStep) o;
                fields[0].setText(o == null ? "" : String.valueOf(step.getStepNumber()));
                fields[1].setText(step.getCode());
                fields[2].setText(step.getDescription());
            }

            @Override
            protected String validateFields() {
                // Null means there is nothing to report.
                return null;
            }

            @Override
            protected Object saveObject(Object current) {
                // Nothing is written; the step comes back as it was.
                return current;
            }
        };
        ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchStep_Res");
        String[] labels = {"lblStepNumber", "lblCode", "lblDescription"};
        for (int i = 0; i < 3; i++) {
            // The description in row 2 gets the long width, while the number and code get the
            // short one.
            fields[i].setPreferredSize(i == 2 ? JABSPresentationObject.LONG_FIELD : JABSPresentationObject.SHORT_FIELD);
            // Each label goes in column 0 and its field in column 1, one row each starting at row
            // 0.
            po.addComponent(new JLabel(res.getString(labels[i])), i, 0);
            po.addComponent(fields[i], i, 1);
        }
        return po;
    }
}
