package com.autonavi.minimap.acanvas;

/**
 * Stand-in for the AJX3 engine's canvas frame-rate listener (no member of it is called here).
 */
public interface IACanvasFpsListener {
}
