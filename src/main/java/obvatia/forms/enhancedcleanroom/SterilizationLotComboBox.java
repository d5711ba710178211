package obvatia.forms.enhancedcleanroom;

import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import javax.swing.DefaultComboBoxModel;

/**
 * A JABSComboBox offering the active external sterilization lots of a customer.
 */
@SuppressWarnings("serial")
public class SterilizationLotComboBox extends JABSComboBox {

    /**
     * The constructor is private; instances come only from createComboBox.
     */
    private SterilizationLotComboBox() {
        super(new DefaultComboBoxModel<Object>());
    }

    public static SterilizationLotComboBox createComboBox() {
        return new SterilizationLotComboBox();
    }

    /**
     * Replaces the entries with the customer's active lots; nothing is selected afterwards.
     */
    public void refresh(long customerNumber) {
        // A new model is filled and then swapped in. If loading fails, the box ends up empty
        // instead of keeping the old lots.
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        try {
            // addAll, unlike the list constructor, leaves the selection empty.
            model.addAll(ProxyAppServer.getInstance().getEnhancedCleanroomMgr().getActiveExternalSterilizationLots(customerNumber));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // setModel runs even after a failure, which is why a failed load leaves the box empty.
        setModel(model);
    }
}
