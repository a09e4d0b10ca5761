package com.brivania.kotlin;

public final class R {
  private R() {}
}
