package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.RJ;
import com.quatetec.resultJ.SwitchPanelListener;
import com.quatetec.resultJ.panels.AbstractPanel;
import com.quatetec.resultJ.panels.EditListPanel;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import com.quatetec.resultJ.panels.SwitchPanel;
import com.quatetec.resultJ.ui.MicrobeJButton;
import com.quatetec.resultJ.ui.MicrobeJTabbedPane;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.plugin.frame.PlugInFrame;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The plug-in: Plugins > MJ opens its window on the current image. The window hosts the settings
 * strip over one BacteriaPanel per bacteria detection setting, the filament settings and Run. It
 * also keeps the plug-in's static helpers: icons, warnings and errors, developer mode and the Esc
 * check.
 */
public class MJ extends PlugInFrame implements ParentPanel, SwitchPanelListener {

    private ImPlus image;
    private final ArrayList<ParameterPanel> panels = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private int selected;
    private SwitchPanel switchPanel;
    private final JPanel bacteriaHolder = new JPanel(new BorderLayout());
    private ParameterPanel filamentPanel;
    private JButton runButton;
    private static final long serialVersionUID = 1L;

    public MJ() {
        super("MJ");
    }

    /** Opens the window on the current image; ImageJ's "no image" message when there is none. */
    @Override
    public void run(String arg) {
        ImagePlus imp = WindowManager.getCurrentImage();
        if (imp == null) {
            IJ.noImage();
            dispose();
            return;
        }
        open(imp);
        pack();
        setSize(new Dimension(Math.max(getWidth(), 520), Math.min(Math.max(getHeight(), 600), 800)));
        setVisible(true);
    }

