// Stand-in for the report engine: print writes one line to standard output; a preview also shows it in a dialog.
package obvatia.newprintingengine;

import java.awt.GraphicsEnvironment;
import java.util.Objects;
import javax.swing.*;
import obvatia.bl.applicationaccess.*;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;

public class PrintingEngineManager {
    private static final PrintingEngineManager INSTANCE = new PrintingEngineManager();

    public static PrintingEngineManager getInstance() { return INSTANCE; }

    public FormPrintConfiguration hasPrintConfiguration(String dialogName, String reportName, Workstation ws) {
        try {
            for (FormPrintConfiguration c : ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(null, FormPrintConfiguration.class)) {
                if (Objects.equals(c.getDialogName(), dialogName) && Objects.equals(c.getReportName(), reportName)
                        && (c.getWorkstation() == null || ws != null && c.getWorkstation().getID() == ws.getID())) return c;
            }
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
        }
        return null;
    }

    public void print(ReportEngineNew r) { System.out.println("PRINT " + r.getReportName() + " " + r.getParameters()); }

    public void printPreview(ReportEngineNew r) {
        System.out.println("PREVIEW " + r.getReportName() + " " + r.getParameters());
        if (!GraphicsEnvironment.isHeadless()) SwingUtilities.invokeLater(() -> {
            JDialog d = new JDialog((JFrame) null, r.getReportName());
            JTextArea text = new JTextArea(r.getParameters().toString().replace(", ", "\n"));
            text.setEditable(false);
            d.add(new JScrollPane(text));
            d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            d.pack();
            d.setVisible(true);
        });
    }
}
