/*
 * A find toolbar that stays hidden until shown. Typing in its text field asks the main window to
 * search again by calling findMatch with 0, Enter fires the shared findNext action and Escape is
 * mapped to findClose. The close, next and previous buttons and the match-case box are bound to
 * actions in the main window's ActionManager, so enabling those actions also enables the buttons.
 * While slides are indexed, setProgress shows a progress bar and keeps searching disabled until
 * the value reaches 100, and setNotFound switches a red field background and a warning label.
 * Label texts come from the main window's resource bundle and can be reloaded through
 * refreshLabels.
 */
package com.quaridor.viewer;

import com.jgoodies.looks.common.ShadowPopup;
import com.quaridor.actions.ActionManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FindBar extends JToolBar implements Localizable {
    /**
     * Background that setNotFound(false) gives to the search field.
     */
    private static final Color notFoundColor = new Color(0xff6666);

    private Main mainWindow;

    private JTextField searchField;
    private JLabel notFoundLabel;
    private JLabel statusLabel;
    private JProgressBar indexProgress;
    /**
     * Last value passed to setProgress, kept so that setVisible(true) can apply it again,
     * including the action states that are only changed while the bar is visible.
     */
    private int progress;

    private Image shadowImage; //May be null

    public FindBar(Main mainWindow) throws IOException {
        this.mainWindow = mainWindow;

        putClientProperty("JToolBar.isRollover",
                Boolean.TRUE);

        // The shadow image and tinted background are set up only for a non-native look and feel;
        // otherwise shadowImage stays null and no shadow is painted.
        if (!PlatformSupport.isNativeLookAndFeel()) {
            shadowImage = ImageIO.read(ShadowPopup.class.getResourceAsStream("shadow.png"));
            setBackground(new Color(200, 210, 220));
        }

        setRollover(true);
        setFloatable(false);

        ActionManager actions = mainWindow.getActions();

        statusLabel = new JLabel();
        searchField = new JTextField();
        // Setting both the maximum and the minimum to 150 pixels wide stops the toolbar layout
        // from stretching or squeezing the field.
        searchField.setMaximumSize(new Dimension(150, searchField.getPreferredSize().height));
        searchField.setMinimumSize(searchField.getMaximumSize());
        // Pressing Enter in the field sends the action command findNext to the ActionManager
        // listener.
        searchField.setActionCommand("findNext");
        searchField.addActionListener(actions);
        // Every insertion or removal calls findMatch with 0, so the search starts over; attribute
        // changes, reported through changedUpdate, are ignored.
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                mainWindow.findMatch(0);
            }

            public void removeUpdate(DocumentEvent e) {
                mainWindow.findMatch(0);
            }

            public void changedUpdate(DocumentEvent e) {}
        });

        // Escape is mapped to the findClose action while the field has focus.
        KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        searchField.getInputMap(JComponent.WHEN_FOCUSED).put(esc,mainWindow.getActions().getAction("findClose"));

        JCheckBox matchCase = new JCheckBox();
        matchCase.setOpaque(false);
        actions.bindButton(matchCase, "matchCase");

        ImageIcon warnIcon = new ImageIcon(getClass().getResource("icons/showwarn_tsk.png"));
        notFoundLabel = new JLabel("", warnIcon, JLabel.LEFT);

        indexProgress = new JProgressBar();
        indexProgress.setStringPainted(true);
        indexProgress.setMaximum(100);
        // Capping the maximum at the preferred size stops the toolbar from stretching the bar.
        indexProgress.setMaximumSize(indexProgress.getPreferredSize());

        // Fills in the label texts, since statusLabel and notFoundLabel are created empty above.
        refreshLabels();

        add(new MacButton(actions.getAction("findClose")));
        add(statusLabel);
        add(searchField);
        add(Box.createHorizontalStrut(10));
        add(new MacButton(actions.getAction("findNext")));
        add(new MacButton(actions.getAction("findPrev")));
        add(matchCase);
        add(Box.createHorizontalStrut(20));
        add(notFoundLabel);
        add(indexProgress);
        // The warning label and the progress bar start hidden; setNotFound and setProgress show
        // them.
        notFoundLabel.setVisible(false);
        indexProgress.setVisible(false);

        // This call comes last because the overridden setVisible uses searchField and mainWindow;
        // with false, it hands focus back to the main frame.
        setVisible(false);
    }

    /**
      * Adds a couple of pixels at the top when a shadow is painted.
      */
    public Insets getInsets() {
        Insets insets = super.getInsets();
        if (shadowImage != null) {
            insets.top += 2;
        }
        return insets;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (shadowImage != null) {
            // Stretches the one-pixel-wide column of shadow.png between x 5 and 6, y 6 to 11, into
            // a 5-pixel strip across the full width at the top edge.
            g.drawImage(shadowImage, 0, 0, getWidth(), 5, 5, 6, 6, 11, null);
        }
    }

    /**
     * Reads the find, not-found and indexing texts from the main window's bundle; the find label
     * gets a space before and ": " after it.
     */
    public void refreshLabels() {
        ResourceBundle bundle = mainWindow.getBundle();
        statusLabel.setText(" " + bundle.getString("find") + ": ");
        notFoundLabel.setText(bundle.getString("phrase_not_found"));
        indexProgress.setString(bundle.getString("indexing_slides"));
    }

    public void setVisible(boolean state) {
        super.setVisible(state);

        if (state) {
            // Applies the stored progress again, so action states skipped while the bar was hidden
            // catch up now. Focus then goes to the field with its text selected, so typing
            // replaces the previous query.
            setProgress(progress);
            searchField.requestFocusInWindow();
            searchField.selectAll();
        } else {
            // Hiding the bar hands keyboard focus back to the main frame.
            mainWindow.getFrame().requestFocusInWindow();
        }
    }

    public String getSearchText() {
        return searchField.getText();
    }

    /**
     * true restores the white background and hides the warning; false turns the field red and
     * shows the warning label.
     */
    public void setNotFound(boolean value) {
        searchField.setBackground(value ? Color.WHITE : notFoundColor);
        notFoundLabel.setVisible(!value);
    }

    public void setProgress(int value) {
        progress = value;
        // Both 0 and 100 count as idle and hide the bar; any value in between shows the bar at
        // that percentage. Only the idle values change control states: 0 disables searching and
        // 100 enables it. A value such as 50 leaves the field as the last idle value set it.
        boolean done = value == 100;
        boolean idle = value == 0 || done;
        indexProgress.setValue(value);
        indexProgress.setVisible(!idle);

        if (idle) {
            // Action states change only while the bar is visible; setVisible(true) replays the
            // stored progress to apply them later.
            if (isVisible()) {
                ActionManager actions = mainWindow.getActions();
                actions.setEnabled("findNext", done);
                actions.setEnabled("findPrev", done);
                actions.setEnabled("matchCase", done);
            }
            searchField.setEnabled(done);
            statusLabel.setEnabled(done);
            // At both idle values, any not-found marking from an earlier search is cleared.
            searchField.setBackground(Color.white);
            notFoundLabel.setVisible(false);

            // At 100, focus moves to the field so the user can type at once.
            if (done) {
                searchField.requestFocusInWindow();
            }
        }
    }
}
