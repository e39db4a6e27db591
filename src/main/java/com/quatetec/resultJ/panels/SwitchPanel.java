/*
 * Draws a row of numbered buttons, one per sibling panel, plus a title field, an enable checkbox
 * and a remove button, and turns clicks on them into calls on a SwitchPanelListener. The owner
 * pushes state in with updatePanel(index, panels). That call records the 1-based selected index
 * and the panel count, labels the first count buttons 1..count, turns the next button into the "+"
 * add button and shows or hides remove and the checkbox. Clicks go back out as 0-based indices
 * through selectPanel, addPanel, removePanel and updatePanel. The strip shows a new selection only
 * after updatePanel is called again, and paint reads index and count to mark the selected button
 * in the bottom line.
 */
package com.quatetec.resultJ.panels;

import com.quatetec.resultJ.SwitchPanelListener;
import com.quatetec.resultJ.ui.MicrobeJCheckBox;
import com.quatetec.resultJ.ui.MicrobeJMenuButtonUI;
import com.quatetec.resultJ.ui.MicrobeJTextField;
import com.quatetec.resultJ.ui.MicrobeJTextHintUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class SwitchPanel extends JPanel implements ActionListener {

    /**
     * Prefix used in the title hint, the add and remove tooltips and getName; it is public, so it
     * can change without going through setName.
     */
    public String name;
    /**
     * May be null; every callback checks it before calling out.
     */
    private final SwitchPanelListener listener;
    private final MicrobeJTextHintUI textHint;
    /**
     * The twelve strip buttons in left-to-right layout order; position i shows panel i+1, and
     * position count is reused as the add button.
     */
    private final JButton[] buttons;
    /**
     * index is the 1-based selected panel and count the number of panels from the last
     * updatePanel; together they drive visibility, the add slot and the white mark in paint.
     */
    private int index, count;     
    /**
     * Compared with count: with ten panels the add slot, buttons[10], is hidden and disabled.
     */
    private static final int MAX_ITEM_COUNT = 10;
    /**
     * Whichever strip button currently shows "+"; null until updatePanel first sees at least one
     * panel, and it keeps the old slot when count drops back to zero.
     */
    private JButton add;
    private boolean isEditable = true;
    /**
     * Same grey as the matte border set in initComponents; paint redraws the bottom line with it.
     */
    private final Color border = new Color(204,204,204);

    /**
     * initComponents must run first, because the buttons array and the UI setup below read the
     * fields it creates. The closing updatePanel() runs with no panels, so the strip starts with
     * every button, remove and the checkbox hidden.
     */
    public SwitchPanel(String name, SwitchPanelListener listener) {
        initComponents();
        this.listener = listener;
        this.name = name;
        this.index = 1;
        this.count = 0;
        // This order matches jPanel3's horizontal layout, which the 22-pixel step in paint relies
        // on.
        this.buttons = new JButton[]{bPanel1, bPanel2, bPanel3, bPanel4, bPanel5, bPanel6, bPanel7, bPanel8, bPanel9, bPanel10, bPanel11, bPanel12};
        for (JButton b : buttons) {
            b.addActionListener(this);
            b.setUI(new MicrobeJMenuButtonUI());
            b.setVisible(false);
        }

        this.remove.setUI(new MicrobeJMenuButtonUI());
        this.remove.setText("x");
        this.remove.setForeground(Color.BLACK);
        this.remove.setToolTipText("Removes the selected " + this.name);
        this.remove.setVisible(false);

        this.panelName.setBorder(null);
        // The hint UI is kept in a field so setIndex can change its text later.
        this.textHint = new MicrobeJTextHintUI("label", true, new Color(210, 210, 210), 1, false);
        this.panelName.setUI(textHint);
        updatePanel();
    }

    public final void setTitle(String title) {
        this.panelName.setText(title);
    }

    public final String getTitle() {
        return this.panelName.getText();
    }

    /**
     * Passes the enabled state on to the strip buttons and the checkbox through refreshControls;
     * the title field and remove button are not touched.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        refreshControls();
    }

    /**
     * Changes only the visibility of existing controls, using the count already stored; when
     * editable is false the title field becomes both read-only and disabled.
     */
    public void setEditable(boolean editable) {
        this.isEditable = editable;
        // add is still null if no updatePanel call with panels has run yet.
        if (add != null) {
            this.add.setVisible(editable);
        }
        // Remove and the checkbox need a choice between panels, as updatePanel and refreshControls
        // show them.
        this.remove.setVisible(editable && count > 1);
        this.cbEnabled.setVisible(editable && count > 1);
        this.panelName.setEditable(editable);
        this.panelName.setEnabled(editable);
    }

    public boolean isEditable() {
        return this.isEditable;
    }

    /**
     * Only stores the prefix; the hint keeps its old text until the next setIndex or updatePanel.
     */
    @Override
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the prefix plus the 1-based index, so name "Item" with index 3 gives "Item 3"; this
     * replaces the name kept by Component.
     */
    @Override
    public final String getName() {
        return name + " " + index;
    }

    /**
     * Also pushes the new label into the title field's hint.
     */
    public void setIndex(int index) {
        this.index = index;
        this.textHint.setHint(getName());
    }

    /**
     * Stores the count without touching any control; updatePanel pairs it with the redraw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Redraws with the current index and an empty array, so count becomes 0 and every strip button
     * is hidden.
     */
    public final void updatePanel() {
        updatePanel(this.index, new AbstractPanel[]{});
    }

    /**
     * index is 1-based, and panels.length must stay at most 11 because buttons[count] has to exist
     * for the add slot. Every button is reset first, so stale labels, colours and the old
     * selection do not survive when the list shrinks. Example: index 2 with three panels labels
     * buttons 0..2 as "1", "2" and "3", gives button 1 a white background and 20-pixel height,
     * makes buttons[3] the visible "+", and shows remove and the checkbox when editable.
     */
    public final void updatePanel(int index, AbstractPanel[] panels) {
        setIndex(index);
        setCount(panels.length);
        for (JButton b : buttons) {
            b.setVisible(false);
            b.setForeground(Color.LIGHT_GRAY);
            b.setBackground(getBackground());
            b.setIcon(null);
            b.setFont(new Font("Tahoma", Font.BOLD, 10));
        }
        if (count > 0) {
            // The slot right after the last panel becomes the add button.
            add = buttons[count];
            for (int i = 0; i < panels.length; i++) {
                buttons[i].setVisible(true);
                buttons[i].setText(Integer.toString(i + 1));
                // Black text marks a panel whose isActive() is true, light grey one whose
                // isActive() is false.
                buttons[i].setForeground(panels[i].isActive() ? Color.BLACK : Color.LIGHT_GRAY);
                // The selected button is one pixel taller (20 against 19) and has a white
                // background.
                if (i == index - 1) {
                    buttons[i].setBackground(Color.WHITE);
                    buttons[i].setSize(20, 20);
                } else {
                    buttons[i].setSize(20, 19);
                }
            }
            // At MAX_ITEM_COUNT the add slot is hidden and disabled; outside edit mode it is only
            // hidden.
            add.setVisible(count < MAX_ITEM_COUNT && isEditable());
            add.setText("+");
            add.setEnabled(count < MAX_ITEM_COUNT);
            add.setForeground(Color.BLACK);
            add.setToolTipText("Adds a new " + name);
            add.setFont(new Font("Tahoma", Font.PLAIN, 10));
            add.setSize(20, 19);

            revalidate();
            repaint();
        }
        // Remove appears only with two or more panels, so the last remaining panel can never be
        // removed from here; with no panels it is hidden too.
        remove.setVisible(count > 1 && isEditable());
        remove.setEnabled(count > 1);
        // Runs last, so its setEnabled call on every strip button, the add slot included, replaces
        // the one made above with the panel's own enabled state.
        refreshControls();
    }
    
    /**
     * A lone panel counts as active whatever the checkbox holds; the checkbox is hidden when count
     * is 1.
     */
    public boolean isPanelActive(){
        return this.cbEnabled.isSelected() || this.count == 1;
    }
    
    /**
     * Sets the checkbox without firing its action listener, so listener.updatePanel is not called.
     */
    public void setPanelActive(boolean b){
        this.cbEnabled.setSelected(b);
    }

    /**
     * Receives clicks from the twelve strip buttons only; remove and the checkbox have their own
     * listeners from initComponents.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        Object c = ev.getSource();
        if (c instanceof JButton) {
            JButton b = (JButton) c;
            String value = b.getText();
            // Holding Ctrl during the click sends 1 to addPanel instead of 0.
            int duplicate = ((ev.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK) ? 1 : 0;
            if ("+".equals(value)) {
                if (isEditable() && listener != null) {
                    // Passes the 0-based index of the selected panel along with the Ctrl flag.
                    listener.addPanel(index - 1, duplicate);
                }
            } else {
                // Labels are the plain numbers set by updatePanel, so the replace usually leaves
                // them unchanged; a click on "3" becomes selectPanel(2).
                int panelIndex = Integer.parseInt(value.replace(name + " ", ""));
                if (listener != null) {
                    listener.selectPanel(panelIndex - 1);
                }
                // Only the enabled and checkbox state is refreshed; index keeps its old value.
                refreshControls();
            }
        }
    }

    /**
     * The checkbox needs at least two panels and edit mode to be visible; it and every strip
     * button follow this panel's enabled flag.
     */
    public void refreshControls() {
        cbEnabled.setVisible(count > 1 && isEditable());
        cbEnabled.setEnabled(isEnabled());
        for (JButton b : buttons) {
            b.setEnabled(isEnabled());
        }
    }

    /**
     * After normal painting, draws a grey line along the bottom row and, with panels present, a
     * white segment from x1 to x1+17 under the selected button. The 22-pixel step is the 20-pixel
     * button width plus the 2-pixel gap in jPanel3's layout, which starts at x 0. Example: index 3
     * gives x1 = 45, a white segment from 45 to 62 under the button spanning 44 to 63.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        int w = getWidth();
        int h = getHeight();
        g.setColor(border);
        g.drawLine(0, h - 1, w, h - 1);
        if (count > 0) {
            g.setColor(Color.WHITE);
            int x1 = (index - 1) * 22 + 1;
            g.drawLine(x1, h - 1, x1 + 17, h - 1);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        cbEnabled = new MicrobeJCheckBox();
        jPanel3 = new JPanel();
        bPanel1 = new JButton();
        bPanel2 = new JButton();
        bPanel3 = new JButton();
        bPanel4 = new JButton();
        bPanel5 = new JButton();
        bPanel6 = new JButton();
        bPanel7 = new JButton();
        bPanel8 = new JButton();
        bPanel9 = new JButton();
        bPanel10 = new JButton();
        bPanel11 = new JButton();
        bPanel12 = new JButton();
        remove = new JButton();
        panelName = new MicrobeJTextField();

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // A one-pixel grey bottom border in the same colour as the line paint draws.
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));

        cbEnabled.setFont(new Font("Tahoma", 1, 14));
        cbEnabled.setHorizontalAlignment(SwingConstants.LEFT);
        cbEnabled.setHorizontalTextPosition(SwingConstants.LEADING);
        cbEnabled.setMargin(new Insets(0, 0, 0, 0));
        cbEnabled.setOpaque(false);
        // A checkbox toggle only asks the listener to refresh; no state here changes.
        cbEnabled.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbEnabledActionPerformed(evt);
            }
        });

        jPanel3.setOpaque(false);

        // The starting "+" or "-" labels and the 12-point font are replaced by updatePanel before
        // any button is shown.
        bPanel1.setFont(new Font("Tahoma", 1, 12));
        bPanel1.setText("+");
        bPanel1.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel1.setMargin(new Insets(0, 0, 0, 0));

        bPanel2.setFont(new Font("Tahoma", 1, 12));
        bPanel2.setText("+");
        bPanel2.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel2.setMargin(new Insets(0, 0, 0, 0));

        bPanel3.setFont(new Font("Tahoma", 1, 12));
        bPanel3.setText("+");
        bPanel3.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel3.setMargin(new Insets(0, 0, 0, 0));

        bPanel4.setFont(new Font("Tahoma", 1, 12));
        bPanel4.setText("+");
        bPanel4.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel4.setMargin(new Insets(0, 0, 0, 0));

        bPanel5.setFont(new Font("Tahoma", 1, 12));
        bPanel5.setText("+");
        bPanel5.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel5.setMargin(new Insets(0, 0, 0, 0));

        bPanel6.setFont(new Font("Tahoma", 1, 12));
        bPanel6.setText("+");
        bPanel6.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel6.setMargin(new Insets(0, 0, 0, 0));

        bPanel7.setFont(new Font("Tahoma", 1, 12));
        bPanel7.setText("+");
        bPanel7.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel7.setMargin(new Insets(0, 0, 0, 0));

        bPanel8.setFont(new Font("Tahoma", 1, 12));
        bPanel8.setText("+");
        bPanel8.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel8.setMargin(new Insets(0, 0, 0, 0));

        bPanel9.setFont(new Font("Tahoma", 1, 12));
        bPanel9.setText("+");
        bPanel9.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel9.setMargin(new Insets(0, 0, 0, 0));

        bPanel10.setFont(new Font("Tahoma", 1, 12));
        bPanel10.setText("-");
        bPanel10.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel10.setMargin(new Insets(0, 0, 0, 0));

        bPanel11.setFont(new Font("Tahoma", 1, 12));
        bPanel11.setText("+");
        bPanel11.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel11.setMargin(new Insets(0, 0, 0, 0));

        bPanel12.setFont(new Font("Tahoma", 1, 12));
        bPanel12.setText("-");
        bPanel12.setHorizontalTextPosition(SwingConstants.LEFT);
        bPanel12.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // A fixed 20-pixel width with 2-pixel gaps gives the 22-pixel step used in paint.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(bPanel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel6, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel7, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel8, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel9, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel10, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel11, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bPanel12, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // All twelve buttons share a single 19-pixel row at the top of the strip.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPanel12, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel10, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel11, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel8, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel9, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel5, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel6, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel4, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel7, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPanel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        remove.setFont(new Font("Tahoma", 1, 10));
        remove.setText("x");
        remove.setMargin(new Insets(0, 0, 0, 0));
        // The remove button reports its own click; actionPerformed never sees it.
        remove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeActionPerformed(evt);
            }
        });

        panelName.setFont(new Font("Tahoma", 1, 12));
        panelName.setForeground(new Color(153, 153, 153));
        panelName.setHorizontalAlignment(SwingConstants.RIGHT);
        panelName.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title field stretches (preferred 324, unbounded maximum), keeping the strip at the
        // left and the checkbox and remove button at the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelName, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbEnabled)
                .addGap(4, 4, 4)
                .addComponent(remove, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        // Checkbox, title and remove start one pixel down, while the strip starts at the top.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbEnabled, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(panelName, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(remove, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)))
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>                        

    /**
     * Only notifies the listener; the new state lives in the checkbox itself.
     */
    private void cbEnabledActionPerformed(ActionEvent evt) {                                          
        if (listener != null) {
            listener.updatePanel();
        }
    }                                         

    /**
     * Asks for removal of the selected panel by its 0-based index; with fewer than two panels this
     * button is hidden and disabled.
     */
    private void removeActionPerformed(ActionEvent evt) {                                       
        if (listener != null) {
            listener.removePanel(index - 1);
        }
    }                                      

    // Variables declaration - do not modify                     
    private JButton bPanel1;
    private JButton bPanel10;
    private JButton bPanel11;
    private JButton bPanel12;
    private JButton bPanel2;
    private JButton bPanel3;
    private JButton bPanel4;
    private JButton bPanel5;
    private JButton bPanel6;
    private JButton bPanel7;
    private JButton bPanel8;
    private JButton bPanel9;
    private JCheckBox cbEnabled;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField panelName;
    private JButton remove;
    // End of variables declaration                   
}
