/*
 * Edits an ordered array of numbered event rows, plus mode, bin and seed settings, and converts
 * both to and from a Property. setParameters sizes the row array from the CRITERIUM entry and fits
 * the other per-row arrays to that length. It then calls updateFlags, which rebuilds the scrolled
 * view, the count field and the enabled state. getParameters writes the rows back as parallel
 * arrays under the same keys, so a set/get pair round-trips. The "+" and "-" buttons grow or
 * shrink the array at its end and rebuild the view the same way. One completion word list is
 * shared by every row's criteria field.
 */
package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.AutoTextField;
import com.quatetec.resultJ.ColorSelector;
import com.quatetec.resultJ.ColorSelectorListener;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.TypeParameters;
import com.quatetec.resultJ.panels.AbstractPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import com.quatetec.resultJ.ui.MicrobeJButtonUI;
import com.quatetec.resultJ.ui.MicrobeJComboBox;
import com.quatetec.resultJ.ui.MicrobeJMenuRightButtonUI;
import com.quatetec.resultJ.ui.MicrobeJTextField;
import com.quatetec.resultJ.ui.MicrobeJTextHintUI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Editor for a list of numbered event rows, each with a title, a criteria expression, a lifespan
 * and a colour. The "+" and "-" buttons add and remove rows.
 * Above the rows: the type mode (criteria, bin, seed), the colour mode, the bin property and
 * range, and the seed property, file and threshold, stored with the rows (the keys TypeParameters
 * reads).
 */
