package com.zennotec.qdwireless.fragmentsv56;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab-group fragments.
 */
public class BaseFragment extends Fragment {
}
