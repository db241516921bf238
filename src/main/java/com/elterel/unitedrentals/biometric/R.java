package com.elterel.unitedrentals.biometric;

public final class R {
  private R() {}
}
