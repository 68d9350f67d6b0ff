package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's list cell data (written from this repo's callers): the data of one
 * element of a list cell, a tree that mirrors the cell's template. nodeId is the element's own id,
 * cellNodeId the id of the template element it fills, dataIndex its place in its section. Its
 * attributes, properties and box are those the data gives; its children are cell data too.
 */
public class JsDomListCellData extends JsDomNode {
    private final long cellNodeId;
    private final int sectionIndex;
    private final int dataIndex;

    public JsDomListCellData(long nodeId, long cellNodeId, int sectionIndex, int dataIndex) {
        super(nodeId, 0, null);
        this.cellNodeId = cellNodeId;
        this.sectionIndex = sectionIndex;
        this.dataIndex = dataIndex;
        children(new JsDomListCellData[0]);
    }

    /** The data of the template element's children (the array keeps this type). */
    public JsDomListCellData cells(JsDomListCellData... cells) {
        children(cells);
        return this;
    }

    public long getNodeId() {
        return id();
    }

    public long getCellNodeId() {
        return cellNodeId;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public int getDataIndex() {
        return dataIndex;
    }
}
