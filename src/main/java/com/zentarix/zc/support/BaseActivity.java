/*
 * Subclasses get their view fields filled by calling setContentView and their event subscriptions
 * by calling regist. onDestroy releases both the subscriptions and the AppManager entry in one
 * place.
 */
package com.zentarix.zc.support;

import android.app.Activity;
import android.os.Bundle;

import com.zentarix.zc.AppManager;
import com.zentarix.zc.util.RxBus;

import butterknife.ButterKnife;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers with AppManager while alive, binds the views once the content view is set, and
 * receives RxBus events through regist until destroyed.
 */
public class BaseActivity extends Activity {
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after the layout is set means @BindView fields are null until
        // setContentView runs.
        ButterKnife.bind(this);
    }

    /**
     * Events of this type posted on RxBus reach the action on the main thread (at once when
     * posted there) until the activity is destroyed.
     */
    protected <T> void regist(Class<T> eventType, Action1<T> action) {
        mSubscriptions.add(RxBus.getDefault().toObservable(eventType)
                .observeOn(Schedulers.from(this::runOnUiThread))
                .subscribe(action));
    }

    @Override
    protected void onDestroy() {
        // Subscriptions end before the activity leaves AppManager and the framework's onDestroy
        // runs, so no new event reaches this activity's actions after this point.
        mSubscriptions.unsubscribe();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
