package com.quaridor.office;

/**
 * A master page, whose shapes are drawn behind the pages that follow it.
 */
public interface MasterPage extends PageNode {
}
