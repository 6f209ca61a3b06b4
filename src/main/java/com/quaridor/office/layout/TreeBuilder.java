package com.quaridor.office.layout;

import com.quaridor.office.PageContext;
import com.quaridor.office.RunSequence;
import com.quaridor.office.TextContent;
import com.quaridor.office.ValueSource;

import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

class TreeBuilder extends TextLayoutWalker {

    private List parentStack;
    private List rootNodes;

    public MutableTreeNode[] buildTree(TextContent text, ValueSource page, PageContext pageInfo) {
        parentStack = new ArrayList();
        rootNodes = new ArrayList();
        walkText(new LayoutContext(text, page, pageInfo), false);
        MutableTreeNode[] nodes = (MutableTreeNode[])rootNodes.toArray(new MutableTreeNode[rootNodes.size()]);
        rootNodes = null;
        return nodes;
    }

    static String normalizeText(StringBuffer buf) {
        int length = buf.length();
        for (int i = 0; i < length; i++) {
            switch(buf.charAt(i)) {
                case '\u001f':
                case '\u000b':
                case '\r':
                    buf.setCharAt(i, '\n');
                    break;
            }
        }
        while (length > 0) {
            if (buf.charAt(length - 1) == '\n')
                length--;
            else
                break;
        }
        buf.setLength(length);
        return buf.toString();
    }

    protected boolean emitLine(RunSequence runs, ListMarker lm, String plainText, AttributedString string,
            List fontStyledChars, int origin, boolean lastLine) {
        StringBuffer buf = new StringBuffer();
        if (lm != null) {
            String lmt = lm.getText();
            if (lmt != null) {
                buf.append(lmt);
                buf.append(' ');
            }
        }
        buf.append(plainText);
        String normalizedText = normalizeText(buf);

        if(normalizedText.length() == 0)
            return false;

        int level = runs.getIndentLevel();
        // trim stack
        while(parentStack.size() > level)
            parentStack.remove(parentStack.size()-1);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(normalizedText);
        if(parentStack.size() > 0) {
            ((DefaultMutableTreeNode)parentStack.get(parentStack.size()-1)).add(node);
        } else
            rootNodes.add(node);
        parentStack.add(node);
        return true;
    }
}
