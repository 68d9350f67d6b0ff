package pdfview;

public enum PageAlignment {
    START,
    CENTER,
    END,
    NONE
}
