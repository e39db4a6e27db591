package com.quatetec.resultJ.panels;

import com.quatetec.microbeJ.ListOfParticle;
import com.quatetec.microbeJ.Parameter;
import com.quatetec.microbeJ.Particle;
import com.quatetec.resultJ.EditListItem;
import com.quatetec.resultJ.EditListTableModel;
import com.quatetec.resultJ.IconNode;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.ListChangedEvent;
import com.quatetec.resultJ.ListListener;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.TypeParameters;
import com.quatetec.resultJ.ui.MicrobeJButton;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.io.OpenDialog;
import ij.io.SaveDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * The editable list of the particles of a list, with their measurements: a table (one row a
 * particle, one column a measurement, CATEGORY_* columns for the setting's types) and the tree of
 * the types beside it. Selecting a row shows the particle's ROI on the image; Add, Delete, Save,
 * Open and Chart act on the list. With the overlay displayed, the particles are drawn on the image
 * overlay (accepted and refused ones in their colours, or in their type's colours).
 */
public class EditListPanel extends JPanel implements ListListener {

    private static final Color ACCEPTED = Color.YELLOW, REFUSED = Color.RED;
    protected ListOfParticle list;
    private final boolean overlayDisplayed;
    private final ArrayList<EditListItem> items = new ArrayList<>();
    private final EditListTableModel model = new EditListTableModel(items);
    private final JTable table = new JTable(model);
    private final JTree tree = new JTree();
    /** The ROIs this panel put on the image overlay. */
    private final ArrayList<Roi> shown = new ArrayList<>();
    private static final long serialVersionUID = 1L;

    public EditListPanel(ListOfParticle list, boolean isOverlayDisplayed) {
        this.list = list;
        this.overlayDisplayed = isOverlayDisplayed;
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showSelection();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(button("Add", "Adds the image's selection to the list", e -> add()));
        buttons.add(button("Delete", "Deletes the selected items", e -> delete()));
        buttons.add(button("Save", "Saves the list to a file", e -> {
            SaveDialog sd = new SaveDialog("Save " + this.list.getLabel(), this.list.getLabel(), ".list");
            if (sd.getFileName() != null) {
                save(sd.getDirectory() + sd.getFileName());
            }
        }));
        buttons.add(button("Open", "Opens a list saved before", e -> {
            OpenDialog od = new OpenDialog("Open a list");
            if (od.getFileName() != null) {
                open(od.getDirectory() + od.getFileName());
            }
        }));
        buttons.add(button("Chart", "Charts the measurements of the table", e -> new ChartFrame(this.list.getLabel(), model)));
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean focused) {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
                if (value instanceof IconNode && ((IconNode) value).getIcon() != null) {
                    setIcon(((IconNode) value).getIcon()); // the type's colour
                }
                return this;
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), new JScrollPane(tree));
        split.setResizeWeight(0.8);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        list.addListListener(this);
        update();
    }

    private static JButton button(String text, String tip, ActionListener action) {
        JButton b = new MicrobeJButton();
        b.setText(text);
        b.setToolTipText(tip);
        b.addActionListener(action);
        return b;
    }

    public ListOfParticle getList() {
        return list;
    }

    /** Rebuilds the rows from the list, applies the setting's types and redraws the overlay. */
    public final void update() {
        items.clear();
        for (Particle particle : list.toArray()) {
            items.add(new EditListItem(particle, particle.getProperty()));
        }
        Parameter parameters = list.getParameters();
        Object definitions = parameters != null ? parameters.get("TYPES") : null;
        Property[] types = definitions instanceof Property[] ? (Property[]) definitions : new Property[0];
        TypeParameters[] typeParameters = TypeParameters.toArray(types);
        for (int i = 0; i < typeParameters.length; i++) {
            if (typeParameters[i].isActive()) {
                typeParameters[i].categories(model, i);
            }
        }
        model.update();
        tree.setModel(new DefaultTreeModel(TypeParameters.getTreeNode(list.getLabel(), types)));
        showOverlay();
    }

    /** The list's image, else the current image; null when there is none. */
    private ImPlus getImage() {
        Parameter parameters = list.getParameters();
        ImPlus image = parameters != null ? parameters.getImage() : null;
        ImagePlus imp = WindowManager.getCurrentImage();
        return image != null && image.getImagePlus() != null ? image : imp != null ? new ImPlus(imp) : null;
    }

    /** A copy of the particle's ROI set to the particle's slice and frame of the image. */
    private static Roi getRoi(Particle particle, ImPlus image) {
        Roi roi = (Roi) particle.getRoi().clone();
        ImagePlus imp = image.getImagePlus();
        if (imp.getStackSize() > 1) {
            int slice = image.getSliceFromPosition(particle.getPosition());
            int frame = image.getFrameFromPosition(particle.getPosition());
            if (imp.isHyperStack()) {
                roi.setPosition(0, slice, frame);
            } else {
                roi.setPosition(imp.getStackIndex(1, slice, frame));
            }
        }
        return roi;
    }

    /** Draws the items on the image overlay, in place of those drawn before. */
    private void showOverlay() {
        ImPlus image = getImage();
        if (!overlayDisplayed || image == null) {
            return;
        }
        ImagePlus imp = image.getImagePlus();
        Overlay overlay = imp.getOverlay() != null ? imp.getOverlay() : new Overlay();
        for (Roi roi : shown) {
            overlay.remove(roi);
        }
        shown.clear();
        for (EditListItem item : items) {
            Particle particle = (Particle) item.getItem();
            Roi roi = getRoi(particle, image);
            roi.setStrokeColor(item.getItemColor() != null ? item.getItemColor() : particle.isAccepted() ? ACCEPTED : REFUSED);
            if (item.getItemFillColor() != null) {
                roi.setFillColor(item.getItemFillColor());
            }
            overlay.add(roi);
            shown.add(roi);
        }
        imp.setOverlay(overlay);
    }

    /** Shows the selected particle's ROI on the image, at its slice and frame. */
    private void showSelection() {
        int row = table.getSelectedRow();
        ImPlus image = getImage();
        if (row < 0 || image == null) {
            return;
        }
        Roi roi = getRoi((Particle) model.getItem(table.convertRowIndexToModel(row)).getItem(), image);
        ImagePlus imp = image.getImagePlus();
        if (roi.hasHyperStackPosition()) {
            imp.setPosition(imp.getC(), roi.getZPosition(), roi.getTPosition());
        } else if (roi.getPosition() > 0) {
            imp.setSlice(roi.getPosition());
        }
        roi.setName("2"); // a highlight: the next detection leaves it out (ImMask.getLocation)
        imp.setRoi(roi);
    }

    /** Adds the particles the image's current ROI makes, at the image's slice and frame. */
    public void add() {
        ImPlus image = getImage();
        Roi roi = image != null ? image.getImagePlus().getRoi() : null;
        if (roi == null) {
            IJ.error("Add", "The image has no selection to add.");
            return;
        }
        ImagePlus imp = image.getImagePlus();
        // a copy free of the image, so that the particle made of it can be saved
        roi = (Roi) roi.clone();
        roi.setImage(null);
        int position = (imp.getFrame() - 1) * imp.getNSlices() + imp.getSlice() - 1;
        Parameter parameters = list.getParameters();
        list.add(new ImPosition(image, parameters != null ? parameters.getChannel() : 0, position,
                imp.getSlice(), imp.getFrame()), roi);
        update();
    }

    /** Removes the selected items from the list (the list tells its listeners). */
    public void delete() {
        int[] rows = table.getSelectedRows();
        Object[] selected = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            selected[i] = model.getItem(table.convertRowIndexToModel(rows[i])).getItem();
        }
        if (selected.length > 0) {
            list.remove(selected, true);
            update();
        }
    }

    /** Writes the list to a file by Java serialization. */
    public void save(String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName))) {
            out.writeObject(list);
        } catch (IOException e) {
            IJ.error("Save", "The list could not be saved: " + e.getMessage());
        }
    }

    /** Shows the list read from a file in place of this one. */
    public void open(String fileName) {
        ListOfParticle loaded = load(fileName);
        if (loaded != null) {
            list = loaded;
            list.addListListener(this);
            update();
        }
    }

    /** Reads a list written by save; null when the file holds none. */
    protected ListOfParticle load(String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName))) {
            return (ListOfParticle) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            IJ.error("Open", "No list could be read from " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    public void listChanged(ListChangedEvent event) {
        update();
    }

    @Override
    public void listUpdated(ListChangedEvent event) {
        update();
    }

    @Override
    public void listOverlayChanged(ListChangedEvent event) {
        showOverlay();
    }
}
