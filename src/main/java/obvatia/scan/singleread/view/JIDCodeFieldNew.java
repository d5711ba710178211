/*
 * A text field that treats Enter or Tab as a scan. The current text is checked against the
 * configured unique ID rules, and the result goes to the registered consumer as a ScanEvent. The
 * configuration list, the validate flag and the container-only flag, all set through the setters,
 * decide the check. With no consumer set, a scan does nothing.
 */
package obvatia.scan.singleread.view;

import java.awt.event.*;
import java.text.MessageFormat;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.*;
import obvatia.bl.scan.UniqueIdConfiguration;
import obvatia.scan.ScanEvent;
import obvatia.util.ABSResourceBundle;

/** Scanned ID codes: Enter or Tab checks prefix and length and hands a ScanEvent on. */
public class JIDCodeFieldNew extends JTextField {

    private final ABSResourceBundle res = ABSResourceBundle.getBundle("Scan_Res");
    private List<UniqueIdConfiguration> configurations = List.of();
    private boolean validate, onlyContainers;
    private Consumer<ScanEvent> scanConsumer;

    public JIDCodeFieldNew() {
        // Without this, Tab would move focus instead of reaching the "scan" key binding below.
        setFocusTraversalKeysEnabled(false);
        addActionListener(e -> scanPerformed());
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "scan");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "scan");
        getActionMap().put("scan", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                scanPerformed();
            }
        });
    }

    public void setUniqueIdConfigurations(List<UniqueIdConfiguration> list, boolean validate) {
        // A null list becomes an empty one; with validate true, an empty list rejects every code.
        configurations = list == null ? List.of() : list;
        this.validate = validate;
    }

    /** Only container configurations (ID type 3) count. */
    public void setShouldValidateOnlyContainers() {
        onlyContainers = true;
    }

    public void setScanConsumer(Consumer<ScanEvent> scanConsumer) {
        this.scanConsumer = scanConsumer;
    }

    private void scanPerformed() {
        String code = getText();
        // Blank text or a missing consumer ends the scan without an event.
        if (code.isBlank() || scanConsumer == null) return;
        // Example: with prefix C and length 8, C1234567 passes and C123 fails on length. A null
        // prefix matches any start, and with validate false every code passes.
        boolean ok = !validate || configurations.stream().anyMatch(c -> (!onlyContainers || c.getIdType() == 3)
                && code.length() == c.getLength() && code.startsWith(c.getPrefix() == null ? "" : c.getPrefix()));
        // The failure message inserts the scanned code into the bundle's pattern.
        scanConsumer.accept(new ScanEvent(ok, ok ? null : MessageFormat.format(res.getString("msgInvalidIdCode"), code)));
    }
}
