/*
 * Shows a document's summary and document-summary properties in a modal tabbed dialog, covering
 * text fields, dates and statistics, the list of part titles, and a table of custom properties.
 * The constructor builds every tab with jgoodies form builders and keeps the widgets in fields.
 * showProperties then fills all of them from the two property sets for one file. Closing only
 * hides the dialog, so the same instance can be shown again after another showProperties call,
 * which overwrites each field and first empties the custom table.
 */
package com.quaridor.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.quaridor.ole.propertyset.DocumentSummaryInformation;
import com.quaridor.ole.propertyset.Property;
import com.quaridor.ole.propertyset.SummaryInformation;
import com.quaridor.util.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.jnlp.FileContents;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

class PropertiesDialog extends JDialog implements ActionListener {
    /**
     * Source of every label, tab title and type name in the dialog.
     */
    private ResourceBundle bundle;
    /**
     * Built once from the properties.date_format pattern and used by setDateText for all three
     * dates.
     */
    private SimpleDateFormat dateFormat;

    private JTextField title;
    private JTextField subject;
    private JTextField author;
    private JTextField manager;
    private JTextField company;
    private JTextField category;
    private JTextField keywords;
    private JTextField comments;

    private JList contents;

    private JLabel created;
    private JLabel modified;
    private JLabel printed;
    private JLabel lastAuthor;
    private JLabel revision;
    private JLabel editingTime;

    /**
     * Both tables come from createTable, so the user cannot edit their cells.
     */
    private JTable statistics;
    private JTable custom;

