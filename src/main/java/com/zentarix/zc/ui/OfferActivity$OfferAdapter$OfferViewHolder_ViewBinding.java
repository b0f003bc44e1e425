/*
 * Connects an offer row's view holder to its layout: the constructor finds the image view inside
 * the row and stores it on the holder, and unbind clears it again.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class OfferActivity$OfferAdapter$OfferViewHolder_ViewBinding implements Unbinder {
  private OfferActivity.OfferAdapter.OfferViewHolder target;

  @UiThread
  public OfferActivity$OfferAdapter$OfferViewHolder_ViewBinding(
      OfferActivity.OfferAdapter.OfferViewHolder target, View source) {
    this.target = target;

    target.ivOffer = Utils.findRequiredViewAsType(source, R.id.iv_offer, "field 'ivOffer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferActivity.OfferAdapter.OfferViewHolder target = this.target;
    // Clearing target before the field means a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOffer = null;
  }
}
