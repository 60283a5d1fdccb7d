/*
 * Stores layout settings for a chat bubble in plain fields with getters and setters. Every numeric
 * setting starts at -1, and showAvatar starts false. Most setters store whatever value they are
 * given. setAlpha rejects values outside 0 to 256 and keeps the old value, and setBubbleWidth
 * replaces any out-of-range width with 1.
 */
package com.evdedex.mobile.android.model;

import com.evdedex.mobile.android.LPMobileLog;

/**
 * <b>ChatBubbleConf</b> holds the layout settings of a chat bubble, such as margin, padding, width,
 * corner radius and text size.
  *
 */
public class ChatBubbleConf {
  /**
   * -1 is the starting value of every numeric field. Only setAlpha and setBubbleWidth refuse
   * values of their own.
   */
  private int chatBubbleMargin = -1;
  private int alpha = -1;
  private int padding = -1;
  private int gravity = -1;
  private float bubbleWidth = -1;
  private int cornerRadius = -1;
  private int strokeColor = -1;
  private boolean showAvatar;
  private int paddingLeft = -1;
  private int paddingRight = -1;
  private int paddingTop = -1;
  private int paddingBottom = -1;
  private int textSize = -1;

  public int getBubbleMargin() {
    return chatBubbleMargin;
  }

  public void setBubbleMargin(int bubbleMargin) {
    this.chatBubbleMargin = bubbleMargin;
  }

  public int getAlpha() {
    return alpha;
  }

  /**
   * Accepts 0 to 256 inclusive. A value such as 300 is dropped and the field keeps its previous
   * value, which is -1 if it was never set, and the rejection is logged only when debug logging is
   * on.
   */
  public void setAlpha(int alpha) {
    if(alpha >= 0 && alpha <= 256){
      this.alpha = alpha;
    }else{
      if(LPMobileLog.isDebugEnabled()){
        LPMobileLog.debug("<BRANDING> Failed to set alpha parameter, value range is 0-256");
      }
    }

  }

  public int getPadding() {
    return padding;
  }

  public void setPadding(int padding) {
    this.padding = padding;
  }

  public int getGravity() {
    return gravity;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
  }

  public float getBubbleWidth() {
    return bubbleWidth;
  }

  /**
   * Any value above 0 and up to 1 is stored as given, so 0.05 stays 0.05, while 0, negative values
   * or 1.5 are logged as a warning and become 1.
   */
  public void setBubbleWidth(float bubbleWidth) {
    if(bubbleWidth <= 0 || bubbleWidth > 1){
      LPMobileLog.warn("<BRANDING> Failed to set the bubble with, value range is 0.1-1");
      this.bubbleWidth = 1;
    }else{
      this.bubbleWidth = bubbleWidth;
    }

  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }

  public boolean getShowAvatar() {
    return showAvatar;
  }

  public void setShowAvatar(boolean showAvatar) {
    this.showAvatar = showAvatar;
  }

  public int getPaddingLeft() {
    return paddingLeft;
  }

  public void setPaddingLeft(int paddingLeft) {
    this.paddingLeft = paddingLeft;
  }

  public int getPaddingRight() {
    return paddingRight;
  }

  public void setPaddingRight(int paddingRight) {
    this.paddingRight = paddingRight;
  }

  public int getPaddingTop() {
    return paddingTop;
  }

  public void setPaddingTop(int paddingTop) {
    this.paddingTop = paddingTop;
  }

  public int getPaddingBottom() {
    return paddingBottom;
  }

  public void setPaddingBottom(int paddingBottom) {
    this.paddingBottom = paddingBottom;
  }

  public int getTextSize() {
    return textSize;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

}
