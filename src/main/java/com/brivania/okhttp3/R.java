package com.brivania.okhttp3;

public final class R {
  private R() {}
}
