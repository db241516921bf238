package com.elterel.unitedrentals.core;

public final class R {
  private R() {}
}
