/*
 * Connects InviteActivity to its layout with ButterKnife. The constructor looks up each view by
 * id, stores the invite code and count text views in the activity's fields, and attaches listeners
 * that forward taps to activity methods. Views that carry a listener are also kept in this
 * object's own fields, so unbind can detach those listeners and drop every reference. After unbind
 * the binding cannot be used again.
 */
package com.zentarix.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentarix.zc.R;

public class InviteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its already-cleared marker.
   */
  private InviteActivity target;
  /**
   * Kept only so unbind can remove the long-click listener; the same view is also held by
   * target.mTvInviteCode.
   */
  private View tvInviteCodeView;
  private View tvBackView;
  private View tvOfferView;
  private View tvShareWeixinView;
  private View tvSharePengyouView;
  private View tvShareQqView;
  private View tvShareKongjianView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Binds against the activity's decor view, so every id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that quotes this description if the id is missing, so a
    // layout lacking any of these ids stops binding at that lookup.
    view = Utils.findRequiredView(source, R.id.tv_invite_code, "field 'mTvInviteCode' and method 'longClickCode'");
    target.mTvInviteCode = Utils.castView(view, R.id.tv_invite_code, "field 'mTvInviteCode'", TextView.class);
    tvInviteCodeView = view;
    // The activity's return value tells Android whether the long press was consumed; true also
    // keeps an ordinary click from following it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickCode();
      }
    });
    target.mTvInviteConut = Utils.findRequiredViewAsType(source, R.id.tv_invite_conut, "field 'mTvInviteConut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    // The debouncing listener ignores taps that arrive in quick succession, which keeps a double
    // tap from calling clickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_offer, "method 'clickOffer'");
    tvOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOffer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin, "method 'clickShareWeixin'");
    tvShareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pengyou, "method 'clickSharePengyou'");
    tvSharePengyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSharePengyou();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'clickShareQQ'");
    tvShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareQQ();
      }
    });
    // R.id.ll_qzone is wired to onClickShare, and its view reference is kept under
    // tvShareKongjianView.
    view = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onClickShare'");
    tvShareKongjianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // Reading target into a local, checking it, and then nulling the field makes a second unbind
    // throw instead of touching released views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInviteCode = null;
    target.mTvInviteConut = null;

    // Each anonymous listener captures the activity, so removing it keeps a view that outlives the
    // screen from holding the activity reachable.
    tvInviteCodeView.setOnLongClickListener(null);
    tvInviteCodeView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvOfferView.setOnClickListener(null);
    tvOfferView = null;
    tvShareWeixinView.setOnClickListener(null);
    tvShareWeixinView = null;
    tvSharePengyouView.setOnClickListener(null);
    tvSharePengyouView = null;
    tvShareQqView.setOnClickListener(null);
    tvShareQqView = null;
    tvShareKongjianView.setOnClickListener(null);
    tvShareKongjianView = null;
  }
}
