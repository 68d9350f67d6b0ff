package com.normerio.raffaele.pages.interfaces;

public final class R {
    private R() {
    }
}
