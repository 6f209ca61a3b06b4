package com.quaridor.viewer;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.quaridor.io.IoUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

class AboutDialog extends JDialog implements ActionListener {
    /**
     * Font names passed to PlatformSupport.findFont, with plain style and size 10, for the license
     * text areas.
     */
    private static final String[] fontNames = new String[]{
            "Monoco",
            "Lucida Sans Typewriter",
            "Lucida Console",
            "Courier New",
            "Monospaced"
    };

    /**
     * Throws IOException when a license text cannot be read, so that failure produces no dialog.
     */
    public AboutDialog(Main main) throws IOException {
        super(main.getFrame(), main.getBundle().getString("action.about.desc"), true);

        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape anywhere in the window fires actionPerformed, the same path the close button
        // takes.
        getRootPane().registerKeyboardAction(this, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

        ResourceBundle bundle = main.getBundle();

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel titlePanel = new JPanel();
        titlePanel.setOpaque(false);

        JLabel titleLabel = new JLabel("<html><b>" + bundle.getString("app.title") + "</b><br>" + main.getLocalizedVersion() + "<br>" + bundle.getString("copyright") + "</html>");
        titleLabel.setIcon(new ImageIcon(getClass().getResource("logo.png")));
        titleLabel.setIconTextGap(15);

        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        titlePanel.add(titleLabel);
        titlePanel.setBorder(new EmptyBorder(0, 0, 10, 0));

        panel.add(titlePanel, BorderLayout.NORTH);

        JTabbedPane tabbedPane = new JTabbedPane();
        // The jgoodies client properties and the light gray framed border are applied only under a
        // non-native look and feel.
        if (!PlatformSupport.isNativeLookAndFeel()) {
            tabbedPane.putClientProperty("jgoodies.noContentBorder", Boolean.TRUE);
            tabbedPane.putClientProperty("jgoodies.embeddedTabs", Boolean.TRUE);
            tabbedPane.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 10, 0), new LineBorder(Color.lightGray)));
        }

        // One buffer is shared by every readText call in the loop rather than allocated per
        // license.
        char[] buf = new char[4096];
        String[] licenses = new String[]{"viewer", "batik", "jgoodies", "browserlauncher", "javapng"};
        Font font = PlatformSupport.findFont(fontNames, Font.PLAIN, 10);
        for (int i = 0; i < licenses.length; i++) {
            // Each id drives two lookups: "batik", for example, gives the tab name key
            // license.batik.name and the resource license-batik.txt, which is loaded relative to
            // Main's class.
            String key = "license." + licenses[i] + ".name";
            String name = bundle.getString(key);
            JTextArea textArea = new JTextArea();
            textArea.setEditable(false);
            InputStream in = main.getClass().getResourceAsStream("license-" + licenses[i] + ".txt");
            textArea.setFont(font);
            textArea.setText(IoUtils.readText(in, "UTF-8", buf));
            // Puts the caret back at the start after setText, so the scroll pane shows the first
            // line of the text.
            textArea.setCaretPosition(0);

            JScrollPane scrollPane = new JScrollPane(textArea);
            scrollPane.setBorder(null);

            // Only the first entry, "viewer", gets a bold tab title.
            if (i == 0) {
                name = "<html><b>" + name + "</b></html>";
            }

            tabbedPane.add(name, scrollPane);
        }

        JButton close = new JButton(bundle.getString("close"));
        close.addActionListener(this);

        // Fixes the tab area's preferred size, so pack sizes the dialog around 550 by 200 rather
        // than around the longest license text.
        tabbedPane.setPreferredSize(new Dimension(550, 200));

        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.setBorder(Borders.TABBED_DIALOG_BORDER);
        panel.add(ButtonBarFactory.buildRightAlignedBar(close), BorderLayout.SOUTH);

        setContentPane(panel);

        // pack runs once the content pane is complete, and the positioning runs after pack so that
        // it uses the final size.
        pack();
        setLocationRelativeTo(main.getFrame());
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
