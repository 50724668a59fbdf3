// Stand-in for the IM SDK (RongCloud io.rong.imkit.fragment.UriFragment): a support-v4 Fragment driven
// by a rong:// uri (set with setUri, else the host activity's intent data); initFragment(uri) runs
// once the view exists and again when another uri is set.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class UriFragment extends Fragment implements Handler.Callback {
    public interface IActionBarHandler {
        void onTitleChanged(String title);
    }

    private Uri uri;
    private Uri initializedUri;
    private Handler handler;
    private IActionBarHandler actionBarHandler;

    protected abstract void initFragment(Uri uri);

    public void setUri(Uri uri) {
        this.uri = uri;
        if (getView() != null && uri != null && !uri.equals(initializedUri)) {
            initializedUri = uri;
            initFragment(uri);
        }
    }

    public Uri getUri() {
        if (uri == null && getActivity() != null && getActivity().getIntent() != null) {
            return getActivity().getIntent().getData();
        }
        return uri;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri u = getUri();
        if (u != null && !u.equals(initializedUri)) {
            initializedUri = u;
            initFragment(u);
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(this);
        }
        return handler;
    }

    public void setActionBarHandler(IActionBarHandler actionBarHandler) {
        this.actionBarHandler = actionBarHandler;
    }

    public IActionBarHandler getActionBarHandler() {
        return actionBarHandler;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