    public PropertiesDialog(Main main) {
        super(main.getFrame(), true);
        setName("properties");

        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(this, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

        bundle = main.getBundle();
        dateFormat = new SimpleDateFormat(bundle.getString("properties.date_format"));

        JTabbedPane tabbedPane = new JTabbedPane();

        // summary

        FormLayout l = new FormLayout("pref, 3dlu, default:grow", "");
        DefaultFormBuilder panel = new DefaultFormBuilder(l);
        CellConstraints cc = new CellConstraints();

        panel.setDefaultDialogBorder();

        panel.append(bundle.getString("title") + ":", title = createTextField());
        panel.append(bundle.getString("subject") + ":", subject = createTextField());
        panel.append(bundle.getString("author") + ":", author = createTextField());
        panel.append(bundle.getString("manager") + ":", manager = createTextField());
        panel.append(bundle.getString("company") + ":", company = createTextField());

        panel.appendSeparator();

        panel.append(bundle.getString("category") + ":", category = createTextField());
        panel.append(bundle.getString("keywords") + ":", keywords = createTextField());
        panel.append(bundle.getString("comments") + ":");

        // A growing row, so the comments area takes any extra height instead of the single-line
        // fields.
        panel.appendRow(new RowSpec("0:grow"));

        JScrollPane scrollPane = new JScrollPane(comments = createTextField());
        scrollPane.setBorder(null);
        // The comments scroll pane starts at the builder's current cell and spans two rows,
        // reaching into the growing row appended above.
        panel.add(scrollPane, cc.xywh(panel.getColumn(), panel.getRow(), 1, 2, "fill, fill"));

        tabbedPane.add(bundle.getString("summary"), panel.getPanel());

        // statistics

        l = new FormLayout("pref, 3dlu, fill:0:grow", "");
        panel = new DefaultFormBuilder(l);

        panel.setDefaultDialogBorder();

        panel.append(bundle.getString("created") + ":", created = new JLabel());
        panel.append(bundle.getString("modified") + ":", modified = new JLabel());
        panel.append(bundle.getString("printed") + ":", printed = new JLabel());

        panel.appendSeparator();

        panel.append(bundle.getString("last_author") + ":", lastAuthor = new JLabel());
        panel.append(bundle.getString("revision") + ":", revision = new JLabel());
        panel.append(bundle.getString("editing_time") + ":", editingTime = new JLabel());
        panel.nextLine();
        // A 10dlu gap row between the labels and the statistics table.
        panel.appendRow(new RowSpec("10dlu"));
        panel.nextLine();

        // The row order here is the index order in which showProperties writes values, so a change
        // to one needs the same change in the other.
        statistics = createTable(new Object[][]{
                {bundle.getString("slides") + ":", ""},
                {bundle.getString("paragraphs") + ":", ""},
                {bundle.getString("words") + ":", ""},
                {bundle.getString("bytes") + ":", ""},
                {bundle.getString("notes") + ":", ""},
                {bundle.getString("hidden_slides") + ":", ""},
                {bundle.getString("multimedia_clips") + ":", ""},
                {bundle.getString("presentation_format") + ":", ""}
        }, new Object[]{
                bundle.getString("statistic_name"),
                bundle.getString("value")
        });

        panel.appendRow(new RowSpec("fill:0:grow"));
        // Spans three columns: label, gap and value.
        panel.append(new JScrollPane(statistics), 3);

        tabbedPane.add(bundle.getString("statistics"), panel.getPanel());

        // contents

        l = new FormLayout("0:grow", "fill:0:grow");
        panel = new DefaultFormBuilder(l);

        panel.setDefaultDialogBorder();

        contents = new JList();

        scrollPane = new JScrollPane(contents);
        panel.append(scrollPane);

        tabbedPane.add(bundle.getString("contents"), panel.getPanel());

        // custom

        custom = createTable(null, new Object[]{
                bundle.getString("name"),
                bundle.getString("value"),
                bundle.getString("type")
        });

        l = new FormLayout("0:grow", "fill:0:grow");
        panel = new DefaultFormBuilder(l);

        panel.setDefaultDialogBorder();

        scrollPane = new JScrollPane(custom);
        panel.append(scrollPane);

        tabbedPane.add(bundle.getString("custom"), panel.getPanel());

        JButton close = new JButton(bundle.getString("close"));
        close.addActionListener(this);

        JPanel p = new JPanel(new BorderLayout());
        if (!PlatformSupport.isNativeLookAndFeel()) {
            tabbedPane.setBorder(new EmptyBorder(0, 0, 10, 0));
        }
        p.setBorder(Borders.TABBED_DIALOG_BORDER);
        p.add(tabbedPane, BorderLayout.CENTER);
        p.add(ButtonBarFactory.buildRightAlignedBar(close), BorderLayout.SOUTH);

        setContentPane(p);

        pack();
    }

    private JTextField createTextField() {
        JTextField text = new JTextField();
        // Read-only, with the background forced to white under a non-native look and feel.
        text.setEditable(false);
        if (!PlatformSupport.isNativeLookAndFeel()) {
            text.setBackground(Color.white);
        }
        return text;
    }

    private JTable createTable(Object[][] data, Object[] names) {
        JTable table = new PropertyTable();
        // Refuses every user edit; setValueAt from code still changes cells.
        table.setModel(new DefaultTableModel(data, names) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        table.setDragEnabled(false);
        table.setShowGrid(false);
        table.getTableHeader().setReorderingAllowed(false);
        // Sizes the viewport to the table's current rows, so the scroll pane asks for no more
        // height than they need; showProperties repeats this after filling in values.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());

        ToolTipManager.sharedInstance().unregisterComponent(table);
        ToolTipManager.sharedInstance().unregisterComponent(table.getTableHeader());
        return table;
    }

    public void actionPerformed(ActionEvent e) {
        // Hides instead of disposing, which keeps the dialog for reuse; Escape and the close
        // button both end here.
        setVisible(false);
    }

    public void showProperties(FileContents content, SummaryInformation summary, DocumentSummaryInformation document) throws IOException {
        // Missing property sets are replaced by empty ones so every getter below can still be
        // called.
        if (summary == null) summary = new SummaryInformation();
        if (document == null) document = new DocumentSummaryInformation();

        setTitle(MessageFormat.format(bundle.getString("x_properties"), Strings.baseName(content.getName())));

        title.setText(summary.getTitle());
        subject.setText(summary.getSubject());
        author.setText(summary.getAuthor());
        manager.setText(document.getManager());
        company.setText(document.getCompany());
        category.setText(document.getCategory());
        keywords.setText(summary.getKeywords());
        comments.setText(summary.getComments());

        List titles = document.getTitlesOfParts();
        // Each element of titles is itself a list: its first string is added as it is and the rest
        // are indented by six spaces. For example, [["Fonts", "Arial"], ["Slide Titles", "Intro"]]
        // lists Fonts, then Arial indented, Slide Titles, then Intro indented.
        if (titles != null) {
            List list = new ArrayList();
            for (Iterator i = titles.iterator(); i.hasNext();) {
                List level = (List) i.next();
                Iterator i2 = level.iterator();
                list.add((String) i2.next());
                while (i2.hasNext()) {
                    list.add("      " + (String) i2.next());
                }
            }
            contents.setListData(list.toArray());
        } else {
            // Without titles the list is emptied, so entries from a previously shown file do not
            // remain.
            contents.setListData(new Object[0]);
        }
        // The visible row count matches the number of entries, which is 0 for an empty list.
        contents.setVisibleRowCount(contents.getModel().getSize());

        setDateText(printed, summary.getPrintDate());
        setDateText(created, summary.getCreateDate());
        setDateText(modified, summary.getModifyDate());

        lastAuthor.setText(summary.getLastAuthor());
        revision.setText(summary.getRevision());

        Date editing = summary.getEditingTime();
        // 11644473600000 ms lie between the FILETIME epoch (1601) and the Java epoch (1970)
        int minutes = editing == null ? 0 : (int) ((editing.getTime() + 11644473600000L) / 60000L);
        editingTime.setText(MessageFormat.format(bundle.getString("x_minutes"), new Integer(minutes)));

        // i walks down the rows in the order built in the constructor, and each value goes into
        // column 1.
        int i = 0;
        statistics.setValueAt(document.getSlides(), i++, 1);
        statistics.setValueAt(document.getParagraphs(), i++, 1);
        statistics.setValueAt(summary.getWordCount(), i++, 1);
        statistics.setValueAt(document.getBytes(), i++, 1);
        statistics.setValueAt(document.getNotes(), i++, 1);
        statistics.setValueAt(document.getHiddenSlides(), i++, 1);
        statistics.setValueAt(document.getMultimediaClips(), i++, 1);
        statistics.setValueAt(document.getPresentationFormat(), i++, 1);
        statistics.setPreferredScrollableViewportSize(statistics.getPreferredSize());

        DefaultTableModel model = (DefaultTableModel) custom.getModel();
        // Clears rows left from any previous file before adding the current ones.
        model.setRowCount(0);
        for (Iterator i2 = document.getCustomProperties().getNameIndex().keySet().iterator(); i2.hasNext();) {
            String name = (String) i2.next();
            // Names starting with _PID_ are left out; every other name gets one row of name, value
            // and type name.
            if (!name.startsWith("_PID_")) {
                Property property = document.getCustomProperties().get(name);
                model.addRow(new Object[]{
                        name,
                        property.getValue(),
                        typeName(property)
                });
            }
        }
    }

    private String typeName(Property property) {
        // Maps the numeric type code to a localized name: 30 and 31 share text, 3 and 5 share
        // number, and any code not listed gives unknown.
        switch (property.getType()) {
            case 30:
            case 31:
                return bundle.getString("text");

            case 64:
                return bundle.getString("date");

            case 3:
            case 5:
                return bundle.getString("number");

            case 11:
                return bundle.getString("yes_or_no");
        }
        return bundle.getString("unknown");
    }

    private void setDateText(JLabel label, Date date) {
        // A null date clears the label, so a date from a previously shown file does not stay on
        // screen.
        if (date == null) {
            label.setText("");
        } else {
            label.setText(dateFormat.format(date));
        }
    }
}