public class EventPanel
        extends AbstractPanel {

    /**
     * initComponents must run first because it creates the two buttons whose UI is replaced below.
     * The row array starts empty, so the scroll pane shows nothing until setParameters or addEvent
     * calls updateFlags.
     */
    public EventPanel(ParentPanel parent) {
        super(parent);
        initComponents();
        // With zero rows, getParameters returns zero-length arrays.
        this.events = new Event[0];
        this.autoTextFields = new ArrayList();
        this.bOption1.setUI(new MicrobeJButtonUI());
        this.bOption2.setUI(new MicrobeJMenuRightButtonUI());
    }

    @Override
    public void setParameters(Property parameters) {
        // A null argument is treated as an empty Property, so every key below falls back to its
        // default.
        Property param = (parameters == null) ? new Property() : parameters;
        // The number of criteria fixes the number of rows. A stored empty array is replaced by one
        // null entry, so the panel always shows at least one row after this call.
        String[] criteria = (String[]) param.get("CRITERIUM", new String[1]);
        int length = criteria.length;
        if (length == 0) {
            length = 1;
            criteria = new String[1];
        }
        // Arrays.copyOf pads with nulls or truncates to the row count. For example, 3 criteria and
        // 2 stored titles give titles {t1, t2, null}, and Event.set turns the null title into an
        // empty string.
        String[] titles = Arrays.copyOf((String[]) param.get("TITLE", new String[length]),
                                        length);
        Color[] color = Arrays.copyOf((Color[]) param.get("COLOR", new Color[length]),
                                      length);
        String[] lifespan = Arrays.copyOf((String[]) param.get("LIFESPAN", new String[length]), length);
        // The previous rows are discarded and new ones are numbered from 1.
        this.events = new Event[length];
        for (int i = 0; i < length; i++) {
            this.events[i] = new Event(i + 1,
                    this);
            this.events[i].set(titles[i], criteria[i], color[i], lifespan[i]);
            this.events[i].setAutoTextField(this.autoTextFields);
        }
        // The stored TYPE_MODE and COLOR_MODE values are indices into the combo box models, so
        // they must lie inside those models' ranges. JComboBox.setSelectedIndex rejects other
        // values.
        this.cbMode.setSelectedIndex(param.getI("TYPE_MODE", 0));
        this.cbColorMode.setSelectedIndex(param.getI("COLOR_MODE", TypeParameters.COLOR_MODE_DEFAULT));
        this.tBinProperty.setText(param.getS("BIN_PROPERTY", ""));
        this.tBinMin.setText(param.getS("BIN_MIN", ""));
        this.tBinMax.setText(param.getS("BIN_MAX", ""));
        this.tSeedProperty.setText(param.getS("SEED_PROPERTY", ""));
        this.tSeedPath.setText(param.getS("SEED_PATH", ""));
        this.tSeedThreshold.setText(param.getS("SEED_THRESHOLD", ""));
        // Rows built above are not visible until updateFlags places them in the scroll pane.
        updateFlags();
    }

    /**
     * Builds a fresh vertical panel on each call instead of editing the old one, so added and
     * removed rows are handled alike. The completion list is re-applied to each row, so a list set
     * after the rows exist reaches them here. The count field shows the row count, and
     * refreshControls runs last so new rows get the current enabled state.
     */
    public void updateFlags() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        for (Event event : this.events) {
            event.setAutoTextField(this.autoTextFields);
            jPanel.add(event);
        }
        this.tCount.setText(Integer.toString(this.events.length));
        this.jScrollType.setViewportView(jPanel);
        refreshControls();
    }

    /**
     * The array is copied into a new list. A null argument keeps the current list. Existing rows
     * see the new list only after the next updateFlags or setParameters.
     */
    public void setAutoTextField(String[] autoTextField) {
        if (autoTextField != null) {
            this.autoTextFields = new ArrayList<String>(Arrays.asList(autoTextField));
        }
    }

    /**
     * Unlike the array overload, this one keeps the caller's list reference and has no null check.
     */
    @Override
    public void setAutoTextField(ArrayList<String> autoTextField) {
        this.autoTextFields = autoTextField;
    }

    /**
     * Starts from whatever the superclass puts in the Property. Element i of each of the four
     * arrays comes from row i+1. The bin and seed fields are stored as raw text, not parsed, and
     * the modes are stored as selected indices.
     */
    @Override
    public Property getParameters(Property parameters, int mode) {
        Property param = super.getParameters(parameters, mode);
        String[] titles = new String[this.events.length];
        String[] criteria = new String[this.events.length];
        Color[] color = new Color[this.events.length];
        String[] lifespan = new String[this.events.length];
        for (int i = 0; i < this.events.length; i++) {
            titles[i] = this.events[i].getTitle();
            criteria[i] = this.events[i].getCriteria();
            color[i] = this.events[i].getColor();
            lifespan[i] = this.events[i].getLifespan();
        }
        param.set("TITLE", titles);
        param.set("CRITERIUM", criteria);
        param.set("LIFESPAN", lifespan);
        param.set("COLOR", color);
        param.set("TYPE_MODE", this.cbMode.getSelectedIndex());
        param.set("COLOR_MODE", this.cbColorMode.getSelectedIndex());
        param.set("BIN_PROPERTY", this.tBinProperty.getText());
        param.set("BIN_MIN", this.tBinMin.getText());
        param.set("BIN_MAX", this.tBinMax.getText());
        param.set("SEED_PROPERTY", this.tSeedProperty.getText());
        param.set("SEED_PATH", this.tSeedPath.getText());
        param.set("SEED_THRESHOLD", this.tSeedThreshold.getText());
        return (param);
    }

    @Override
    public final void refreshControls() {
        for (Event event : this.events) {
            event.refreshControls(isEnabled());
        }
        for (JComponent c : new JComponent[]{this.cbMode, this.cbColorMode, this.tBinProperty, this.tBinMin,
                this.tBinMax, this.tSeedProperty, this.tSeedPath, this.tSeedThreshold}) {
            c.setEnabled(isEnabled());
        }
    }

    public void addEvent() {
        // Grows the array by one at the end. The new row's position equals the new length, so 3
        // rows gives a new row numbered 4.
        this.events = Arrays.copyOf(this.events,
                                    this.events.length + 1);
        // The new row never goes through set, so its text fields start empty. It gets the
        // completion list in updateFlags below.
        this.events[this.events.length - 1] = new Event(this.events.length,
                this);
        updateFlags();
    }

    public void removeEvent() {
        // Only the last row is removed, which keeps the remaining rows numbered 1..n. When one row
        // is left nothing is dropped, but the view is still rebuilt.
        if (this.events.length > 1) {
            this.events = Arrays.copyOf(this.events,
                                        this.events.length - 1);
        }
        updateFlags();
    }

    @Override
    public String getLabel() {
        return "Event";
    }

    /**
     * One row of the editor: a number label, title, criteria, lifespan and colour. Its position is
     * 1-based, and index is that number as text for the label.
     */
    class Event
            extends JPanel
            implements ColorSelectorListener {

        private String index;

        private int position;

        private ColorSelector sColor;

        private JLabel label;

        private AutoTextField tCriteria;

        private JTextField tName;

        private JTextField tLifespan;

        private JLabel jLabel1;

        private JLabel jLabel2;

        /**
         * The owning panel, passed in at construction.
         */
        private final EventPanel parent;

        /**
         * position and index must be assigned before initComponent, which uses them for the top
         * gap and the label text.
         */
        public Event(int position, EventPanel parent) {
            this.parent = parent;
            this.position = position;
            this.index = Integer.toString(position);
            initComponent();
            this.sColor.addColorSelectorListener(this);
        }

        /**
         * Null title and criteria become empty strings, and a null colour becomes green. Lifespan
         * is passed to the field unchanged.
         */
        public void set(String name, String criteria, Color color, String lifespan) {
            this.label.setText(this.index);
            this.tName.setText((name != null) ? name : "");
            this.tCriteria.setText((criteria != null) ? criteria : "");
            this.sColor.setColor((color != null) ? color : Color.green);
            this.tLifespan.setText(lifespan);
        }

        public void setColor(Color color) {
            this.sColor.setColor(color);
        }

        /**
         * Along with the word list, the criteria field is given the characters that split an
         * expression into tokens: space and the comparison, logical and arithmetic operator
         * characters.
         */
        public void setAutoTextField(ArrayList<String> list) {
            Character[] separators = {' ', '>', '<', '=', '&', '|', '+', '-', '*', '/'};
            this.tCriteria.set(list, separators);
        }

        public String getTitle() {
            return this.tName.getText();
        }

        public String getCriteria() {
            return this.tCriteria.getText();
        }

        public Color getColor() {
            return this.sColor.getColor();
        }

        public String getLifespan() {
            return this.tLifespan.getText();
        }

        public void refreshControls(boolean enabled) {
            this.label.setEnabled(enabled);
            this.tName.setEnabled(enabled);
            this.tCriteria.setEnabled(enabled);
            this.sColor.setEnabled(enabled);
            this.tLifespan.setEnabled(enabled);
        }

        @Override
        public void selectColor(Color color) {
        }

        /**
         * Builds the row's controls and lays them out in one line with GroupLayout.
         */
        public final void initComponent() {
            this.label = new JLabel();
            this.tName = new JTextField();
            this.tCriteria = new AutoTextField();
            this.sColor = new ColorSelector();
            this.jLabel1 = new JLabel();
            this.jLabel2 = new JLabel();
            this.tLifespan = new JTextField();

            this.jLabel1.setText("Occurence:");
            this.jLabel2.setText("L:");

            this.tName.setUI(new MicrobeJTextHintUI("Title"));
            this.tCriteria.setUI(new MicrobeJTextHintUI("Criteria"));
            this.tLifespan.setUI(new MicrobeJTextHintUI("LifeSpan"));

            this.label.setFont(new Font("Tahoma", 1, 14));
            this.label.setBackground(new Color(230, 230, 230));
            this.label.setOpaque(true);
            this.label.setForeground(Color.DARK_GRAY);
            this.label.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
            this.label.setHorizontalAlignment(SwingConstants.RIGHT);
            this.label.setText(this.index);
            this.label.setHorizontalTextPosition(SwingConstants.RIGHT);

            this.tName.setFont(new Font("Tahoma", 0, 10));
            this.tName.setToolTipText("");

            this.tCriteria.setFont(new Font("Tahoma", 0, 10));
            this.tCriteria.setToolTipText("Particles that fit critrerium defined in this field or do not fit "
                    + "the other Critrium defined in other fields are defined "
                    + "as Type 1.");

            this.tLifespan.setFont(new Font("Tahoma", 0, 10));

            this.sColor.setMargin(new Insets(0, 0, 0, 0));

            // The first row gets a 5-pixel gap above it and later rows 2, so rows stacked in the
            // vertical BoxLayout sit close together under a slightly larger top margin.
            int extraSpace = this.position == 1 ? 5 : 2;

            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            // Only the criteria field can stretch, up to Short.MAX_VALUE. Label, title, lifespan
            // and colour keep fixed widths of 20, 90, 40 and 30 pixels.
            layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addGap(5, 5, 5)
                            .addComponent(this.label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addGap(2, 2, 2)
                            .addComponent(this.tName, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .addGap(2, 2, 2)
                            .addComponent(this.tCriteria, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addGap(2, 2, 2)
                            .addComponent(this.tLifespan, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                            .addGap(2, 2, 2)
                            .addComponent(this.sColor, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(5, 5, 5)));
            // Every control is 20 pixels high, with no gap below, so the row height is that 20
            // plus the top gap.
            layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addGap(extraSpace, extraSpace, extraSpace)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(this.label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(this.tName, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(this.tCriteria, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(this.tLifespan, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(this.sColor, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                            .addGap(0, 0, 0)));
        }
    }

    /**
     * Ordered rows. Element i has position i+1, because rows are only created by setParameters or
     * appended by addEvent, and removeEvent only truncates the end.
     */
    private Event[] events;

    /**
     * Completion words handed to every row's criteria field.
     */
    private ArrayList<String> autoTextFields;

    private JToggleButton bOption1;

    private JToggleButton bOption2;

    private JLabel jLabel2;

    private JPanel jPanel1;

    private JScrollPane jScrollType;

    private JTextField tCount;

    private JPanel jPanel2;

    private JComboBox<String> cbMode;

    private JComboBox<String> cbColorMode;

    private JTextField tBinProperty, tBinMin, tBinMax, tSeedProperty, tSeedPath, tSeedThreshold;

    /** A row of labels (the Strings) and controls. */
    private static JPanel row(Object... parts) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
        for (Object part : parts) {
            // Parts that are not Strings are cast to JComponent, so any other object throws
            // ClassCastException. Every part gets the 10-point font, replacing any font it had.
            JComponent c = part instanceof String ? new JLabel((String) part) : (JComponent) part;
            c.setFont(new Font("Tahoma", 0, 10));
            row.add(c);
        }
        return row;
    }

    /**
     * Stacks three parts vertically: a header with the count and the "+"/"-" buttons, a parameter
     * panel of three rows, and the scrolled row list.
     */
    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.tCount = new MicrobeJTextField();
        this.bOption1 = new JToggleButton();
        this.bOption2 = new JToggleButton();
        this.jLabel2 = new JLabel();
        this.jScrollType = new JScrollPane();

        this.jPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        this.tCount.setFont(new Font("Tahoma", 1, 10));
        this.tCount.setHorizontalAlignment(SwingConstants.RIGHT);
        // This placeholder is overwritten by updateFlags with the actual row count.
        this.tCount.setText("2");
        this.tCount.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and ?Infinity?.");

        this.bOption1.setFont(new Font("Tahoma", 0, 10));
        this.bOption1.setText("+");
        this.bOption1.setToolTipText("Opens the Advanced Contour Options dialog box");
        this.bOption1.setMargin(new Insets(0, 0, 0, 0));
        this.bOption1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                bOption1ActionPerformed(event);
            }
        });

        this.bOption2.setFont(new Font("Tahoma", 0, 10));
        this.bOption2.setText("-");
        this.bOption2.setToolTipText("Opens the Advanced Contour Options dialog box");
        this.bOption2.setMargin(new Insets(0, 0, 0, 0));
        this.bOption2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                bOption2ActionPerformed(event);
            }
        });

        this.jLabel2.setFont(new Font("Tahoma", 0, 10));
        this.jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel2.setText("Count:");

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(this.jLabel2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.tCount, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(this.bOption1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(this.bOption2, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(331, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.bOption2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.bOption1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.tCount, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addGap(5, 5, 5)));

        this.jScrollType.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        // The order of entries in the TypeParameters arrays defines the indices saved as TYPE_MODE
        // and COLOR_MODE, so reordering them changes the meaning of stored values.
        this.cbMode = new MicrobeJComboBox<String>();
        this.cbMode.setModel(new DefaultComboBoxModel<String>(TypeParameters.TYPE_MODE_SEED));
        this.cbMode.setToolTipText("Types by the rows' criteria, by bins of a property (one row a bin) or by the closest seed");
        this.cbColorMode = new MicrobeJComboBox<String>();
        this.cbColorMode.setModel(new DefaultComboBoxModel<String>(TypeParameters.COLOR_MODE));
        this.cbColorMode.setToolTipText("Where the items take their type's colour on the overlay");
        this.tBinProperty = new JTextField(8);
        this.tBinMin = new JTextField(5);
        this.tBinMax = new JTextField(5);
        this.tSeedProperty = new JTextField(8);
        this.tSeedPath = new JTextField(14);
        this.tSeedPath.setToolTipText("Seed file: mode and threshold on the first line, then one outline (x,y pairs) a line");
        this.tSeedThreshold = new JTextField(4);
        // A single column with as many equal-height rows as are added: here mode, bin and seed.
        this.jPanel2 = new JPanel(new GridLayout(0, 1));
        this.jPanel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.jPanel2.add(row("Mode:", this.cbMode, "Colors:", this.cbColorMode));
        this.jPanel2.add(row("Bin:", this.tBinProperty, "Min:", this.tBinMin, "Max:", this.tBinMax));
        this.jPanel2.add(row("Seed:", this.tSeedProperty, "File:", this.tSeedPath, "Threshold:", this.tSeedThreshold));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All three parts share the full width, with 2-pixel margins on each side.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.jScrollType)
                                .addComponent(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(2, 2, 2)));
        // The header and parameter panel keep their preferred heights, and the row list takes the
        // remaining space, starting from 228 pixels.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(this.jScrollType, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                        .addGap(2, 2, 2)));
    }

    /**
     * The "+" button appends a row.
     */
    private void bOption1ActionPerformed(ActionEvent evt) {
        addEvent();
    }

    /**
     * The "-" button removes the last row, subject to the one-row minimum in removeEvent.
     */
    private void bOption2ActionPerformed(ActionEvent evt) {
        removeEvent();
    }
}
