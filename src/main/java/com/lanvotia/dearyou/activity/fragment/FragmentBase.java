package com.lanvotia.dearyou.activity.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's tabs.
 */
public abstract class FragmentBase extends Fragment {
}
