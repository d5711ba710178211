/*
 * Dialog that prints the plant merchandise requirement report on a background thread for a driving
 * date and a plant. The constructor fills in the date and shows the plant's code and description.
 * OK checks the date, interrupts any earlier print thread, then starts a new one that passes the
 * date, plant ID and current-plant flag to the shared print routine.
 */
package obvatia.forms.delivery;

import obvatia.bl.plant.Plant;
import obvatia.forms.billing.RSCPrintingAction;
import obvatia.proxy.ProxyAppServer;

import java.awt.Frame;
import java.sql.Date;

import javax.swing.JOptionPane;

public class ReportPlantMerchandiseRequirementForm extends DeliveryParametersForm {
    private final boolean currentPlant;
    private final long plantID;
    private transient Thread printThread;

    public ReportPlantMerchandiseRequirementForm(Frame frame, Date drivingDate, boolean currentPlant, long plantID) throws Exception {
        super(frame, "titleMerchRequirement");
        this.currentPlant = currentPlant;
        this.plantID = plantID;
        dfDate.setDate(drivingDate);
        ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(null, Plant.class).stream()
                .filter(p -> p.getID() == plantID).forEach(p -> tfValue.setText(p.getCode(), p.getDescription()));
        pack();
        centerDialog();
    }

    protected void actionOk() {
        Date date = dfDate.getDate();
        if (date == null) {
            JOptionPane.showMessageDialog(this, res.getString("msgDrivingDate"), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The previous thread is interrupted before a new one is recorded. The interrupt only
        // stops printing where the printing code responds to it.
        actionCancel();
        // The date is captured before the thread starts, and java.sql.Date.toString gives the
        // yyyy-mm-dd form the report receives as text.
        printThread = new Thread(() -> RSCPrintingAction.print(getDialogName(), "PlantMerchandiseRequirement.rpt",
                "drivingDate", date.toString(), "plantID", String.valueOf(plantID), "currentPlant", String.valueOf(currentPlant)));
        printThread.start();
    }

    public void actionCancel() {
        if (printThread != null)
            printThread.interrupt();
    }
}
