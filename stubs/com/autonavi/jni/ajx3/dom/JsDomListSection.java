package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's list section (written from this repo's callers): the data of its
 * cells, in order.
 */
public class JsDomListSection {
    private JsDomListCellData[] cells;

    public JsDomListSection(JsDomListCellData... cells) {
        this.cells = cells;
    }

    public JsDomListCellData[] getCellData() {
        return cells;
    }

    public void setCells(JsDomListCellData[] cells) {
        this.cells = cells;
    }
}
