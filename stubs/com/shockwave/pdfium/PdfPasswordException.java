package com.shockwave.pdfium;

import java.io.IOException;

/**
 * Stand-in for pdfium-android's error for a protected document opened without its password.
 */
public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
