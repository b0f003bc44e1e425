// Stands in for com.tbruyelle.rxpermissions.RxPermissions: runtime permission checks as an Observable.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Emits true when all are granted; else asks Android for the missing ones and emits the user's answer. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                FragmentManager manager = mActivity.getFragmentManager();
                PromptFragment prompt = (PromptFragment) manager.findFragmentByTag(TAG);
                if (prompt == null) {
                    prompt = new PromptFragment();
                    manager.beginTransaction().add(prompt, TAG).commitAllowingStateLoss();
                    manager.executePendingTransactions();
                }
                PublishSubject<Boolean> answer = PublishSubject.create();
                prompt.mAnswers.add(answer);
                prompt.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
                return answer;
            }
        });
    }

    /** A fragment with no view that asks Android and hands on the user's answer. */
    public static class PromptFragment extends Fragment {
        private final List<PublishSubject<Boolean>> mAnswers = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Unlike RxPermissions, the request code is not checked, and answers go by the order
            // of requests rather than by permission name, so any result that reaches this fragment
            // settles the oldest waiting request.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Android answers the requests in the order they were made
            if (!mAnswers.isEmpty()) {
                PublishSubject<Boolean> answer = mAnswers.remove(0);
                answer.onNext(granted);
                answer.onCompleted();
            }
        }
    }
}
