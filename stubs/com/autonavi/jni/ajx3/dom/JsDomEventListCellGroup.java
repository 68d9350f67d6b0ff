package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 42 chains list
 * cell changes; each link is a cell data event (16 to 18) of its own, group the next one.
 */
public class JsDomEventListCellGroup extends JsDomEventListCellData {
    public JsDomEventListCellGroup group;

    public JsDomEventListCellGroup(int type, long nodeId, int sectionIndex, int dataIndex, JsDomListCellData cellData,
                                   JsDomEventListCellGroup group) {
        super(type, nodeId, sectionIndex, dataIndex, cellData);
        this.group = group;
    }
}
