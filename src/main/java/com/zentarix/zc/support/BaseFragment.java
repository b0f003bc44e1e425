/*
 * An empty subclass of the framework Fragment that adds nothing.
 */
package com.zentarix.zc.support;

import android.app.Fragment;

public class BaseFragment extends Fragment {

}
