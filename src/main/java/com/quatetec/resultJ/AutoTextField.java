/*
 * Proposes a completion while the user types. After each insertion it finds the word ending at the
 * caret and, if a listed word is longer and starts with it, inserts the rest as a selection.
 * Typing then replaces the proposal, and Enter accepts it. Completion is deferred with invokeLater
 * because a document cannot be changed inside its own change notification. The completing flag
 * stops the inserted proposal from starting another round. set supplies copies of the word list
 * and the separators.
 */
package com.quatetec.resultJ;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/** Text field that completes the word being typed from a word list; words are split at separator characters. */
public class AutoTextField extends JTextField {

    private ArrayList<String> words = new ArrayList<String>();
    /**
     * With no separators the whole text is treated as a single word.
     */
    private Character[] separators = new Character[0];
    /**
     * True only while complete inserts its own proposal, so insertUpdate ignores that insertion.
     */
    private boolean completing;

    public AutoTextField() {
        super();
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                if (completing) {
                    return;
                }
                // The caret is expected right after the inserted text; complete checks this again
                // later, since it may have moved.
                final int pos = e.getOffset() + e.getLength();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        complete(pos);
                    }
                });
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Enter accepts the proposed completion: the caret moves to its end.
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Moving the caret to the selection end drops the selection and keeps the proposed
                // text in place.
                setCaretPosition(getSelectionEnd());
            }
        });
    }

    public void set(ArrayList<String> words, Character[] separators) {
        // Copies are kept, so later changes to the caller's list or array do not affect
        // completion; null gives an empty list.
        this.words = (words != null) ? new ArrayList<String>(words) : new ArrayList<String>();
        this.separators = (separators != null) ? separators.clone() : new Character[0];
    }

    private boolean isSeparator(char c) {
        for (Character s : separators) {
            if (s != null && s.charValue() == c) {
                return true;
            }
        }
        return false;
    }

    private void complete(int pos) {
        // Only complete what the user is typing, right where the caret is.
        if (!isFocusOwner() || getCaretPosition() != pos || getSelectionStart() != getSelectionEnd()) {
            return;
        }
        String text = getText();
        // A completion is only offered at the end of the text or just before a separator, so
        // typing inside a word inserts nothing.
        if (pos > text.length() || (pos < text.length() && !isSeparator(text.charAt(pos)))) {
            return;
        }
        int start = pos;
        // Walks back to the start of the word; with separator ' ' and text "ab cd" at pos 5, start
        // stops at 3 and the prefix is "cd".
        while (start > 0 && !isSeparator(text.charAt(start - 1))) {
            start--;
        }
        String prefix = text.substring(start, pos);
        if (prefix.isEmpty()) {
            return;
        }
        for (String w : words) {
            // The first word in list order that is strictly longer than the prefix wins; a word
            // equal to the prefix is not a completion.
            if (w != null && w.length() > prefix.length() && w.startsWith(prefix)) {
                String rest = w.substring(prefix.length());
                completing = true;
                try {
                    getDocument().insertString(pos, rest, null);
                } catch (BadLocationException ex) {
                    return;
                } finally {
                    completing = false;
                }
                // Putting the caret at the end and then moving it back to pos selects the inserted
                // part; prefix "ce" with word "cell" inserts "ll" and selects it.
                setCaretPosition(pos + rest.length());
                moveCaretPosition(pos);
                return;
            }
        }
    }
}
