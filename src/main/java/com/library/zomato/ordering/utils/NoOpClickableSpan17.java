/*
 * A ClickableSpan that leaves the text paint unchanged, giving no link styling, and ignores every
 * click.
 */
package com.library.zomato.ordering.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class NoOpClickableSpan17 extends ClickableSpan {
  NoOpClickableSpan17() {
  }

  public void updateDrawState(TextPaint ds) {
  }

  public void onClick(View widget) {
  }
}
