package com.normerio.raffaele.pages;

public final class R {
    private R() {
    }
}
