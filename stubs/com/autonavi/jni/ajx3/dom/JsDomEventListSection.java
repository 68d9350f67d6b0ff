package com.autonavi.jni.ajx3.dom;

/**
 * Stand-in for the AJX3 engine's DOM event (written from this repo's callers): type 13 adds a
 * section to a list, 14 updates one, 15 removes one. section is the section, sectionData the data
 * whose cells it gets (here the section itself; none for a removal).
 */
public class JsDomEventListSection extends JsDomEvent {
    /** The list element. */
    public long nodeId;
    public int sectionIndex;
    public JsDomListSection section;
    public JsDomListSection sectionData;

    public JsDomEventListSection(int type, long nodeId, int sectionIndex, JsDomListSection section) {
        super(type);
        this.nodeId = nodeId;
        this.sectionIndex = sectionIndex;
        this.section = section;
        this.sectionData = section;
    }
}
