package com.elterel.unitedrentals.entities;

public final class R {
    private R() {
    }
}
