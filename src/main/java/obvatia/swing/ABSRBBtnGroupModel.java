package obvatia.swing;

/** Labels of a radio button group; a table column of this class shows the label at its index. */
public class ABSRBBtnGroupModel {

    private String[] labels = {};

    protected void configureABSRBBtnGroup(boolean flag, String[] labels) {
        this.labels = labels;
    }

    public String getLabel(int index) {
        // Any index outside the labels, including a negative one, gives null.
        return index >= 0 && index < labels.length ? labels[index] : null;
    }
}