    /** Builds the window's panels for an image. */
    public void open(ImagePlus imp) {
        image = new ImPlus(imp);
        setTitle("MJ - " + imp.getTitle());
        switchPanel = new SwitchPanel("Bacteria", this);
        filamentPanel = new ListOfFilament(null).newParameterPanel(this);
        filamentPanel.setUnit(image.getCalibration().unit);
        runButton = new MicrobeJButton();
        runButton.setText("Run");
        runButton.setToolTipText("Detects the particles of every active setting (Esc stops)");
        runButton.addActionListener(e -> new Thread(this::runAndShow, "MJ Run").start());
        KeyAdapter escape = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    IJ.setKeyDown(KeyEvent.VK_ESCAPE);
                }
            }
        };
        addKeyListener(escape);
        runButton.addKeyListener(escape);

        JPanel bacteria = new JPanel(new BorderLayout());
        bacteria.add(switchPanel, BorderLayout.NORTH);
        bacteria.add(bacteriaHolder, BorderLayout.CENTER);
        JTabbedPane tabs = new MicrobeJTabbedPane();
        tabs.addTab("Bacteria", bacteria);
        tabs.addTab("Filaments", filamentPanel);
        setLayout(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
        JPanel south = new JPanel();
        south.add(runButton);
        add(south, BorderLayout.SOUTH);
        addPanel(-1, 0);
    }

    @Override
    public ImPlus getImage() {
        return image;
    }

    /** The settings panels of the bacteria detections, in strip order. */
    public ParameterPanel[] getPanels() {
        return panels.toArray(new ParameterPanel[0]);
    }

    public ParameterPanel getFilamentPanel() {
        return filamentPanel;
    }

    public SwitchPanel getSwitchPanel() {
        return switchPanel;
    }

    /** A new setting after the selected one: with duplicate 1 a copy of the selected setting. */
    @Override
    public void addPanel(int index, int duplicate) {
        Property property = duplicate == 1 && index >= 0 ? panels.get(index).getParameters(new Property(), 0) : null;
        ParameterPanel panel = new ListOfBacteria(property).newParameterPanel(this);
        panel.setParameters(property);
        panel.setUnit(image.getCalibration().unit);
        panels.add(index + 1, panel);
        titles.add(index + 1, property != null ? switchPanel.getTitle() : "");
        selectPanel(index + 1);
    }

    @Override
    public void removePanel(int index) {
        if (panels.size() > 1) {
            panels.remove(index);
            titles.remove(index);
            // a lone setting has no check box to switch it on again: it is on
            if (panels.size() == 1) {
                panels.get(0).setActive(true);
            }
            selected = Math.min(index, panels.size() - 1);
            // the title shown is that of the setting selected next, not of the removed one
            switchPanel.setTitle(titles.get(selected));
            selectPanel(selected);
        }
    }

    @Override
    public void selectPanel(int index) {
        titles.set(selected, switchPanel.getTitle());
        selected = index;
        switchPanel.setTitle(titles.get(index));
        bacteriaHolder.removeAll();
        bacteriaHolder.add(panels.get(index), BorderLayout.CENTER);
        switchPanel.setPanelActive(panels.get(index).isActive());
        switchPanel.updatePanel(index + 1, panels.toArray(new AbstractPanel[0]));
        bacteriaHolder.revalidate();
        bacteriaHolder.repaint();
    }

    /** The strip's check box switched the selected setting on or off. */
    @Override
    public void updatePanel() {
        panels.get(selected).setActive(switchPanel.isPanelActive());
        switchPanel.updatePanel(selected + 1, panels.toArray(new AbstractPanel[0]));
    }

    private void runAndShow() {
        IJ.resetEscape();
        runButton.setEnabled(false);
        try {
            ArrayList<ListOfParticle> lists = runDetection();
            if (lists != null) {
                SwingUtilities.invokeLater(() -> showResults(lists));
            }
        } finally {
            runButton.setEnabled(true);
        }
    }

    /**
     * Detects the particles of every active bacteria setting, then, when the filament setting is
     * active, the filaments with the bacteria mask (BACTERIA_MASK). Null when Esc stopped it.
     */
    public ArrayList<ListOfParticle> runDetection() {
        ArrayList<ListOfParticle> lists = new ArrayList<>();
        for (ParameterPanel panel : panels) {
            if (panel.isActive()) {
                IJ.showStatus("MJ: detecting bacteria...");
                lists.add(ListOfBacteria.getParticles(image, panel.getParameters(new Property(), 0)));
                if (escapePressed()) {
                    IJ.showStatus("MJ: stopped");
                    return null;
                }
            }
        }
        if (filamentPanel.isActive()) {
            IJ.showStatus("MJ: detecting filaments...");
            Property property = filamentPanel.getParameters(new Property(), 0);
            property.set("BACTERIA_MASK", new ImPlus(getMask(lists, 0, 0, 1)));
            ListOfFilament filaments = new ListOfFilament(property);
            filaments.set(image);
            if (escapePressed()) {
                IJ.showStatus("MJ: stopped");
                return null;
            }
            lists.add(filaments);
        }
        IJ.showStatus("MJ: " + lists.size() + " list(s)");
        return lists;
    }

    /**
     * The mask of the lists' particles, one plane per slice and frame of the image: binary (or a
     * label map with labelMap) of the accepted (cellType 0), refused (1) or all (2) particles,
     * scaled by scale.
     */
    public ImagePlus getMask(List<ListOfParticle> lists, int labelMap, int cellType, double scale) {
        int width = image.getWidth(), height = image.getHeight();
        ImageStack stack = new ImageStack((int) Math.round(width * scale), (int) Math.round(height * scale));
        for (int position = 0; position < image.getNPositions(); position++) {
            ArrayList<Particle> particles = new ArrayList<>();
            for (ListOfParticle list : lists) {
                for (Particle p : list.toArray(position)) {
                    if (cellType == 2 || p.isAccepted() == (cellType == 0)) {
                        particles.add(p);
                    }
                }
            }
            ImageProcessor ip;
            if (labelMap == 1) {
                ip = new ShortProcessor(width, height);
                for (int i = 0; i < particles.size(); i++) {
                    ip.setValue(i + 1);
                    ip.fill(particles.get(i).getRoi());
                }
            } else {
                ip = ListOfParticle.getMask(particles, width, height);
            }
            ip.setInterpolationMethod(ImageProcessor.NONE);
            stack.addSlice(scale != 1 ? ip.resize(stack.getWidth(), stack.getHeight()) : ip);
        }
        ImagePlus mask = new ImagePlus((labelMap == 1 ? "Label map of " : "Mask of ") + image.getTitle(), stack);
        mask.setDimensions(1, image.getNSlices(), image.getNFrames());
        return mask;
    }

    /**
     * Shows the results: each list (and the feature list of each shape definition whose feature
     * is on) in its edit list window, which draws it on the overlay; the mask image of each list
     * whose setting has OUTPUT_BINARY on; the measurement names offered to the event criteria.
     */
    public void showResults(ArrayList<ListOfParticle> lists) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (ListOfParticle list : lists) {
            showEditPanel(list);
            Parameter parameters = list.getParameters();
            ShapeFilter[] filters = parameters.getShapes();
            for (int i = 0; i < filters.length; i++) {
                if (filters[i].feature.isActive()) {
                    ListOfFeature features = new ListOfFeature(list, 1, i);
                    features.setFeatureParameters(filters[i].feature);
                    // the list tells its new listener of the particles it already holds
                    list.addListListener(features);
                    showEditPanel(features);
                }
            }
            Property property = parameters.getProperty();
            if (property.getB("OUTPUT_BINARY", false)) {
                getMask(Collections.singletonList(list), property.getI("OUTPUT_BINARY_MODE", 0),
                        property.getI("OUTPUT_BINARY_TYPE", 0), property.getD("OUTPUT_BINARY_SCALE", 1)).show();
            }
            for (Particle particle : list.toArray()) {
                names.addAll(particle.getProperty().getKeys());
            }
        }
        for (ParameterPanel panel : panels) {
            panel.setAutoTextField(new ArrayList<>(names));
        }
    }

    private void showEditPanel(ListOfParticle list) {
        EditListPanel panel = list.getEditPanel(true);
        JFrame frame = new JFrame(list.getLabel() + " - " + image.getTitle());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }

    /** Whether the user pressed Esc in ImageJ; loops stop on it. */
    public static boolean escapePressed() {
        return IJ.escapePressed();
    }

    /** The icon /icons/NAME.png of the class path, null when there is none. */
    public static Icon getIcon(String name) {
        return RJ.getIcon(name);
    }

    /** Developer mode is ImageJ's debug mode. */
    public static boolean isDevMode() {
        return IJ.debugMode;
    }

    public static void showWarning(String message) {
        RJ.showWarning(message);
    }

    public static void showError(String message, Exception e) {
        IJ.log("Error: " + message);
        IJ.error(message);
    }
}
