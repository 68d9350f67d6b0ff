/*
 * Wraps a Lottie animation view as the AJX widget "lottie". Every attribute, size, style and
 * binding call is forwarded to an AjxPropertyHolder, which owns the widget's AJX state. The view
 * also follows the page lifecycle: it pauses the animation when the page stops and resumes it on
 * return unless the holder reports it paused. It releases the holder when the page is destroyed.
 */
package com.normerio.raffaele.lottie.core;

import com.airbnb.lottie.LottieAnimationView;
import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;
import com.normerio.raffaele.component.register.annotation.AjxWidgetRegister;

import app.ajx.node.AjxNode;

import app.ajx2.PageLifecycleListener;

import ajxcontext.IAjxContext;

import property.AjxPropertyHolder;

@AjxWidgetRegister(name = "lottie")
public class Ajx3LottieView extends LottieAnimationView implements PageLifecycleListener,
    AjxWidgetView {

  private final AjxPropertyHolder mProperty;

  public Ajx3LottieView(IAjxContext ajxContext) {
    // The view is created from code with no XML attributes, so a null attribute set is passed to
    // LottieAnimationView.
    super(ajxContext.getContext(), null);
    mProperty = new AjxPropertyHolder(this, ajxContext);
  }

  @Override
  public void bind(AjxNode ajxNode) {
    mProperty.bind(ajxNode);
  }

  @Override
  public void bindStrictly(long l) {
    mProperty.bindStrictly(l);
  }

  @Override
  public Object getAttribute(String s) {
    return mProperty.getAttribute(s);
  }

  @Override
  public WidgetProperty getProperty() {
    return mProperty;
  }

  public float getSize(String s) {
    return mProperty.getSize(s);
  }

  public Object getStyle(int i) {
    return mProperty.getStyle(i);
  }

  public void onNewIntent() {

  }

  @Override
  public void onPageDestroy() {
    mProperty.release();
  }

  @Override
  public void onPageResume(boolean b) {
    // The holder's paused flag takes priority over the page resuming, so returning to the page
    // does not restart an animation the holder marks as paused.
    if (mProperty.isAnimationPaused()) {
      return;
    }
    resumeAnimation();
  }

  @Override
  public void onPageStop(boolean b) {
    pauseAnimation();
  }

  @Override
  public void setAttribute(String s, Object o, boolean b, boolean b1,
      boolean b2, boolean b3) {
    mProperty.updateAttribute(s, o, b, b1, b2, b3);
  }

  @Override
  public void setSize(String s, float v, boolean b, boolean b1, boolean b2,
      boolean b3) {
    mProperty.updateSize(s, v, b, b1, b2, b3);
  }

  @Override
  public void setStyle(int i, int i1, Object o, boolean b, boolean b1,
      boolean b2, boolean b3) {
    mProperty.updateStyle(i, i1, o, b, b1, b2, b3);
  }

  @Override
  public void updateDiffProperty() {
    mProperty.updateDiffProperty();
  }
}
