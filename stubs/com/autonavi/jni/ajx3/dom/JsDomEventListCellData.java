package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 16 adds a cell's data to a list section, 17 updates it, 18 removes it (by its data, or by section and index when cellData is null).
 */
public class JsDomEventListCellData extends JsDomEvent {
    /** The list element. */
    public long nodeId;
    public int sectionIndex;
    public int dataIndex;
    public JsDomListCellData cellData;

    public JsDomEventListCellData(int type, long nodeId, int sectionIndex, int dataIndex, JsDomListCellData cellData) {
        super(type);
        this.nodeId = nodeId;
        this.sectionIndex = sectionIndex;
        this.dataIndex = dataIndex;
        this.cellData = cellData;
    }
}
