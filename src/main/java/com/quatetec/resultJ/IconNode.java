package com.quatetec.resultJ;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/** Tree node holding a text and an icon. */
public class IconNode extends DefaultMutableTreeNode {

    private final Icon icon;

    public IconNode(String text, Icon icon) {
        super(text);
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }
}
