/*
 * A chart window over an edit list's table. Choosing a chart kind rebuilds the option controls
 * from that chart class's static FIELDS, CHECKBOXES and CHECKBOXES_DEFAULT arrays. Plot reads
 * those controls into a Property, charts the model's active data with the chosen class and lays
 * the charts out in a near-square grid. The option controls and the parameters are linked by
 * position: entry i of the fields list is stored under ResultChart.FIELD_KEYS[i], so showOptions
 * must have run before plot, as the constructor ensures.
 */
package com.quatetec.resultJ.panels;

import com.quatetec.resultJ.EditListTableModel;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Result;
import com.quatetec.resultJ.ResultChart;
import com.quatetec.resultJ.chart.RadialChart;
import com.quatetec.resultJ.chart.SuperPlot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * The chart window of an edit list: a choice of chart, its fields (the chart class's FIELDS; the
 * column fields pick a column of the table) and check boxes (CHECKBOXES, CHECKBOXES_DEFAULT), and
 * Plot, which builds a Result from the table's items and shows the chart, or one chart per group
 * when a Grid column is chosen. The constructor shows the window.
 */
public class ChartFrame extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * The order matters: index 0 means RadialChart and any other index means SuperPlot, in both
     * showOptions and plot.
     */
    private static final String[] CHARTS = {"Radial", "SuperPlot"};
    private final EditListTableModel model;
    private final JComboBox<String> choice = new JComboBox<String>(CHARTS);
    private final JPanel options = new JPanel(new GridLayout(0, 2, 4, 2));
    private final JPanel charts = new JPanel(new GridLayout(1, 1));
    private final JLabel status = new JLabel(" ");
    /**
     * Holds one entry per label, null where the label is empty, so index i always lines up with
     * FIELD_KEYS[i].
     */
    private final ArrayList<JComponent> fields = new ArrayList<JComponent>();
    private final ArrayList<JCheckBox> boxes = new ArrayList<JCheckBox>();

    public ChartFrame(String title, EditListTableModel model) {
        super(title);
        this.model = model;
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton plot = new JButton("Plot");
        top.add(choice);
        top.add(plot);
        choice.addActionListener(e -> showOptions());
        plot.addActionListener(e -> plot());
        JPanel west = new JPanel(new BorderLayout());
        west.add(options, BorderLayout.NORTH);
        charts.setPreferredSize(new Dimension(520, 440));
        add(top, BorderLayout.NORTH);
        add(west, BorderLayout.WEST);
        add(charts, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        // Built before pack so the window is sized around the first chart's options.
        showOptions();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setVisible(true);
    }

    /** The fields and check boxes of the chosen chart; fields 1-5 (axes, series, grid) choose a column. */
    private void showOptions() {
        boolean radial = choice.getSelectedIndex() == 0;
        String[] labels = radial ? RadialChart.FIELDS : SuperPlot.FIELDS;
        String[] names = radial ? RadialChart.CHECKBOXES : SuperPlot.CHECKBOXES;
        boolean[] defaults = radial ? RadialChart.CHECKBOXES_DEFAULT : SuperPlot.CHECKBOXES_DEFAULT;
        options.removeAll();
        fields.clear();
        boxes.clear();
        // Entry 0 is an empty choice so a column field can be left unset; entry c names model
        // column c - 1.
        String[] columns = new String[model.getColumnCount() + 1];
        columns[0] = "";
        for (int c = 1; c < columns.length; c++) {
            columns[c] = model.getColumnName(c - 1);
        }
        for (int i = 0; i < labels.length; i++) {
            JComponent field = null;
            if (!labels[i].isEmpty()) {
                // Fields 1 to 5 pick a column, field 0 starts with its own label as its text, and
                // any other field starts empty.
                field = i >= 1 && i <= 5 ? new JComboBox<String>(columns) : new JTextField(i == 0 ? labels[0] : "", 10);
                options.add(new JLabel(labels[i]));
                options.add(field);
            }
            // Added even when null, to keep the positions of the later fields.
            fields.add(field);
        }
        for (int i = 0; i < names.length; i++) {
            JCheckBox box = new JCheckBox(names[i], defaults[i]);
            boxes.add(box);
            options.add(box);
        }
        options.revalidate();
        options.repaint();
    }

    /** Builds the chosen chart(s) from the table's items and shows them. */
    private void plot() {
        Property p = new Property();
        for (int i = 0; i < fields.size(); i++) {
            JComponent f = fields.get(i);
            // Fields without a control or without a key are skipped; an unset column field is
            // stored as the empty string.
            if (f != null && ResultChart.FIELD_KEYS[i] != null) {
                p.set(ResultChart.FIELD_KEYS[i], f instanceof JTextField ? ((JTextField) f).getText()
                        : String.valueOf(((JComboBox<?>) f).getSelectedItem()));
            }
        }
        for (JCheckBox box : boxes) {
            // Each check box is stored under its visible text, so the text is the setting's key.
            p.set(box.getText(), box.isSelected());
        }
        Result result = new Result(model.getActiveData());
        ResultChart chart = choice.getSelectedIndex() == 0 ? new RadialChart(result, p) : new SuperPlot(result, p);
        JFreeChart[] list = chart.getCharts();
        charts.removeAll();
        // Columns are ceil(sqrt(count)); for example 5 charts give 3 columns and 2 rows. With no
        // charts this is 0, and Math.max raises it to 1 because a GridLayout with 0 rows and 0
        // columns is rejected.
        int n = (int) Math.ceil(Math.sqrt(list.length));
        charts.setLayout(new GridLayout(0, Math.max(1, n)));
        for (JFreeChart c : list) {
            charts.add(new ChartPanel(c));
        }
        // Zero charts are reported as no data; otherwise the chart's count is shown.
        status.setText(list.length == 0 ? "No data" : "n = " + chart.getCount());
        charts.revalidate();
        charts.repaint();
    }
}
