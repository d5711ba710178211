/*
 * Base dialog for delivery actions that take a driving date and one displayed value. Subclasses
 * fill dfDate and tfValue and implement actionOk, which the OK button calls, while Close runs
 * actionClose from the base dialog. The static buttons helper builds the same OK and Close pair
 * from any bundle, which is how the billing route list dialogs get theirs.
 */
package obvatia.forms.delivery;

import obvatia.forms.ABSSimpleDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Driving date, a value (label key_lbl), buttons key_Ok and Close. */
public abstract class DeliveryParametersForm extends ABSSimpleDialog {
    protected final transient ABSResourceBundle res = ABSResourceBundle.getBundle("Delivery_Res");
    protected final JABSDateField dfDate = new JABSDateField();
    protected final JABSRedisplayField tfValue = new JABSRedisplayField();

    protected DeliveryParametersForm(Frame frame, String key) {
        super(frame);
        setTitleDialog(res.getString(key));
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblDrivingDate")), 1, 1);
        panel.addComponent(dfDate, 1, 2);
        panel.addComponent(new JLabel(res.getString(key + "_lbl")), 2, 1);
        panel.addComponent(tfValue, 2, 2);
        add(panel);
        // The lambdas call actionOk only when clicked, so the subclass's override runs even though
        // the wiring happens in this constructor.
        add(buttons(res, key + "_Ok", e -> actionOk(), e -> actionClose()), BorderLayout.SOUTH);
    }

    /**
     * The OK label comes from okKey, and the Close label always comes from "btnClose" in the given
     * bundle, so every bundle passed here needs that key.
     */
    public static JPanel buttons(ABSResourceBundle res, String okKey, ActionListener ok, ActionListener close) {
        JPanel buttons = new JPanel();
        JABSButton btnOk = new JABSButton(res.getString(okKey));
        btnOk.addActionListener(ok);
        JABSButton btnClose = new JABSButton(res.getString("btnClose"));
        btnClose.addActionListener(close);
        buttons.add(btnOk);
        buttons.add(btnClose);
        return buttons;
    }

    protected abstract void actionOk();
}
