/*
 * Gives each thread its own SimpleDateFormat built from one fixed pattern and locale, so no
 * formatter instance is shared between threads.
 */
package com.brivania.core.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

  private final Locale locale;
  private final String pattern;

  DateFormatThreadLocal(final Locale locale,final String pattern) {
    this.locale = locale;
    this.pattern = pattern;
  }

  @Override
  protected SimpleDateFormat initialValue() {
    SimpleDateFormat dateFormat = null;
    // A null locale falls back to the default locale; if construction throws, the exception is
    // swallowed and this thread receives null.
    try{
      dateFormat = (this.locale == null) ? new SimpleDateFormat(pattern, Locale.getDefault())
              : new SimpleDateFormat(pattern, locale);
    }catch (Exception e){}
    return dateFormat;
      
}
}
