// Stand-in for the IM SDK (RongCloud io.rong.imkit.fragment.DispatchResultFragment): a UriFragment
// that hosts the other chat fragments.
package io.rong.imkit.fragment;

public abstract class DispatchResultFragment extends UriFragment {
}
