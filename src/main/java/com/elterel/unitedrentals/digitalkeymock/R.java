package com.elterel.unitedrentals.digitalkeymock;

public final class R {
    private R() {
    }
}
